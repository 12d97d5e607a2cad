/*
 * Drives a tree-shaped list of LocalRecycle entries under sticky group headers. Each entry
 * supplies a root, either a workspace or a map, for its group header, and a nested map model for
 * its content row. Rows are grouped by the value of getSystemTime. Indentation and arrow icons are
 * computed from the models at bind time. Taps on a row's arrow area or content area go by position
 * to a LocalRecycleAdapterCallBack, and after construction this class never changes the list
 * itself.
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
import com.ixlarel.mindmapping.entity.LocalRecycle;
import com.jiang.android.lib.adapter.expand.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocalRecycleAdapter extends com.jiang.android.lib.adapter.BaseAdapter<LocalRecycle, LocalRecycleAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter<LocalRecycleAdapter.HeaderViewHolder> {

	private LocalRecycleAdapterCallBack localRecycleAdapterCallBack;
	/**
	 * Used only to load drawables while rows and headers are bound.
	 */
	private Context context;

	public LocalRecycleAdapter(List<LocalRecycle> list, Context context) {
		// A null list is replaced by an empty one, so the adapter starts with zero rows instead of
		// failing; entries are added through the base adapter's addAll.
		addAll(list == null ? new ArrayList() : list);
		this.context = context;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_local_recycle_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
		// Entries without a content map model leave the row's views as they were and only get the
		// click listeners below.
		if (getItem(position).getContentMapModel() != null) {

			// A selected content model collapses its row. The last row keeps its divider's space
			// with INVISIBLE, while every other row drops it with GONE.
			if (getItem(position).getContentMapModel().isSelect()) {
				if (position == getItemCount() - 1) {
					holder.llLocalRecycleItemContent.setVisibility(View.GONE);
					holder.llLocalRecycleItemDivider.setVisibility(View.INVISIBLE);
				} else {
					holder.llLocalRecycleItemContent.setVisibility(View.GONE);
					holder.llLocalRecycleItemDivider.setVisibility(View.GONE);
				}
			} else {
				holder.llLocalRecycleItemContent.setVisibility(View.VISIBLE);
				holder.llLocalRecycleItemDivider.setVisibility(View.VISIBLE);
			}

			if (getItem(position).getContentMapModel().isRecycleExpaned()) {
				holder.ivLocalRecycleItemOpenHide.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_list_open));
			} else {
				holder.ivLocalRecycleItemOpenHide.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_list_hide));
			}
			// Type 1 shows the map icon and any other type shows the folder icon, the same rule
			// the header applies to its root map model.
			if (getItem(position).getContentMapModel().getType() == 1) {
				holder.ivLocalRecycleItemType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_map_icon));
			} else {
				holder.ivLocalRecycleItemType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_folder_icon));
			}
			// The arrow becomes INVISIBLE rather than GONE when there are no child maps, so its
			// space is kept; getMapModels must not return null here.
			if (getItem(position).getContentMapModel().getMapModels().size() > 0) {
				holder.ivLocalRecycleItemOpenHide.setVisibility(View.VISIBLE);
			} else {
				holder.ivLocalRecycleItemOpenHide.setVisibility(View.INVISIBLE);
			}
			holder.tvLocalRecycleItemName.setText(getItem(position).getContentMapModel().getName());

			// Indentation is (layer + 1) * 50 pixels, so layer 0 gives 50 and layer 2 gives 150.
			// The divider spacer gets the same width so the divider lines up with the content.
			// Both casts require the spacers to sit inside a LinearLayout.
			LinearLayout.LayoutParams widthParams = (LinearLayout.LayoutParams) holder.vLocalRecycleItemWidth.getLayoutParams();
			widthParams.width = (getItem(position).getContentMapModel().getLayer() + 1) * 50;
			holder.vLocalRecycleItemWidth.setLayoutParams(widthParams);
			LinearLayout.LayoutParams dividerWidthParams = (LinearLayout.LayoutParams) holder.vLocalRecycleItemDividerWidth.getLayoutParams();
			dividerWidthParams.width = (getItem(position).getContentMapModel().getLayer() + 1) * 50;
			holder.vLocalRecycleItemDividerWidth.setLayoutParams(dividerWidthParams);
		}
		// Listeners are set again on every bind and report the position captured now. The callback
		// is checked at click time, so it may be set after binding.
		holder.llLocalRecycleItemOpenHide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (localRecycleAdapterCallBack != null) {
					localRecycleAdapterCallBack.hideOrOpen(position);
				}
			}
		});
		holder.llLocalRecycleItemContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (localRecycleAdapterCallBack != null) {
					localRecycleAdapterCallBack.onitemClick(position);
				}
			}
		});

	}

	/**
	 * Neighbouring rows with equal system times share one sticky header, so this value serves as
	 * the group key and is not displayed here.
	 */
	@Override
	public long getHeaderId(int position) {
		return getItem(position).getSystemTime();
	}

	@Override
	public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_local_recycle_header_item, viewGroup, false);
		return new HeaderViewHolder(view);
	}

	@Override
	public void onBindHeaderViewHolder(HeaderViewHolder headerViewHolder, int position) {
		// A group of size zero keeps the space of its arrow but hides it.
		if (getItem(position).getSize() == 0) {
			headerViewHolder.ivLocalRecycleHeaderItemOpenHide.setVisibility(View.INVISIBLE);
		} else {
			headerViewHolder.ivLocalRecycleHeaderItemOpenHide.setVisibility(View.VISIBLE);
		}
		// Type 0 means the group's root is a workspace named by getRootWorkspaceModel. Any other
		// type reads getRootMapModel, which must then be non-null.
		if (getItem(position).getType() == 0) {
			headerViewHolder.tvLocalRecycleHeaderItemName.setText(getItem(position).getRootWorkspaceModel().getName());
			headerViewHolder.ivLocalRecycleHeaderItemType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_project_icon));
		} else {
			headerViewHolder.tvLocalRecycleHeaderItemName.setText(getItem(position).getRootMapModel().getName());
			if (getItem(position).getRootMapModel().getType() == 1) {
				headerViewHolder.ivLocalRecycleHeaderItemType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_map_icon));
			} else {
				headerViewHolder.ivLocalRecycleHeaderItemType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_folder_icon));
			}
		}
		// The header arrow reflects isHide: ic_list_hide for a hidden group, ic_list_open
		// otherwise; no click listener is set on header views in this adapter.
		if (getItem(position).isHide()) {
			headerViewHolder.ivLocalRecycleHeaderItemOpenHide.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_list_hide));
		} else {
			headerViewHolder.ivLocalRecycleHeaderItemOpenHide.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_list_open));
		}
	}

	/**
	 * Views of one content row; ButterKnife.bind fills these fields in the constructor, before any
	 * bind call reads them.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.v_local_recycle_item_width)
		View vLocalRecycleItemWidth;
		@BindView(R.id.iv_local_recycle_item_open_hide)
		ImageView ivLocalRecycleItemOpenHide;
		@BindView(R.id.ll_local_recycle_item_open_hide)
		LinearLayout llLocalRecycleItemOpenHide;
		@BindView(R.id.iv_local_recycle_item_type)
		ImageView ivLocalRecycleItemType;
		@BindView(R.id.tv_local_recycle_item_name)
		TextView tvLocalRecycleItemName;
		@BindView(R.id.ll_local_recycle_item_content)
		LinearLayout llLocalRecycleItemContent;
		@BindView(R.id.v_local_recycle_item_divider_width)
		View vLocalRecycleItemDividerWidth;
		@BindView(R.id.ll_local_recycle_item_divider)
		LinearLayout llLocalRecycleItemDivider;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Views of one group header, filled the same way. The width spacer and content container are
	 * bound, but this adapter never changes them.
	 */
	class HeaderViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.v_local_recycle_header_item_width)
		View vLocalRecycleHeaderItemWidth;
		@BindView(R.id.iv_local_recycle_header_item_open_hide)
		ImageView ivLocalRecycleHeaderItemOpenHide;
		@BindView(R.id.ll_local_recycle_header_item_open_hide)
		LinearLayout llLocalRecycleHeaderItemOpenHide;
		@BindView(R.id.iv_local_recycle_header_item_type)
		ImageView ivLocalRecycleHeaderItemType;
		@BindView(R.id.tv_local_recycle_header_item_name)
		TextView tvLocalRecycleHeaderItemName;
		@BindView(R.id.ll_local_recycle_header_item_content)
		LinearLayout llLocalRecycleHeaderItemContent;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * hideOrOpen receives taps on a row's arrow area and onitemClick receives taps on its content
	 * area, both with the adapter position.
	 */
	public interface LocalRecycleAdapterCallBack {
		void hideOrOpen(int position);

		void onitemClick(int position);
	}

	public void setLocalRecycleAdapterCallBack(LocalRecycleAdapterCallBack localRecycleAdapterCallBack) {
		this.localRecycleAdapterCallBack = localRecycleAdapterCallBack;
	}
}
