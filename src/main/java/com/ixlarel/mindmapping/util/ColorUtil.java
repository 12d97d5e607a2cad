/*
 * Converts colours between three forms. The first is "#AARRGGBB" or "#RRGGBB" with alpha in front.
 * The second is bare "RRGGBBAA" or "RRGGBB" with alpha at the end. The third is a list holding
 * red, green and blue as 0 to 255, with alpha as a fraction in the fourth slot. changeUpColor and
 * changeDownColor undo each other, and changeOutColor parses the "#" form that changeInColor
 * builds.
 */
package com.ixlarel.mindmapping.util;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ColorUtil {
    /**
     * Null or empty input, or any length other than 7 or 9, gives "".
     */
    public static String changeUpColor(String color){
        String upColor="";
        if(!TextUtils.isEmpty(color)){
            if(color.length()==7){
                upColor=color.substring(1,color.length());
            }
            // Moves alpha from the front to the back: "#80FF0000" becomes "FF000080".
            if(color.length()==9){
                upColor=color.substring(1,color.length());
                char start=upColor.charAt(0);
                char start1=upColor.charAt(1);
                upColor=upColor.substring(2,upColor.length());
                upColor=upColor+start+start1;
            }
        }

        return upColor;
    }
    /**
     * Inverse of changeUpColor; lengths other than 6 or 8 give "".
     */
    public static String changeDownColor(String color){
        String downColor="";
        if(!TextUtils.isEmpty(color)){
            if(color.length()==6){
                downColor="#"+color;
            }
            // "FF000080" becomes "#80FF0000".
            if(color.length()==8){
                char end=color.charAt(color.length()-1);
                char end1=color.charAt(color.length()-2);
                downColor=color.substring(0,color.length()-2);
                downColor="#"+end1+end+downColor;
            }
        }
        return downColor;
    }

    public static String changeInColor(List<Double> colors){
        if(colors!=null){
            StringBuilder sColor=new StringBuilder();
            // 每个分量固定两位十六进制
            if(colors.size()==4){
                sColor.append("#");
                // The alpha fraction is scaled to 0 to 255, truncated by intValue and written
                // first. For example, [255, 0, 0, 0.5] gives 127 and "#7fff0000"; digits come out
                // lowercase.
                sColor.append(String.format("%02x", Double.valueOf(colors.get(3)*255).intValue()));
                sColor.append(String.format("%02x", Double.valueOf(colors.get(0)).intValue()));
                sColor.append(String.format("%02x", Double.valueOf(colors.get(1)).intValue()));
                sColor.append(String.format("%02x", Double.valueOf(colors.get(2)).intValue()));
                return sColor.toString();
            }
            // Three components give "#rrggbb". Null or any other size returns null.
            if(colors.size()==3){
                sColor.append("#");
                sColor.append(String.format("%02x", Double.valueOf(colors.get(0)).intValue()));
                sColor.append(String.format("%02x", Double.valueOf(colors.get(1)).intValue()));
                sColor.append(String.format("%02x", Double.valueOf(colors.get(2)).intValue()));
                return sColor.toString();
            }
        }
        return null;
    }

    public static List<Double> changeOutColor(String color){
        List<Double> colors=new ArrayList<Double>();
        try {
            if(!TextUtils.isEmpty(color)){
                // "#RRGGBB" becomes [r, g, b, 1.0].
                if(color.length()==7){
                    String upColor=color.substring(1,color.length());
                    Logger.i("color7--"+upColor);
                    char start0=upColor.charAt(0);
                    char start1=upColor.charAt(1);
                    char start2=upColor.charAt(2);
                    char start3=upColor.charAt(3);
                    char start4=upColor.charAt(4);
                    char start5=upColor.charAt(5);
                    int r=Integer.parseInt(""+start0+""+start1, 16);
                    int g=Integer.parseInt(""+start2+""+start3, 16);
                    int b=Integer.parseInt(""+start4+""+start5, 16);

                    colors.add(Double.valueOf(r));
                    colors.add(Double.valueOf(g));
                    colors.add(Double.valueOf(b));
                    colors.add(Double.valueOf(1));
                }else if(color.length()==9){
                    String upColor=color.substring(1,color.length());
                    Logger.i("color9--"+upColor);
                    char start0=upColor.charAt(0);
                    char start1=upColor.charAt(1);
                    char start2=upColor.charAt(2);
                    char start3=upColor.charAt(3);
                    char start4=upColor.charAt(4);
                    char start5=upColor.charAt(5);
                    char start6=upColor.charAt(6);
                    char start7=upColor.charAt(7);
                    // Alpha comes first and becomes a fraction: "#80FF0000" gives [255.0, 0.0,
                    // 0.0, about 0.502].
                    double a= Double.valueOf(Integer.parseInt(""+start0+""+start1, 16)) / 255.0;
                    int r=Integer.parseInt(""+start2+""+start3, 16);
                    int g=Integer.parseInt(""+start4+""+start5, 16);
                    int b=Integer.parseInt(""+start6+""+start7, 16);
                    colors.add(Double.valueOf(r));
                    colors.add(Double.valueOf(g));
                    colors.add(Double.valueOf(b));
                    colors.add(a);
                }
            }
        }catch (Exception e){
            // Any non-hex pair throws before anything is added. So bad input returns an empty
            // list, just like a wrong length.
            e.printStackTrace();
        }
        return colors;
    }
}
