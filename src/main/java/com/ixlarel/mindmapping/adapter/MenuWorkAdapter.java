/*
 * Lists WorkspaceModel entries in SwipeLayout rows, each showing the name, a selection icon, and a
 * line with the time and file count. The adapter keeps its own ArrayList: the constructor fills
 * it, addAll and updateAll change it, and both of those notify the RecyclerView. Taps on the row,
 * its more and commit-single icons, and the out-file, rename and delete actions revealed by
 * swiping are reported by position to a RightOnItemClickListener. The three swipe actions also
 * close the row.
 */
package com.ixlarel.mindmapping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

public class MenuWorkAdapter extends RecyclerSwipeAdapter<MenuWorkAdapter.ViewHolder> {
    private RightOnItemClickListener rightOnItemClickListener;
    /**
     * Callers' lists are copied in, so later edits to those list objects do not change the rows
     * until addAll or updateAll is called.
     */
    private List<WorkspaceModel> list = new ArrayList<>();
    private Context context;


    public MenuWorkAdapter(Context context, List<WorkspaceModel> list) {
        this.context = context;
        // A null argument becomes an empty list, so the adapter starts with no rows rather than
        // failing.
        list = null == list ? new ArrayList<WorkspaceModel>() : list;
        this.list.clear();
        this.list.addAll(list);
    }

    public void setRightOnItemClickListener(RightOnItemClickListener rightOnItemClickListener) {
        this.rightOnItemClickListener = rightOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_menu_work_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // LayDown keeps the action views still underneath while the top layer slides away.
        viewHolder.slItemSwipe.setShowMode(SwipeLayout.ShowMode.LayDown);

        // Listeners are attached only if one is set at bind time, so set it before the list is
        // shown or rebind afterwards.
        if (null != rightOnItemClickListener) {
            viewHolder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightOnItemClickListener.onItemClick(position);
                }
            });
            viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightOnItemClickListener.delete(position);
                    // close(false) shuts the swipe without animation after the callback, so the
                    // row is not left open once the action is handled.
                    viewHolder.slItemSwipe.close(false);
                }
            });
            viewHolder.ivOutFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightOnItemClickListener.outFile(position);
                    viewHolder.slItemSwipe.close(false);
                }
            });
            viewHolder.ivRename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightOnItemClickListener.rename(position);
                    viewHolder.slItemSwipe.close(false);
                }
            });
            viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightOnItemClickListener.more(position);
                }
            });
            viewHolder.ivCommitSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightOnItemClickListener.commitSingle(position);
                }
            });
        }

        viewHolder.tvName.setText(list.get(position).getName());
        if (list.get(position).isSelect()) {
            viewHolder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivSelect.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats null and empty alike, and either gives the unknown-time string.
        // A row with time t and 3 files reads the edit_the text, a space, t, a dash, then 3
        // directly followed by the item string.
        if (TextUtils.isEmpty(list.get(position).getTime())) {
            viewHolder.tvTime.setText(context.getString(R.string.edit_the) + " "
                    + context.getString(R.string.unknow_time) + " - "
                    + list.get(position).getTfileCount() + context.getString(R.string.item));
        } else {
            viewHolder.tvTime.setText(context.getString(R.string.edit_the) + " "
                    + list.get(position).getTime() + " - "
                    + list.get(position).getTfileCount() + context.getString(R.string.item));
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Appends without removing existing rows, so passing the same list twice shows its entries
     * twice; null is ignored.
     */
    public void addAll(List<WorkspaceModel> list) {
        if (null != list) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }

    }

    /**
     * Replaces all rows; null keeps the current rows and triggers no refresh.
     */
    public void updateAll(List<WorkspaceModel> list) {
        if (null != list) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so edits through it change the rows once the
     * adapter is notified.
     */
    public List<WorkspaceModel> getList() {
        return list;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.sl_menu_work_item_swipe;
    }

    /**
     * Every method receives the position captured when the row was last bound.
     */
    public interface RightOnItemClickListener {
        void onItemClick(int position);

        void more(int position);

        void outFile(int position);

        void rename(int position);

        void delete(int position);

        void commitSingle(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llContent;

        SwipeLayout slItemSwipe;
        ImageView ivOutFile;
        ImageView ivRename;
        ImageView ivDelete;

        TextView tvName;
        TextView tvTime;
        ImageView ivMore;

        ImageView ivCommitSingle;
        ImageView ivSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            slItemSwipe = itemView.findViewById(R.id.sl_menu_work_item_swipe);
            llContent = itemView.findViewById(R.id.ll_menu_work_item_content);
            ivOutFile = itemView.findViewById(R.id.iv_menu_work_item_out_file);
            ivRename = itemView.findViewById(R.id.iv_menu_work_item_rename);
            ivDelete = itemView.findViewById(R.id.iv_menu_work_item_delete);
            tvName = itemView.findViewById(R.id.tv_menu_work_item_name);
            tvTime = itemView.findViewById(R.id.tv_menu_work_item_time);
            ivMore = itemView.findViewById(R.id.iv_menu_work_item_more);
            ivCommitSingle = itemView.findViewById(R.id.iv_menu_work_item_commit_single);
            ivSelect = itemView.findViewById(R.id.iv_menu_work_item_select);
        }
    }
}
