/*
 * Feeds a RecyclerView with CloudRecycle entries and groups them under sticky headers. Each row
 * shows a map or folder entry, indented by its layer, and each header shows the root workspace or
 * root map of its group. Rows that return the same header id from getHeaderId share one header,
 * and that id is the entry's system time. Row state, meaning selection, expansion and child count,
 * is read from the entry's content map model on every bind. Taps on a row's expand area and on its
 * body are passed, with the row position, to the callback registered through
 * setCloudRecycleAdapterCallBack.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.entity.CloudRecycle;
import com.jiang.android.lib.adapter.expand.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class CloudRecycleAdapter
        extends com.jiang.android.lib.adapter.BaseAdapter<CloudRecycle, CloudRecycleAdapter.ViewHolder>
        implements StickyRecyclerHeadersAdapter<CloudRecycleAdapter.HeaderViewHolder> {

    /**
     * Receives row taps. It may stay null, and then taps do nothing.
     */
    private CloudRecycleAdapterCallBack cloudRecycleAdapterCallBack;

    /**
     * Used only to load drawables in the two bind methods.
     */
    private Context context;

    /**
     * A null list is replaced by an empty one so addAll always receives a list. The entries
     * themselves are kept by the base adapter.
     */
    public CloudRecycleAdapter(List<CloudRecycle> list, Context context) {
        if (list == null) {
            list = new ArrayList<>();
        }
        addAll(list);
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row gets the right layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cloud_recycle_item, parent,
                                                                     false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Entries without a content map model leave the row's views exactly as they are. Only the
        // two click listeners below are set for them.
        if (getItem(position).getContentMapModel() != null) {
            // 是否是选中状态
            if (getItem(position).getContentMapModel().isSelect()) {
                // A selected row hides its content. The last row keeps its divider INVISIBLE, so
                // the divider still takes space, while other rows drop it with GONE. For example,
                // with 5 items only position 4 keeps the divider's space.
                if (position == getItemCount() - 1) {
                    holder.llRecycleItemContent.setVisibility(View.GONE);
                    holder.llRecycleItemDivider.setVisibility(View.INVISIBLE);
                } else {
                    holder.llRecycleItemContent.setVisibility(View.GONE);
                    holder.llRecycleItemDivider.setVisibility(View.GONE);
                }
            } else {
                holder.llRecycleItemContent.setVisibility(View.VISIBLE);
                holder.llRecycleItemDivider.setVisibility(View.VISIBLE);
            }
            // 是否展开
            if (getItem(position).getContentMapModel().isRecycleExpaned()) {
                holder.ivRecycleItemOpenHide.setImageDrawable(ContextCompat.getDrawable(context, R.drawable
                        .ic_list_open));
            } else {
                holder.ivRecycleItemOpenHide.setImageDrawable(ContextCompat.getDrawable(context, R.drawable
                        .ic_list_hide));
            }
            // 文件或者文件夹的图标
            if (getItem(position).getContentMapModel().getType() == 1) {
                holder.ivRecycleItemType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable
                        .list_map_icon));
            } else {
                holder.ivRecycleItemType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable
                        .list_folder_icon));
            }
            // 是否已经有子项数据
            if (getItem(position).getContentMapModel().getMapModels().size() > 0) {
                holder.ivRecycleItemOpenHide.setVisibility(View.VISIBLE);
            } else {
                holder.ivRecycleItemOpenHide.setVisibility(View.INVISIBLE);
            }
            // 设置项目或者文件的名字
            holder.tvRecycleItemName.setText(getItem(position).getContentMapModel().getName());
            // 设置内容距离左边的位置
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.vRecycleItemWidth
                    .getLayoutParams();
            // The indent is (layer + 1) * 50 pixels: layer 0 gives 50 and layer 2 gives 150. The
            // divider spacer below gets the same width, so the divider starts where the content
            // starts.
            layoutParams.width = (getItem(position).getContentMapModel().getLayer() + 1) * 50;
            holder.vRecycleItemWidth.setLayoutParams(layoutParams);
            layoutParams = (LinearLayout.LayoutParams) holder.vRecycleItemDividerWidth.getLayoutParams();
            layoutParams.width = (getItem(position).getContentMapModel().getLayer() + 1) * 50;
            holder.vRecycleItemDividerWidth.setLayoutParams(layoutParams);
        }
        // Each click listener captures the position passed to this bind. It is replaced on every
        // bind, so a reused holder reports the position it was last bound to.
        holder.llRecycleItemOpenHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cloudRecycleAdapterCallBack != null) {
                    cloudRecycleAdapterCallBack.hideOrOpen(position);
                }
            }
        });
        holder.llRecycleItemContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cloudRecycleAdapterCallBack != null) {
                    cloudRecycleAdapterCallBack.onitemClick(position);
                }
            }
        });
    }

    /**
     * Items that return the same id here are shown under one header, so the grouping depends on
     * entries in a group sharing the same system time.
     */
    @Override
    public long getHeaderId(int position) {
        return getItem(position).getSystemTime();
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                                                                                .layout_cloud_recycle_header_item,
                                                                        viewGroup, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder headerViewHolder, final int position) {
        // 是否有子项
        if (getItem(position).getSize() == 0) {
            headerViewHolder.ivRecycleHeaderItemOpenHide.setVisibility(View.INVISIBLE);
        } else {
            headerViewHolder.ivRecycleHeaderItemOpenHide.setVisibility(View.VISIBLE);
        }
        // 项目或者文件
        if (getItem(position).getType() == 0) {
            headerViewHolder.tvRecycleHeaderItemName.setText(getItem(position).getRootWorkspaceModel().getName());
            headerViewHolder.ivRecycleHeaderItemType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable
                    .list_project_icon));
        } else {
            headerViewHolder.tvRecycleHeaderItemName.setText(getItem(position).getRootMapModel().getName());
            if (getItem(position).getRootMapModel().getType() == 1) {
                headerViewHolder.ivRecycleHeaderItemType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable
                        .list_map_icon));
            } else {
                headerViewHolder.ivRecycleHeaderItemType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable
                        .list_folder_icon));
            }
        }
        // 是否展开
        if (getItem(position).isHide()) {
            headerViewHolder.ivRecycleHeaderItemOpenHide.setImageDrawable(ContextCompat.getDrawable(context,
                                                                                                    R.drawable
                                                                                                            .ic_list_hide));
        } else {
            headerViewHolder.ivRecycleHeaderItemOpenHide.setImageDrawable(ContextCompat.getDrawable(context,
                                                                                                    R.drawable
                                                                                                            .ic_list_open));
        }
    }

    public void setCloudRecycleAdapterCallBack(CloudRecycleAdapterCallBack cloudRecycleAdapterCallBack) {
        this.cloudRecycleAdapterCallBack = cloudRecycleAdapterCallBack;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.v_cloud_recycle_header_item_width)
        View vRecycleHeaderItemWidth;
        @BindView(R.id.iv_cloud_recycle_header_item_open_hide)
        ImageView ivRecycleHeaderItemOpenHide;
        @BindView(R.id.ll_cloud_recycle_header_item_open_hide)
        LinearLayout llRecycleHeaderItemOpenHide;
        @BindView(R.id.iv_cloud_recycle_header_item_type)
        ImageView ivRecycleHeaderItemType;
        @BindView(R.id.tv_cloud_recycle_header_item_name)
        TextView tvRecycleHeaderItemName;
        @BindView(R.id.ll_cloud_recycle_header_item_content)
        LinearLayout llRecycleHeaderItemContent;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the eight row views, assigned by ButterKnife.bind in the constructor; the fields
     * cannot be private for the same reason as in the header holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.v_cloud_recycle_item_width)
        View vRecycleItemWidth;
        @BindView(R.id.iv_cloud_recycle_item_open_hide)
        ImageView ivRecycleItemOpenHide;
        @BindView(R.id.ll_cloud_recycle_item_open_hide)
        LinearLayout llRecycleItemOpenHide;
        @BindView(R.id.iv_cloud_recycle_item_type)
        ImageView ivRecycleItemType;
        @BindView(R.id.tv_cloud_recycle_item_name)
        TextView tvRecycleItemName;
        @BindView(R.id.ll_cloud_recycle_item_content)
        LinearLayout llRecycleItemContent;
        @BindView(R.id.v_cloud_recycle_item_divider_width)
        View vRecycleItemDividerWidth;
        @BindView(R.id.ll_cloud_recycle_item_divider)
        LinearLayout llRecycleItemDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Both methods receive the position captured when the tapped row was last bound.
     */
    public interface CloudRecycleAdapterCallBack {
        void hideOrOpen(int position);

        void onitemClick(int position);
    }
}
