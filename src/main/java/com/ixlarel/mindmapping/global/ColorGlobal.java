/*
 * Builds eleven parallel tables of Android color resource ids: one for the background, fill,
 * stroke and text tables for each of the root, main and common sets, and one for lines. Each table
 * holds twenty entries for styles 1 through 20 in that order. The field initializers create the
 * empty lists, then the static block fills them once when the class is first initialized, so any
 * read of a field sees all twenty entries. A caller picks a style by one zero-based index and
 * reads that same index from every list it needs, so position i in each list belongs to style i +
 * 1. The entries are resource ids, not ARGB values, and must be resolved through a Context or
 * Resources before they can be drawn.
 */
package com.ixlarel.mindmapping.global;

import com.ixlarel.mindmapping.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static state and has no methods. Nothing here checks an index, so reading a negative
 * index or index 20 from any list throws IndexOutOfBoundsException from ArrayList.get.
 */
public class ColorGlobal {
    /**
     * Background ids, indexed by style number minus one. The final keyword fixes only the
     * reference; the ArrayList itself stays mutable. Adding, removing or reordering an entry here
     * would shift this list's style alignment against the other ten lists.
     */
    public static final List<Integer> editmapBackground = new ArrayList<>();
    /**
     * Root fill ids, aligned index for index with the root stroke and root text lists, so one
     * index gives a matching fill, outline and text color.
     */
    public static final List<Integer> editmapRootBackground = new ArrayList<>();
    /**
     * Root stroke ids; index i pairs with index i of the root fill list.
     */
    public static final List<Integer> editmapRootStrokeBackground = new ArrayList<>();
    /**
     * Root text color ids, kept in the same style order as the two root lists above.
     */
    public static final List<Integer> editmapRootTextColor = new ArrayList<>();
    /**
     * Main fill ids, aligned with the main stroke and main text lists by index.
     */
    public static final List<Integer> editmapMainBackground = new ArrayList<>();
    /**
     * Main stroke ids; index i pairs with index i of the main fill list.
     */
    public static final List<Integer> editmapMainStrokeBackground = new ArrayList<>();
    /**
     * Main text color ids, kept in the same style order as the two main lists above.
     */
    public static final List<Integer> editmapMainTextColor = new ArrayList<>();
    /**
     * Common fill ids, aligned with the common stroke and common text lists by index.
     */
    public static final List<Integer> editmapCommonBackground = new ArrayList<>();
    /**
     * Common stroke ids; index i pairs with index i of the common fill list.
     */
    public static final List<Integer> editmapCommonStrokeBackground = new ArrayList<>();
    /**
     * Common text color ids, kept in the same style order as the two common lists above.
     */
    public static final List<Integer> editmapCommonTextColor = new ArrayList<>();
    /**
     * Line color ids, one per style, read by the same zero-based index as every other list.
     */
    public static final List<Integer> editmapLineBackground = new ArrayList<>();

