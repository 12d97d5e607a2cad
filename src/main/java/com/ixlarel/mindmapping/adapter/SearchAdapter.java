/*
 * Shows search results in a RecyclerView. Each Search entry is either a map (type 0) or a node,
 * which is any other type. Map rows get the map icon, no indent, and a hide/open toggle when the
 * map has nodes. Node rows get the node icon and a 60 dp indent. The name is an AutoLinkTextView
 * that colours matches of the regex from setRegex in the main colour. setMode(MAP) hides the
 * toggle on every row, and taps on the toggle or the row go by position to an optional
 * SearchAdapterCallBack.
 */
package com.ixlarel.mindmapping.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.entity.Search;
import com.ixlarel.mindmapping.util.DP;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkTextView;

import java.util.List;

public class SearchAdapter extends BaseAdapter<Search, SearchAdapter.ViewHolder> {

    /**
     * Values for setMode. The mode starts at 0, so NODE_MAP is the default and keeps the toggle;
     * MAP hides it.
     */
    public static final int NODE_MAP = 0;
    public static final int MAP = 1;

    private SearchAdapterCallBack searchAdapterCallBack;
    private int mode = 0;
    /**
     * Pattern handed to each name view for highlighting. When it is null or empty, no regex is set
     * during binding.
     */
    private String regex;

    public SearchAdapter(List<Search> list, Context context) {
        super(list, context);
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View   view   = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // vTop is hidden on every row, and vBottom shows only on the last row. With a single row,
        // position 0 matches first, so no bottom divider appears.
        if (position == 0) {
            holder.vTop.setVisibility(View.GONE);
            holder.vBottom.setVisibility(View.GONE);
        } else if (position == getList().size() - 1) {
            holder.vTop.setVisibility(View.GONE);
            holder.vBottom.setVisibility(View.VISIBLE);
        } else {
            holder.vTop.setVisibility(View.GONE);
            holder.vBottom.setVisibility(View.GONE);
        }
        // The custom mode colours text matching the custom regex with R.color.main.
        holder.tvName.addAutoLinkMode(AutoLinkMode.MODE_CUSTOM);
        holder.tvName.setCustomModeColor(ContextCompat.getColor(getContext(), R.color.main));

        if(!TextUtils.isEmpty(regex)) {
            holder.tvName.setCustomRegex(regex);
        }
        if (getList().get(position).isHide()) {
            holder.ivHideOpen.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_list_hide));
        } else {
            holder.ivHideOpen.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_list_open));
        }
        // Type 0 marks a map row; every other type is drawn as a node.
        if (getList().get(position).getType() == 0) {
            // The isHavaNode check below can still turn this to INVISIBLE.
            holder.ivHideOpen.setVisibility(View.VISIBLE);
            holder.ivType.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_map_icon));
            // A zero-width spacer keeps map rows flush left, while node rows below get 60 dp so
            // they read as children of a map.
            RelativeLayout.LayoutParams lV = (RelativeLayout.LayoutParams) holder.vSpace.getLayoutParams();
            lV.width = 0;
            holder.vSpace.setLayoutParams(lV);

            // The name is set only when a model exists; otherwise the recycled view keeps its old
            // text.
            if (getList().get(position).getMapModel() != null)
                holder.tvName.setText(getList().get(position).getMapModel().getName(), TextView.BufferType.NORMAL);

            if (getList().get(position).isHavaNode()) {
                holder.ivHideOpen.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so map names line up whether or not the toggle
                // shows.
                holder.ivHideOpen.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.ivHideOpen.setVisibility(View.GONE);
            holder.ivType.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_node_icon));
            RelativeLayout.LayoutParams lV = (RelativeLayout.LayoutParams) holder.vSpace.getLayoutParams();
            lV.width = DP.dp2px(getContext(), 60);
            holder.vSpace.setLayoutParams(lV);
            if (getList().get(position).getNodeDModel() != null)
                holder.tvName.setText(getList().get(position).getNodeDModel().getNodeString(), TextView.BufferType.NORMAL);
        }

        // Runs after the type checks, so in MAP mode it overrides any visibility set above.
        if (mode == MAP) {
            holder.ivHideOpen.setVisibility(View.INVISIBLE);
        }
        // The callback is checked at click time, so one set after binding still receives clicks.
        holder.ivHideOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchAdapterCallBack != null) {
                    searchAdapterCallBack.openOrHide(position);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchAdapterCallBack != null) {
                    searchAdapterCallBack.onItemClick(position);
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.v_search_top)
        View vTop;
        @BindView(R.id.v_search_space)
        View vSpace;
        @BindView(R.id.iv_search_hide_open)
        ImageView ivHideOpen;
        @BindView(R.id.iv_search_type)
        ImageView ivType;
        @BindView(R.id.tv_search_name)
        AutoLinkTextView tvName;
        @BindView(R.id.v_search_bottom)
        View vBottom;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface SearchAdapterCallBack {
        void openOrHide(int position);

        void onItemClick(int position);
    }

    public void setSearchAdapterCallBack(SearchAdapterCallBack searchAdapterCallBack) {
        this.searchAdapterCallBack = searchAdapterCallBack;
    }
}
