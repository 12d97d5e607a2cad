/*
 * Lists workspaces as rows that show a name and a summary line built from the modification time
 * and a file count. Each row has a button that reports its position to the registered
 * LocalCloudWorkAdapterCallBack. The data comes from the list held by the shared BaseAdapter. The
 * callback must be set through its setter before rows are bound, because binding is where the
 * button's click listener is attached.
 */
package com.ixlarel.mindmapping.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.entity.DownLoadWorkSpace;

import java.util.List;

public class LocalCloudWorkAdapter extends BaseAdapter<DownLoadWorkSpace, LocalCloudWorkAdapter.ViewHolder> {

	private LocalCloudWorkAdapterCallBack localCloudWorkAdapterCallBack;

	public LocalCloudWorkAdapter(List<DownLoadWorkSpace> list, Context context) {
		super(list, context);
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_local_cloud_work_item, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
		if (!TextUtils.isEmpty(getList().get(position).getName())) {
			viewHolder.tvName.setText(getList().get(position).getName());
		}
		try {
			// Only the text before the first space of the modification time is shown, so a value
			// "A B" yields "A". A missing time, or one with no space, falls back to the
			// unknow_time string. Either way the line reads as the menu_project_up text, a space,
			// the time part, " - ", the file count and the item string.
			if (!TextUtils.isEmpty(getList().get(position).getModifyTime()) && getList().get(position).getModifyTime().contains(" ")) {
				viewHolder.tvTime.setText(getContext().getString(R.string.menu_project_up) + " " +
						getList().get(position).getModifyTime().substring(0, getList().get(position).getModifyTime().indexOf(" ")) +
						" - " + getList().get(position).getTfileCount() + getContext().getString(R.string.item));
			} else {
				viewHolder.tvTime.setText(getContext().getString(R.string.menu_project_up) + " " +
						getContext().getString(R.string.unknow_time) +
						" - " + getList().get(position).getTfileCount() +
						getContext().getString(R.string.item));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (localCloudWorkAdapterCallBack != null) {
			viewHolder.ivSingle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					localCloudWorkAdapterCallBack.downSingle(position);
				}
			});
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView tvName;
		TextView tvTime;
		ImageView ivSingle;

		public ViewHolder(View itemView) {
			super(itemView);
			tvName = itemView.findViewById(R.id.tv_local_cloud_work_item_name);
			tvTime = itemView.findViewById(R.id.tv_local_cloud_work_item_time);
			ivSingle = itemView.findViewById(R.id.iv_local_cloud_work_item_commit_single);
		}
	}

	public void setLocalCloudWorkAdapterCallBack(LocalCloudWorkAdapterCallBack localCloudWorkAdapterCallBack) {
		this.localCloudWorkAdapterCallBack = localCloudWorkAdapterCallBack;
	}

	/**
	 * Implemented by the screen that owns the list; downSingle receives the adapter position
	 * captured when the row was bound.
	 */
	public interface LocalCloudWorkAdapterCallBack {
		void downSingle(int position);
	}
}