    static {
        // Java runs static initializers in textual order, so the list fields above are already
        // assigned when this block runs. A use of a field declared after the block would be
        // rejected as an illegal forward reference. Style 1 is added first, which gives it index
        // 0.
        editmapBackground.add(R.color.style1_background);
        editmapBackground.add(R.color.style2_background);
        editmapBackground.add(R.color.style3_background);
        editmapBackground.add(R.color.style4_background);
        editmapBackground.add(R.color.style5_background);
        editmapBackground.add(R.color.style6_background);
        editmapBackground.add(R.color.style7_background);
        editmapBackground.add(R.color.style8_background);
        editmapBackground.add(R.color.style9_background);
        editmapBackground.add(R.color.style10_background);
        editmapBackground.add(R.color.style11_background);
        editmapBackground.add(R.color.style12_background);
        editmapBackground.add(R.color.style13_background);
        editmapBackground.add(R.color.style14_background);
        editmapBackground.add(R.color.style15_background);
        editmapBackground.add(R.color.style16_background);
        editmapBackground.add(R.color.style17_background);
        editmapBackground.add(R.color.style18_background);
        editmapBackground.add(R.color.style19_background);
        // After the twentieth add this list has size 20, with valid indexes 0 to 19. Every list
        // below is filled to the same size, so one index in that range is valid for all eleven
        // lists.
        editmapBackground.add(R.color.style20_background);

        //root
        editmapRootBackground.add(R.color.style1_root_background);
        // Style 2 lands at index 1 of the root fill list, and the style 1 entry just above takes
        // index 0. The same style-minus-one rule holds in every list.
        editmapRootBackground.add(R.color.style2_root_background);
        editmapRootBackground.add(R.color.style3_root_background);
        editmapRootBackground.add(R.color.style4_root_background);
        editmapRootBackground.add(R.color.style5_root_background);
        editmapRootBackground.add(R.color.style6_root_background);
        editmapRootBackground.add(R.color.style7_root_background);
        editmapRootBackground.add(R.color.style8_root_background);
        editmapRootBackground.add(R.color.style9_root_background);
        editmapRootBackground.add(R.color.style10_root_background);
        editmapRootBackground.add(R.color.style11_root_background);
        editmapRootBackground.add(R.color.style12_root_background);
        editmapRootBackground.add(R.color.style13_root_background);
        editmapRootBackground.add(R.color.style14_root_background);
        editmapRootBackground.add(R.color.style15_root_background);
        editmapRootBackground.add(R.color.style16_root_background);
        editmapRootBackground.add(R.color.style17_root_background);
        editmapRootBackground.add(R.color.style18_root_background);
        editmapRootBackground.add(R.color.style19_root_background);
        editmapRootBackground.add(R.color.style20_root_background);

        // Root stroke ids follow the same order, so style 5 sits at index 4 here and also at index
        // 4 in the root fill list.
        editmapRootStrokeBackground.add(R.color.style1_root_stroke_background);
        editmapRootStrokeBackground.add(R.color.style2_root_stroke_background);
        editmapRootStrokeBackground.add(R.color.style3_root_stroke_background);
        editmapRootStrokeBackground.add(R.color.style4_root_stroke_background);
        editmapRootStrokeBackground.add(R.color.style5_root_stroke_background);
        editmapRootStrokeBackground.add(R.color.style6_root_stroke_background);
        editmapRootStrokeBackground.add(R.color.style7_root_stroke_background);
        editmapRootStrokeBackground.add(R.color.style8_root_stroke_background);
        editmapRootStrokeBackground.add(R.color.style9_root_stroke_background);
        editmapRootStrokeBackground.add(R.color.style10_root_stroke_background);
        editmapRootStrokeBackground.add(R.color.style11_root_stroke_background);
        editmapRootStrokeBackground.add(R.color.style12_root_stroke_background);
        editmapRootStrokeBackground.add(R.color.style13_root_stroke_background);
        editmapRootStrokeBackground.add(R.color.style14_root_stroke_background);
        editmapRootStrokeBackground.add(R.color.style15_root_stroke_background);
        editmapRootStrokeBackground.add(R.color.style16_root_stroke_background);
        editmapRootStrokeBackground.add(R.color.style17_root_stroke_background);
        editmapRootStrokeBackground.add(R.color.style18_root_stroke_background);
        editmapRootStrokeBackground.add(R.color.style19_root_stroke_background);
        // Ends the root stroke list at size 20, matching the root fill list.
        editmapRootStrokeBackground.add(R.color.style20_root_stroke_background);

        // Root text ids in style order. For example, a caller holding index 9 gets the style 10
        // text color here and the style 10 fill and stroke from the two lists above.
        editmapRootTextColor.add(R.color.style1_root_text_color);
        editmapRootTextColor.add(R.color.style2_root_text_color);
        editmapRootTextColor.add(R.color.style3_root_text_color);
        editmapRootTextColor.add(R.color.style4_root_text_color);
        editmapRootTextColor.add(R.color.style5_root_text_color);
        editmapRootTextColor.add(R.color.style6_root_text_color);
        editmapRootTextColor.add(R.color.style7_root_text_color);
        editmapRootTextColor.add(R.color.style8_root_text_color);
        editmapRootTextColor.add(R.color.style9_root_text_color);
        editmapRootTextColor.add(R.color.style10_root_text_color);
        editmapRootTextColor.add(R.color.style11_root_text_color);
        editmapRootTextColor.add(R.color.style12_root_text_color);
        editmapRootTextColor.add(R.color.style13_root_text_color);
        editmapRootTextColor.add(R.color.style14_root_text_color);
        editmapRootTextColor.add(R.color.style15_root_text_color);
        editmapRootTextColor.add(R.color.style16_root_text_color);
        editmapRootTextColor.add(R.color.style17_root_text_color);
        editmapRootTextColor.add(R.color.style18_root_text_color);
        editmapRootTextColor.add(R.color.style19_root_text_color);
        // Ends the root text list at size 20. All three root lists now line up from index 0 to
        // index 19.
        editmapRootTextColor.add(R.color.style20_root_text_color);

        //main
        editmapMainBackground.add(R.color.style1_main_background);
        // Style 2 takes index 1 of the main fill list, after the style 1 entry just above at index
        // 0.
        editmapMainBackground.add(R.color.style2_main_background);
        editmapMainBackground.add(R.color.style3_main_background);
        editmapMainBackground.add(R.color.style4_main_background);
        editmapMainBackground.add(R.color.style5_main_background);
        editmapMainBackground.add(R.color.style6_main_background);
        editmapMainBackground.add(R.color.style7_main_background);
        editmapMainBackground.add(R.color.style8_main_background);
        editmapMainBackground.add(R.color.style9_main_background);
        editmapMainBackground.add(R.color.style10_main_background);
        editmapMainBackground.add(R.color.style11_main_background);
        editmapMainBackground.add(R.color.style12_main_background);
        editmapMainBackground.add(R.color.style13_main_background);
        editmapMainBackground.add(R.color.style14_main_background);
        editmapMainBackground.add(R.color.style15_main_background);
        editmapMainBackground.add(R.color.style16_main_background);
        editmapMainBackground.add(R.color.style17_main_background);
        editmapMainBackground.add(R.color.style18_main_background);
        editmapMainBackground.add(R.color.style19_main_background);
        editmapMainBackground.add(R.color.style20_main_background);

        // Main stroke ids in the same style order as the main fill list, so index 12 gives the
        // style 13 outline in both.
        editmapMainStrokeBackground.add(R.color.style1_main_stroke_background);
        editmapMainStrokeBackground.add(R.color.style2_main_stroke_background);
        editmapMainStrokeBackground.add(R.color.style3_main_stroke_background);
        editmapMainStrokeBackground.add(R.color.style4_main_stroke_background);
        editmapMainStrokeBackground.add(R.color.style5_main_stroke_background);
        editmapMainStrokeBackground.add(R.color.style6_main_stroke_background);
        editmapMainStrokeBackground.add(R.color.style7_main_stroke_background);
        editmapMainStrokeBackground.add(R.color.style8_main_stroke_background);
        editmapMainStrokeBackground.add(R.color.style9_main_stroke_background);
        editmapMainStrokeBackground.add(R.color.style10_main_stroke_background);
        editmapMainStrokeBackground.add(R.color.style11_main_stroke_background);
        editmapMainStrokeBackground.add(R.color.style12_main_stroke_background);
        editmapMainStrokeBackground.add(R.color.style13_main_stroke_background);
        editmapMainStrokeBackground.add(R.color.style14_main_stroke_background);
        editmapMainStrokeBackground.add(R.color.style15_main_stroke_background);
        editmapMainStrokeBackground.add(R.color.style16_main_stroke_background);
        editmapMainStrokeBackground.add(R.color.style17_main_stroke_background);
        editmapMainStrokeBackground.add(R.color.style18_main_stroke_background);
        editmapMainStrokeBackground.add(R.color.style19_main_stroke_background);
        editmapMainStrokeBackground.add(R.color.style20_main_stroke_background);

        // Main text ids in style order. Skipping or duplicating an add here would shift every
        // later style by one position against the main fill and stroke lists.
        editmapMainTextColor.add(R.color.style1_main_text_color);
        editmapMainTextColor.add(R.color.style2_main_text_color);
        editmapMainTextColor.add(R.color.style3_main_text_color);
        editmapMainTextColor.add(R.color.style4_main_text_color);
        editmapMainTextColor.add(R.color.style5_main_text_color);
        editmapMainTextColor.add(R.color.style6_main_text_color);
        editmapMainTextColor.add(R.color.style7_main_text_color);
        editmapMainTextColor.add(R.color.style8_main_text_color);
        editmapMainTextColor.add(R.color.style9_main_text_color);
        editmapMainTextColor.add(R.color.style10_main_text_color);
        editmapMainTextColor.add(R.color.style11_main_text_color);
        editmapMainTextColor.add(R.color.style12_main_text_color);
        editmapMainTextColor.add(R.color.style13_main_text_color);
        editmapMainTextColor.add(R.color.style14_main_text_color);
        editmapMainTextColor.add(R.color.style15_main_text_color);
        editmapMainTextColor.add(R.color.style16_main_text_color);
        editmapMainTextColor.add(R.color.style17_main_text_color);
        editmapMainTextColor.add(R.color.style18_main_text_color);
        editmapMainTextColor.add(R.color.style19_main_text_color);
        // Ends the main text list at size 20. All three main lists now line up from index 0 to
        // index 19.
        editmapMainTextColor.add(R.color.style20_main_text_color);

        //common
        editmapCommonBackground.add(R.color.style1_common_background);
        // Style 2 takes index 1 of the common fill list, after the style 1 entry just above at
        // index 0.
        editmapCommonBackground.add(R.color.style2_common_background);
        editmapCommonBackground.add(R.color.style3_common_background);
        editmapCommonBackground.add(R.color.style4_common_background);
        editmapCommonBackground.add(R.color.style5_common_background);
        editmapCommonBackground.add(R.color.style6_common_background);
        editmapCommonBackground.add(R.color.style7_common_background);
        editmapCommonBackground.add(R.color.style8_common_background);
        editmapCommonBackground.add(R.color.style9_common_background);
        editmapCommonBackground.add(R.color.style10_common_background);
        editmapCommonBackground.add(R.color.style11_common_background);
        editmapCommonBackground.add(R.color.style12_common_background);
        editmapCommonBackground.add(R.color.style13_common_background);
        editmapCommonBackground.add(R.color.style14_common_background);
        editmapCommonBackground.add(R.color.style15_common_background);
        editmapCommonBackground.add(R.color.style16_common_background);
        editmapCommonBackground.add(R.color.style17_common_background);
        editmapCommonBackground.add(R.color.style18_common_background);
        editmapCommonBackground.add(R.color.style19_common_background);
        editmapCommonBackground.add(R.color.style20_common_background);

        // Common stroke ids in the same style order as the common fill list, so index 0 gives the
        // style 1 outline to match the style 1 fill.
        editmapCommonStrokeBackground.add(R.color.style1_common_stroke_background);
        editmapCommonStrokeBackground.add(R.color.style2_common_stroke_background);
        editmapCommonStrokeBackground.add(R.color.style3_common_stroke_background);
        editmapCommonStrokeBackground.add(R.color.style4_common_stroke_background);
        editmapCommonStrokeBackground.add(R.color.style5_common_stroke_background);
        editmapCommonStrokeBackground.add(R.color.style6_common_stroke_background);
        editmapCommonStrokeBackground.add(R.color.style7_common_stroke_background);
        editmapCommonStrokeBackground.add(R.color.style8_common_stroke_background);
        editmapCommonStrokeBackground.add(R.color.style9_common_stroke_background);
        editmapCommonStrokeBackground.add(R.color.style10_common_stroke_background);
        editmapCommonStrokeBackground.add(R.color.style11_common_stroke_background);
        editmapCommonStrokeBackground.add(R.color.style12_common_stroke_background);
        editmapCommonStrokeBackground.add(R.color.style13_common_stroke_background);
        editmapCommonStrokeBackground.add(R.color.style14_common_stroke_background);
        editmapCommonStrokeBackground.add(R.color.style15_common_stroke_background);
        editmapCommonStrokeBackground.add(R.color.style16_common_stroke_background);
        editmapCommonStrokeBackground.add(R.color.style17_common_stroke_background);
        editmapCommonStrokeBackground.add(R.color.style18_common_stroke_background);
        editmapCommonStrokeBackground.add(R.color.style19_common_stroke_background);
        // Ends the common stroke list at size 20, matching the common fill list.
        editmapCommonStrokeBackground.add(R.color.style20_common_stroke_background);

        // Common text ids in style order. For example, index 19 gives the style 20 text color, the
        // last valid position.
        editmapCommonTextColor.add(R.color.style1_common_text_color);
        editmapCommonTextColor.add(R.color.style2_common_text_color);
        editmapCommonTextColor.add(R.color.style3_common_text_color);
        editmapCommonTextColor.add(R.color.style4_common_text_color);
        editmapCommonTextColor.add(R.color.style5_common_text_color);
        editmapCommonTextColor.add(R.color.style6_common_text_color);
        editmapCommonTextColor.add(R.color.style7_common_text_color);
        editmapCommonTextColor.add(R.color.style8_common_text_color);
        editmapCommonTextColor.add(R.color.style9_common_text_color);
        editmapCommonTextColor.add(R.color.style10_common_text_color);
        editmapCommonTextColor.add(R.color.style11_common_text_color);
        editmapCommonTextColor.add(R.color.style12_common_text_color);
        editmapCommonTextColor.add(R.color.style13_common_text_color);
        editmapCommonTextColor.add(R.color.style14_common_text_color);
        editmapCommonTextColor.add(R.color.style15_common_text_color);
        editmapCommonTextColor.add(R.color.style16_common_text_color);
        editmapCommonTextColor.add(R.color.style17_common_text_color);
        editmapCommonTextColor.add(R.color.style18_common_text_color);
        editmapCommonTextColor.add(R.color.style19_common_text_color);
        // Ends the common text list at size 20. All three common lists now line up from index 0 to
        // index 19.
        editmapCommonTextColor.add(R.color.style20_common_text_color);

        //line
        editmapLineBackground.add(R.color.style1_line_background);
        // Style 2 takes index 1 of the line list, after the style 1 entry just above at index 0.
        editmapLineBackground.add(R.color.style2_line_background);
        editmapLineBackground.add(R.color.style3_line_background);
        editmapLineBackground.add(R.color.style4_line_background);
        editmapLineBackground.add(R.color.style5_line_background);
        editmapLineBackground.add(R.color.style6_line_background);
        editmapLineBackground.add(R.color.style7_line_background);
        editmapLineBackground.add(R.color.style8_line_background);
        editmapLineBackground.add(R.color.style9_line_background);
        editmapLineBackground.add(R.color.style10_line_background);
        editmapLineBackground.add(R.color.style11_line_background);
        editmapLineBackground.add(R.color.style12_line_background);
        editmapLineBackground.add(R.color.style13_line_background);
        editmapLineBackground.add(R.color.style14_line_background);
        editmapLineBackground.add(R.color.style15_line_background);
        editmapLineBackground.add(R.color.style16_line_background);
        editmapLineBackground.add(R.color.style17_line_background);
        editmapLineBackground.add(R.color.style18_line_background);
        editmapLineBackground.add(R.color.style19_line_background);
        // The style 20 line id goes in last at index 19, so all eleven lists finish the static
        // block with exactly twenty entries each.
        editmapLineBackground.add(R.color.style20_line_background);
    }
}
