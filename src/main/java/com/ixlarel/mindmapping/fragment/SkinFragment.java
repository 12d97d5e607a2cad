/*
 * Shows a three-column grid of skin previews for one of four mind-map styles and reports the skin
 * the user taps. newInstance stores the style number in the fragment's arguments, onCreate copies
 * it into type, and onInitView reads type to pick a note text and the twenty Skin entries to put
 * in the adapter. onInitView needs type to be set, so it must run after onCreate. A tap arrives
 * from the adapter as a position. onItemClick resolves it against the adapter's current list and
 * hands the Skin to the callback registered through setSkinFragmentCallBack, if one is set.
 */
package com.ixlarel.mindmapping.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.adapter.BaseAdapter;
import com.ixlarel.mindmapping.adapter.SkinAdapter;
import com.ixlarel.mindmapping.entity.Skin;
import com.ixlarel.mindmapping.menufragment.BaseFragment;
import com.ixlarel.mindmapping.viewutil.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SkinFragment extends BaseFragment implements BaseAdapter.OnItemClick {

    private RecyclerView rvSkins;

    private TextView tvNote;

    private SkinAdapter adapter;

    /**
     * Clicks are dropped while this is null. It is a plain field, not part of the arguments, so a
     * recreated fragment starts with it null until the host sets it again.
     */
    private SkinFragmentCallBack skinFragmentCallBack;

    /**
     * Style selectors passed to newInstance. Only the values 1 to 4 match a branch in onInitView.
     * Any other value leaves the grid empty and the note text as the layout defines it.
     */
    public static final int T2B1 = 1;
    public static final int T2B2 = 2;
    public static final int I2O = 3;
    public static final int L2R = 4;
    /**
     * Bundle key shared by newInstance, which writes the style, and onCreate, which reads it back.
     */
    private static final String TYPE = "SkinType";

    /**
     * Holds 0, which matches no style, until onCreate reads it from the arguments.
     */
    private int type;

    public interface SkinFragmentCallBack{
        void skin(Skin skin);
    }

    /**
     * Keeps the style in the arguments Bundle rather than a field, because the framework keeps a
     * fragment's arguments when it recreates the fragment.
     */
    public static SkinFragment newInstance(int type){
        SkinFragment skinFragment = new SkinFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        skinFragment.setArguments(bundle);
        return skinFragment;
    }

    public void setSkinFragmentCallBack(SkinFragmentCallBack skinFragmentCallBack){
        this.skinFragmentCallBack = skinFragmentCallBack;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance. Without arguments, getArguments
        // returns null and this line throws. A Bundle without the key yields 0, which matches no
        // style.
        type = getArguments().getInt(TYPE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_skin;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        rvSkins = rootView.findViewById(R.id.rv_skin_skins);
        tvNote = rootView.findViewById(R.id.tv_skin_note);
        // Three columns, so the twenty skins of any style fill six full rows and a seventh row
        // holding two cells.
        rvSkins.setLayoutManager(new GridLayoutManager(getContext(), 3));
        Paint paint = new Paint();
        // In Android's Paint, a stroke width of 0 means a hairline one pixel wide whatever the
        // scale.
        paint.setStrokeWidth(0);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.windowBackground));
        rvSkins.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).paint(paint).build());
        // The adapter starts with an empty list. It is filled only at the end of this method,
        // after the branch below has built the skins for the chosen style.
        adapter = new SkinAdapter(new ArrayList<>(), getActivity());
        // This fragment is the adapter's click listener, so taps come back through onItemClick
        // below.
        adapter.setOnItemClick(this);
        rvSkins.setAdapter(adapter);
        // Tells RecyclerView that its own size does not change when the adapter's contents change,
        // which lets it skip a relayout of itself on updates.
        rvSkins.setHasFixedSize(true);
        // Keeps the list out of nested scrolling with any enclosing scrolling parent.
        rvSkins.setNestedScrollingEnabled(false);

        List<Skin> skins = new ArrayList<>();
        // Each branch sets the note and adds twenty skins. The two middle Skin arguments are fixed
        // per style: 0,0 here, 0,1 for T2B2, 2,2 for I2O and 1,2 for L2R. The last argument counts
        // from 0 to 19 and equals the skin's list position. The previews _01 to _04 take 0 to 3
        // and _1 to _16 take 4 to 19, so for example skin_tab1_preview_2 sits at position 5 with
        // last argument 5.
        if (type == T2B1) {
            tvNote.setText(getString(R.string.style_T2B1_note));
            skins.add(new Skin(R.drawable.skin_tab1_preview_01, 0, 0, 0));
            skins.add(new Skin(R.drawable.skin_tab1_preview_02, 0, 0, 1));
            skins.add(new Skin(R.drawable.skin_tab1_preview_03, 0, 0, 2));
            skins.add(new Skin(R.drawable.skin_tab1_preview_04, 0, 0, 3));
            skins.add(new Skin(R.drawable.skin_tab1_preview_1, 0, 0, 4));
            skins.add(new Skin(R.drawable.skin_tab1_preview_2, 0, 0, 5));
            skins.add(new Skin(R.drawable.skin_tab1_preview_3, 0, 0, 6));
            skins.add(new Skin(R.drawable.skin_tab1_preview_4, 0, 0, 7));
            skins.add(new Skin(R.drawable.skin_tab1_preview_5, 0, 0, 8));
            skins.add(new Skin(R.drawable.skin_tab1_preview_6, 0, 0, 9));
            skins.add(new Skin(R.drawable.skin_tab1_preview_7, 0, 0, 10));
            skins.add(new Skin(R.drawable.skin_tab1_preview_8, 0, 0, 11));
            skins.add(new Skin(R.drawable.skin_tab1_preview_9, 0, 0, 12));
            skins.add(new Skin(R.drawable.skin_tab1_preview_10, 0, 0, 13));
            skins.add(new Skin(R.drawable.skin_tab1_preview_11, 0, 0, 14));
            skins.add(new Skin(R.drawable.skin_tab1_preview_12, 0, 0, 15));
            skins.add(new Skin(R.drawable.skin_tab1_preview_13, 0, 0, 16));
            skins.add(new Skin(R.drawable.skin_tab1_preview_14, 0, 0, 17));
            skins.add(new Skin(R.drawable.skin_tab1_preview_15, 0, 0, 18));
            skins.add(new Skin(R.drawable.skin_tab1_preview_16, 0, 0, 19));
        }else if (type == T2B2) {
            tvNote.setText(getString(R.string.style_T2B2_note));
            skins.add(new Skin(R.drawable.skin_tab2_preview_01, 0, 1, 0));
            skins.add(new Skin(R.drawable.skin_tab2_preview_02, 0, 1, 1));
            skins.add(new Skin(R.drawable.skin_tab2_preview_03, 0, 1, 2));
            skins.add(new Skin(R.drawable.skin_tab2_preview_04, 0, 1, 3));
            skins.add(new Skin(R.drawable.skin_tab2_preview_1, 0, 1, 4));
            skins.add(new Skin(R.drawable.skin_tab2_preview_2, 0, 1, 5));
            skins.add(new Skin(R.drawable.skin_tab2_preview_3, 0, 1, 6));
            skins.add(new Skin(R.drawable.skin_tab2_preview_4, 0, 1, 7));
            skins.add(new Skin(R.drawable.skin_tab2_preview_5, 0, 1, 8));
            skins.add(new Skin(R.drawable.skin_tab2_preview_6, 0, 1, 9));
            skins.add(new Skin(R.drawable.skin_tab2_preview_7, 0, 1, 10));
            skins.add(new Skin(R.drawable.skin_tab2_preview_8, 0, 1, 11));
            skins.add(new Skin(R.drawable.skin_tab2_preview_9, 0, 1, 12));
            skins.add(new Skin(R.drawable.skin_tab2_preview_10, 0, 1, 13));
            skins.add(new Skin(R.drawable.skin_tab2_preview_11, 0, 1, 14));
            skins.add(new Skin(R.drawable.skin_tab2_preview_12, 0, 1, 15));
            skins.add(new Skin(R.drawable.skin_tab2_preview_13, 0, 1, 16));
            skins.add(new Skin(R.drawable.skin_tab2_preview_14, 0, 1, 17));
            skins.add(new Skin(R.drawable.skin_tab2_preview_15, 0, 1, 18));
            skins.add(new Skin(R.drawable.skin_tab2_preview_16, 0, 1, 19));
        }else if (type == I2O){
            tvNote.setText(getString(R.string.style_I2O_note));
            skins.add(new Skin(R.drawable.skin_tab3_preview_01, 2, 2, 0));
            skins.add(new Skin(R.drawable.skin_tab3_preview_02, 2, 2, 1));
            skins.add(new Skin(R.drawable.skin_tab3_preview_03, 2, 2, 2));
            skins.add(new Skin(R.drawable.skin_tab3_preview_04, 2, 2, 3));
            skins.add(new Skin(R.drawable.skin_tab3_preview_1, 2, 2, 4));
            skins.add(new Skin(R.drawable.skin_tab3_preview_2, 2, 2, 5));
            skins.add(new Skin(R.drawable.skin_tab3_preview_3, 2, 2, 6));
            skins.add(new Skin(R.drawable.skin_tab3_preview_4, 2, 2, 7));
            skins.add(new Skin(R.drawable.skin_tab3_preview_5, 2, 2, 8));
            skins.add(new Skin(R.drawable.skin_tab3_preview_6, 2, 2, 9));
            skins.add(new Skin(R.drawable.skin_tab3_preview_7, 2, 2, 10));
            skins.add(new Skin(R.drawable.skin_tab3_preview_8, 2, 2, 11));
            skins.add(new Skin(R.drawable.skin_tab3_preview_9, 2, 2, 12));
            skins.add(new Skin(R.drawable.skin_tab3_preview_10, 2, 2, 13));
            skins.add(new Skin(R.drawable.skin_tab3_preview_11, 2, 2, 14));
            skins.add(new Skin(R.drawable.skin_tab3_preview_12, 2, 2, 15));
            skins.add(new Skin(R.drawable.skin_tab3_preview_13, 2, 2, 16));
            skins.add(new Skin(R.drawable.skin_tab3_preview_14, 2, 2, 17));
            skins.add(new Skin(R.drawable.skin_tab3_preview_15, 2, 2, 18));
            skins.add(new Skin(R.drawable.skin_tab3_preview_16, 2, 2, 19));
        }else if (type == L2R){
            tvNote.setText(getString(R.string.style_L2R_note));
            skins.add(new Skin(R.drawable.skin_tab4_preview_01, 1, 2, 0));
            skins.add(new Skin(R.drawable.skin_tab4_preview_02, 1, 2, 1));
            skins.add(new Skin(R.drawable.skin_tab4_preview_03, 1, 2, 2));
            skins.add(new Skin(R.drawable.skin_tab4_preview_04, 1, 2, 3));
            skins.add(new Skin(R.drawable.skin_tab4_preview_1, 1, 2, 4));
            skins.add(new Skin(R.drawable.skin_tab4_preview_2, 1, 2, 5));
            skins.add(new Skin(R.drawable.skin_tab4_preview_3, 1, 2, 6));
            skins.add(new Skin(R.drawable.skin_tab4_preview_4, 1, 2, 7));
            skins.add(new Skin(R.drawable.skin_tab4_preview_5, 1, 2, 8));
            skins.add(new Skin(R.drawable.skin_tab4_preview_6, 1, 2, 9));
            skins.add(new Skin(R.drawable.skin_tab4_preview_7, 1, 2, 10));
            skins.add(new Skin(R.drawable.skin_tab4_preview_8, 1, 2, 11));
            skins.add(new Skin(R.drawable.skin_tab4_preview_9, 1, 2, 12));
            skins.add(new Skin(R.drawable.skin_tab4_preview_10, 1, 2, 13));
            skins.add(new Skin(R.drawable.skin_tab4_preview_11, 1, 2, 14));
            skins.add(new Skin(R.drawable.skin_tab4_preview_12, 1, 2, 15));
            skins.add(new Skin(R.drawable.skin_tab4_preview_13, 1, 2, 16));
            skins.add(new Skin(R.drawable.skin_tab4_preview_14, 1, 2, 17));
            skins.add(new Skin(R.drawable.skin_tab4_preview_15, 1, 2, 18));
            skins.add(new Skin(R.drawable.skin_tab4_preview_16, 1, 2, 19));
        }
        // Hands the whole list to the adapter in one call. For an unmatched type the list is
        // empty.
        adapter.updateAll(skins);
    }

    /**
     * Called by the adapter with the index of the tapped cell.
     */
    @Override
    public void onItemClick(int position) {
        // The position comes from the adapter's click, so it indexes the same list.
        Skin skin = adapter.getList().get(position);
        // Without a registered callback the tap has no effect. The lookup above still runs, so the
        // position must be valid either way.
        if (skinFragmentCallBack != null){
            skinFragmentCallBack.skin(skin);
        }
    }

}
