/*
 * Lists DownLoadWorkSpace entries, each with its name, its modify date followed by its file count,
 * and a select toggle. It builds on the BaseAdapter in this package, which holds the list and the
 * context. Tapping the select icon flips that entry's select flag and redraws the whole list.
 * Selection state is therefore kept in the entries themselves and can be read back from getList.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.entity.DownLoadWorkSpace;

import java.util.List;

public class DownLoadWorkSpaceAdapter extends BaseAdapter<DownLoadWorkSpace, DownLoadWorkSpaceAdapter.ViewHolder> {

    public DownLoadWorkSpaceAdapter(List<DownLoadWorkSpace> list, Context context) {
        super(list, context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_downloadworkspace_item
                , parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Only the last row hides its bottom area, using GONE, so it takes no space.
        if (position == getList().size() - 1) {
            holder.llBottom.setVisibility(View.GONE);
        } else {
            holder.llBottom.setVisibility(View.VISIBLE);
        }
        // A null or empty name leaves the text view unchanged.
        if (!TextUtils.isEmpty(getList().get(position).getName())) {
            holder.tvName.setText(getList().get(position).getName());
        }
        // Only the text before the first space in the modify time is kept, followed by " - ", the
        // file count and the item string. A time with no space, or no time at all, shows the
        // unknown-time string in its place instead.
        if (!TextUtils.isEmpty(getList().get(position).getModifyTime())
                && getList().get(position).getModifyTime().contains(" ")) {
            holder.tvTime.setText(getList().get(position).getModifyTime().substring(0,
                    getList().get(position).getModifyTime().indexOf(" ")) + " - "
                    + getList().get(position).getTfileCount() + getContext().getString(R.string.item));
        } else {
            holder.tvTime.setText(getContext().getString(R.string.unknow_time) + " - "
                    + getList().get(position).getTfileCount() + getContext().getString(R.string.item));
        }
        if (getList().get(position).isSelect()) {
            holder.ivSelect.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_selected_general));
        } else {
            holder.ivSelect.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_unselect_general));
        }
        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the position from this bind and flips that entry.
                // notifyDataSetChanged then rebinds every visible row, so the icon updates from
                // the new flag.
                if (getList().get(position).isSelect()) {
                    getList().get(position).setSelect(false);
                } else {
                    getList().get(position).setSelect(true);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Looks up its four views once per inflated row, and they are reused on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvTime;
        private ImageView ivSelect;
        private LinearLayout llBottom;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_downloadworkspace_item_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_downloadworkspace_item_time);
            llBottom = (LinearLayout) itemView.findViewById(R.id.ll_downloadworkspace_item_bottom);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_downloadworkspace_item_select);
        }
    }
}
