/*
 * Binds MapModel entries as reorderable rows. Each row shows the name, a map or folder icon, a
 * grey background when selected, an expand icon when the entry has children, and a left indent
 * that grows with the layer. The only interactions are an expand toggle and a drag handle, both
 * forwarded to a MapSortAdapterCallBack. Selection, expansion and moving are carried out by that
 * callback, not here.
 */
package com.ixlarel.mindmapping.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.model.NewModel.MapModel;

import java.util.List;

public class MapSortAdapter extends BaseAdapter<MapModel, MapSortAdapter.ViewHolder> {
    /**
     * Checked at click time rather than bind time, so it can be set or replaced after rows are
     * already bound.
     */
    public MapSortAdapterCallBack mapSortAdapterCallBack;

    public MapSortAdapter(List<MapModel> list, Context context) {
        super(list, context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_map_sort_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tvName.setText(getList().get(position).getName());

        // type 1 is a map, anything else a folder
        if (getList().get(position).getType() == 1) {
            holder.ivType.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_map_icon));
        } else {
            holder.ivType.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_folder_icon));
        }

        // The adapter only reads the selection flag to pick the colour.
        if (getList().get(position).isSelect()) {
            holder.llContent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray));
        } else {
            holder.llContent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }

        // INVISIBLE keeps the icon's width, so rows without children line up with rows that have
        // them.
        if (getList().get(position).getMapModels().size() > 0) {
            holder.ivOpenHide.setVisibility(View.VISIBLE);
        } else {
            holder.ivOpenHide.setVisibility(View.INVISIBLE);
        }

        if (getList().get(position).isExpanded()) {
            holder.ivOpenHide.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_list_open));
        } else {
            holder.ivOpenHide.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_list_hide));
        }

        // A layer 2 entry gets a 100 pixel spacer and layer 0 none; the cast assumes the spacer
        // sits in a LinearLayout.
        LinearLayout.LayoutParams lV = (LinearLayout.LayoutParams) holder.vWidth.getLayoutParams();
        lV.width = (getList().get(position).getLayer() * 50);
        holder.vWidth.setLayoutParams(lV);

        // Listeners are replaced on every bind and capture this bind's position, so a click
        // reports the item shown when the row was last bound.
        holder.llOpenHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapSortAdapterCallBack != null) {
                    mapSortAdapterCallBack.openHide(position);
                }
            }
        });
        // Fires on every touch event of the handle and returns false, so the event is not consumed
        // here.
        holder.ivMove.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mapSortAdapterCallBack != null) {
                    mapSortAdapterCallBack.itemMove(holder);
                }
                return false;
            }
        });
    }

    public void setMapSortAdapterCallBack(MapSortAdapterCallBack mapSortAdapterCallBack) {
        this.mapSortAdapterCallBack = mapSortAdapterCallBack;
    }

    public interface MapSortAdapterCallBack {
        void openHide(int position);

        void itemMove(ViewHolder holder);
    }

    /**
     * The three public fields can be reached from a holder received through itemMove.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llContent;
        LinearLayout llOpenHide;

        public View vWidth;
        public ImageView ivOpenHide;
        ImageView ivType;
        TextView tvName;
        ImageView ivMove;

        public ViewHolder(View itemView) {
            super(itemView);
            llContent = itemView.findViewById(R.id.ll_map_sort_item_content);
            llOpenHide = itemView.findViewById(R.id.ll_map_sort_item_open_hide);
            vWidth = itemView.findViewById(R.id.v_map_sort_item_width);
            ivOpenHide = itemView.findViewById(R.id.iv_map_sort_item_open_hide);
            ivType = itemView.findViewById(R.id.iv_map_sort_item_type);
            tvName = itemView.findViewById(R.id.tv_map_sort_item_name);
            ivMove = itemView.findViewById(R.id.iv_map_sort_item_move);
        }
    }
}
