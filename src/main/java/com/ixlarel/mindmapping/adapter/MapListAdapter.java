/*
 * Shows MapModel entries as an indented list, one row per entry in the adapter's list. Each row
 * has an icon for map or folder, a grey background when selected, an expand icon when the entry
 * has children, and a left spacer that grows with the entry's layer. A move mode swaps each row's
 * more button for a drag handle. Row clicks, expand clicks, more clicks and handle touches go to a
 * MapListAdapterCallBack. The adapter changes no model itself, so expanding, selecting and moving
 * show only after the list is changed and the adapter rebinds.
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

public class MapListAdapter extends BaseAdapter<MapModel, MapListAdapter.ViewHolder> {
    private MapListAdapterCallBack mapListAdapterCallBack;
    /**
     * Read only while binding, so setMove affects a row when it is next bound; rows on screen keep
     * their old buttons until the adapter is notified.
     */
    private boolean isMove = false;

    public MapListAdapter(List<MapModel> list, Context context) {
        super(list, context);
    }

    public void setMapListAdapterCallBack(MapListAdapterCallBack mapListAdapterCallBack) {
        this.mapListAdapterCallBack = mapListAdapterCallBack;
    }

    public void setMove(boolean move) {
        isMove = move;
    }

    public boolean isMove() {
        return isMove;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_map_list_item, parent, false);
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

        // The adapter only reads the selection flag and never sets it.
        if (getList().get(position).isSelect()) {
            holder.llContent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray));
        } else {
            holder.llContent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }

        // The first row shows the top spacer and the last row the bottom one. With a single item,
        // position 0 is also the last, but the first branch wins, so only the top spacer shows.
        if (position == 0) {
            holder.vTop.setVisibility(View.VISIBLE);
            holder.vBottom.setVisibility(View.GONE);
        } else if (position == getList().size() - 1) {
            holder.vTop.setVisibility(View.GONE);
            holder.vBottom.setVisibility(View.VISIBLE);
        } else {
            holder.vTop.setVisibility(View.GONE);
            holder.vBottom.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the icon's space, so names of entries with and without
        // children stay aligned at the same layer.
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

        // The spacer width is the layer times 50 pixels: layer 0 has no indent and layer 3 is
        // pushed 150 pixels right. The cast needs the spacer's parent to be a LinearLayout.
        LinearLayout.LayoutParams lV = (LinearLayout.LayoutParams) holder.vWidth.getLayoutParams();
        lV.width = (getList().get(position).getLayer() * 50);
        holder.vWidth.setLayoutParams(lV);

        if (position == 0) {
            holder.vTop.setVisibility(View.VISIBLE);
            holder.vBottom.setVisibility(View.GONE);
        } else if (position == getList().size() - 1) {
            holder.vTop.setVisibility(View.GONE);
            holder.vBottom.setVisibility(View.VISIBLE);
        } else {
            holder.vTop.setVisibility(View.GONE);
            holder.vBottom.setVisibility(View.GONE);
        }

        if (isMove) {
            holder.ivMore.setVisibility(View.GONE);
            holder.ivMove.setVisibility(View.VISIBLE);
        } else {
            holder.ivMore.setVisibility(View.VISIBLE);
            holder.ivMove.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind and capture this bind's position; the whole block
        // is skipped while no callback is set.
        if (mapListAdapterCallBack != null) {
            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mapListAdapterCallBack.onItemClick(position);
                }
            });
            holder.llOpenHide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mapListAdapterCallBack.openHide(position);
                }
            });
            holder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mapListAdapterCallBack.more(position);
                }
            });
            // The holder is handed over on every touch event of the handle, down, move and up
            // alike. Returning false leaves the event unconsumed for other handlers.
            holder.ivMove.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mapListAdapterCallBack.itemMove(holder);
                    return false;
                }
            });
        }
    }

    public interface MapListAdapterCallBack {
        void onItemClick(int position);

        void openHide(int position);

        void more(int position);

        void itemMove(ViewHolder holder);
    }

    /**
     * llContent, vWidth and ivOpenHide are public, so code outside the adapter can reach them
     * through a holder, such as the one passed to itemMove.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llContent;
        View vTop;
        View vBottom;
        LinearLayout llOpenHide;

        public View vWidth;
        public ImageView ivOpenHide;
        ImageView ivType;
        TextView tvName;
        ImageView ivMore;
        ImageView ivMove;

        public ViewHolder(View itemView) {
            super(itemView);
            llContent = itemView.findViewById(R.id.ll_map_list_item_content);
            vTop = itemView.findViewById(R.id.v_map_list_item_top);
            vBottom = itemView.findViewById(R.id.v_map_list_item_bottom);
            llOpenHide = itemView.findViewById(R.id.ll_map_list_item_open_hide);
            vWidth = itemView.findViewById(R.id.v_map_list_item_width);
            ivOpenHide = itemView.findViewById(R.id.iv_map_list_item_open_hide);
            ivType = itemView.findViewById(R.id.iv_map_list_item_type);
            tvName = itemView.findViewById(R.id.tv_map_list_item_name);
            ivMore = itemView.findViewById(R.id.iv_map_list_item_more);
            ivMove = itemView.findViewById(R.id.iv_map_list_item_move);
        }
    }
}
