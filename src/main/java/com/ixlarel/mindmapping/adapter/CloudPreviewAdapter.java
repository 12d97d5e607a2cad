/*
 * A RecyclerView adapter that shows a flat list of MapModel entries from BaseAdapter as an
 * indented tree of maps and folders. For each row it sets the name, picks a map or folder icon
 * from getType, greys the background when the item is selected, and shows an open or closed arrow
 * only when the item has child models. It indents the row by the item's layer, and shows a top
 * spacer on the first row and a bottom spacer on the last. Clicks on the row, the arrow area and
 * the more icon are passed to an optional callback with the bound position. Rebuilding the list
 * for expand and collapse is left to that callback's owner.
 */
package com.ixlarel.mindmapping.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.model.NewModel.MapModel;

import java.util.List;

/**
 * The first generic argument is the item type stored by BaseAdapter; the second is the holder type
 * used for each row.
 */
public class CloudPreviewAdapter extends BaseAdapter<MapModel, CloudPreviewAdapter.ViewHolder> {


    public CloudPreviewAdapter(List<MapModel> list, Context context) {
        super(list, context);
    }

    /**
     * Null until setCloudPreviewAdapterCallBack is called. Rows bound while it is null get no
     * click listeners until they are bound again.
     */
    private CloudPreviewAdapterCallBack cloudPreviewAdapterCallBack;

    /**
     * Each method receives the adapter position captured when the row was last bound.
     */
    public interface CloudPreviewAdapterCallBack {
        void onItemClick(int position);

        void openHide(int position);

        void more(int position);
    }

    public void setCloudPreviewAdapterCallBack(CloudPreviewAdapterCallBack cloudPreviewAdapterCallBack) {
        this.cloudPreviewAdapterCallBack = cloudPreviewAdapterCallBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView, which requires
        // rows to be returned unattached.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cloud_preview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvName.setText(getList().get(position).getName());
        // Only type 1 gets the map icon; every other value, including 0, shows the folder icon.
        if (getList().get(position).getType() == 1) {
            holder.ivType.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_map_icon));
        } else {
            holder.ivType.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_folder_icon));

        }
        // Both branches set a colour because holders are reused. Without the else branch, a
        // recycled row would keep the grey of an earlier selected item.
        if (getList().get(position).isSelect()) {
            holder.llContent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray));
        } else {
            holder.llContent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        }
        // getMapModels() must return a non-null list here. INVISIBLE keeps the arrow's space, so
        // names in rows without children still line up with names in rows that have them.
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
        // The cast needs vWidth's parent in the layout to be a LinearLayout. The width is set in
        // pixels: layer 0 gives width 0, and layer 3 gives 150 px of indent.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.vWidth.getLayoutParams();
        layoutParams.width = getList().get(position).getLayer() * 50;
        holder.vWidth.setLayoutParams(layoutParams);
        // The first and last rows get spacers. In a one-item list, position 0 is also the last,
        // and only the top spacer shows because the first branch wins.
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
        // Listeners are replaced on every bind, so a recycled holder always reports its current
        // position and never an older one.
        if (cloudPreviewAdapterCallBack != null) {
            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the final parameter captured at bind time. If items are inserted
                    // or removed without rebinding, the reported index can point at a different
                    // item.
                    cloudPreviewAdapterCallBack.onItemClick(position);
                }
            });
            holder.llOpenHide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cloudPreviewAdapterCallBack.openHide(position);

                }
            });
            holder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cloudPreviewAdapterCallBack.more(position);
                }
            });
        }
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not call findViewById again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout llContent;
        final View vTop;
        final View vBottom;
        final LinearLayout llOpenHide;
        final View vWidth;
        final ImageView ivOpenHide;
        final ImageView ivType;
        final TextView tvName;
        final ImageView ivMore;

        ViewHolder(View itemView) {
            super(itemView);
            llContent = itemView.findViewById(R.id.ll_cloud_preview_item_content);
            vTop = itemView.findViewById(R.id.v_cloud_preview_item_top);
            vBottom = itemView.findViewById(R.id.v_cloud_preview_item_bottom);
            llOpenHide = itemView.findViewById(R.id.ll_cloud_preview_item_open_hide);
            vWidth = itemView.findViewById(R.id.v_cloud_preview_item_width);
            ivOpenHide = itemView.findViewById(R.id.iv_cloud_preview_item_open_hide);
            ivType = itemView.findViewById(R.id.iv_cloud_preview_item_type);
            tvName = itemView.findViewById(R.id.tv_cloud_preview_item_name);
            ivMore = itemView.findViewById(R.id.iv_cloud_preview_item_more);
        }
    }

}
