/*
 * Lists WorkSpaceAndMap entries, each row showing the workspace name, a line with the creation day
 * and the map count, and a select icon. Tapping the icon flips that entry's select flag and
 * redraws every row, so selection is kept in the entries from getList rather than in the views.
 * Binding reads each entry's workspace model and map model list directly, so both must be
 * non-null.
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
import com.ixlarel.mindmapping.entity.WorkSpaceAndMap;

import java.util.List;

public class WorkSpaceAndMapAdapter extends BaseAdapter<WorkSpaceAndMap, WorkSpaceAndMapAdapter.ViewHolder> {

    public WorkSpaceAndMapAdapter(List<WorkSpaceAndMap> list, Context context) {
        super(list, context);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_workspaceandmap_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Only the last row hides its bottom section.
        if (position == getList().size() - 1) {
            holder.llBottom.setVisibility(View.GONE);
        } else {
            holder.llBottom.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(getList().get(position).getWorkspaceModel().getName())){
            holder.tvName.setText(getList().get(position).getWorkspaceModel().getName());
        }
        // The text before the first space of createTime, a dash, then the map count and the item
        // string. For "day time" with 4 maps this gives "day - 4" + item. An empty time, or one
        // without a space, uses unknow_time instead.
        if(!TextUtils.isEmpty(getList().get(position).getWorkspaceModel().getCreateTime()) && getList().get(position).getWorkspaceModel().getCreateTime().contains(" ")){
            holder.tvTime.setText(getList().get(position).getWorkspaceModel().getCreateTime().substring(0,getList().get(position).getWorkspaceModel().getCreateTime().indexOf(" ")) + " - " + getList().get(position).getMapModels().size()+getContext().getString(R.string.item));
        }else{
            holder.tvTime.setText(getContext().getString(R.string.unknow_time) + " - " + getList().get(position).getMapModels().size()+getContext().getString(R.string.item));
        }
        if(getList().get(position).isSelect()){
            holder.ivSelect.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_selected_general));
        }else{
            holder.ivSelect.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_unselect_general));
        }
        // Toggles the flag on the entry itself; the full redraw then picks the icon from the new
        // flag value.
        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getList().get(position).isSelect()){
                    getList().get(position).setSelect(false);
                }else{
                    getList().get(position).setSelect(true);
                }
                notifyDataSetChanged();
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvTime;
        private LinearLayout llBottom;
        private ImageView ivSelect;

        /**
         * Looks up the four child views once per inflated row.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_workspaceandmap_item_name);
            tvTime = itemView.findViewById(R.id.tv_workspaceandmap_item_time);
            llBottom = itemView.findViewById(R.id.ll_workspaceandmap_item_bottom);
            ivSelect = itemView.findViewById(R.id.iv_workspaceandmap_item_select);
        }
    }
}
