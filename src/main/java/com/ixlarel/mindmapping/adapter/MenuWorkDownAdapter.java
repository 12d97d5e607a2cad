/*
 * Shows a swipeable RecyclerView list of DownLoadWorkSpace entries. Each row shows a name, a
 * selection marker and a summary line built from the modify time and tfileCount. The adapter keeps
 * its own ArrayList. The constructor, addAll and updateAll fill it, the last two redraw every row,
 * and getList hands out that same list. Taps on the row, the more icon, the single-item icon and
 * the delete icon go by position to one RightOnItemClickListener. RecyclerSwipeAdapter from the
 * swipe library tracks open and closed rows by the layout id that getSwipeLayoutResourceId
 * returns.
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
import com.ixlarel.mindmapping.entity.DownLoadWorkSpace;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

public class MenuWorkDownAdapter extends RecyclerSwipeAdapter<MenuWorkDownAdapter.ViewHolder> {

    private Context context;
    /**
     * Caller lists are copied into this list element by element. The entries themselves are
     * shared, but later adds or removes on a caller's list do not change the rows until addAll or
     * updateAll is called.
     */
    private List<DownLoadWorkSpace> list = new ArrayList<>();
    /**
     * Stays null until setRightOnItemClickListener is called; rows bound while it is null get no
     * click handlers at all.
     */
    private RightOnItemClickListener rightOnItemClickListener;

    public MenuWorkDownAdapter(Context context, List<DownLoadWorkSpace> list) {
        this.context = context;
        // A null list is treated as empty, so the adapter starts with zero rows instead of
        // throwing in addAll.
        if (list == null) {
            list = new ArrayList<>();
        }
        this.list.clear();
        this.list.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View   view   = LayoutInflater.from(context).inflate(R.layout.layout_menu_work_down_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // LayDown keeps the hidden action views under the row and reveals them as the row content
        // slides aside.
        viewHolder.slItemSwipe.setShowMode(SwipeLayout.ShowMode.LayDown);

        // A null or empty name leaves whatever text the recycled row view already showed.
        if (!TextUtils.isEmpty(getList().get(position).getName())) {
            viewHolder.tvName.setText(getList().get(position).getName());
        }

        if (getList().get(position).isSelect()) {
            viewHolder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivSelect.setVisibility(View.GONE);
        }

        // The summary is the menu_project_up label, the part of modifyTime before its first space,
        // a dash, then the count and the item string. For modifyTime "day time" and tfileCount 3
        // the result is label + " day - 3" + item. Without a space, unknow_time replaces the day.
        // Any exception while building the text is only printed, and the old text stays.
        try {
            if (!TextUtils.isEmpty(getList().get(position).getModifyTime()) && getList().get(position).getModifyTime().contains(" ")) {
                viewHolder.tvTime.setText(context.getString(R.string.menu_project_up) + " " +
                        getList().get(position).getModifyTime().substring(0, getList().get(position).getModifyTime().indexOf(" "))
                        + " - " + getList().get(position).getTfileCount() + context.getString(R.string.item));
            } else {
                viewHolder.tvTime.setText(context.getString(R.string.menu_project_up) + " " +
                        context.getString(R.string.unknow_time) + " - " + getList().get(position).getTfileCount() + context.getString(R.string.item));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each handler reports the position that was passed to this bind call.
        if (rightOnItemClickListener != null) {
            viewHolder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightOnItemClickListener.onItemClick(position);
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
                    rightOnItemClickListener.downSingle(position);
                }
            });
            viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightOnItemClickListener.delete(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Every row uses the same id, which must match the SwipeLayout inside
     * layout_menu_work_down_item.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.sl_menu_work_down_item_swipe;
    }

    /**
     * Appends and redraws every row; a null argument is ignored.
     */
    public void addAll(List<DownLoadWorkSpace> list) {
        if (list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces all rows. A null argument leaves the current rows in place, while an empty list
     * clears them.
     */
    public void updateAll(List<DownLoadWorkSpace> list) {
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it show only after a
     * notify call.
     */
    public List<DownLoadWorkSpace> getList() {
        return list;
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        SwipeLayout    slItemSwipe;
        LinearLayout   llContent;
        ImageView      ivDelete;
        TextView       tvName;
        TextView       tvTime;
        ImageView      ivMore;
        ImageView      ivCommitSingle;
        ImageView      ivSelect;

        public ViewHolder(View itemView) {
            super(itemView);

            slItemSwipe = itemView.findViewById(R.id.sl_menu_work_down_item_swipe);
            llContent = itemView.findViewById(R.id.ll_menu_work_down_item_content);
            ivDelete = itemView.findViewById(R.id.iv_menu_work_down_item_delete);
            tvName = itemView.findViewById(R.id.tv_menu_work_down_item_name);
            tvTime = itemView.findViewById(R.id.tv_menu_work_down_item_time);
            ivMore = itemView.findViewById(R.id.iv_menu_work_down_item_more);
            ivCommitSingle = itemView.findViewById(R.id.iv_menu_work_down_item_commit_single);
            ivSelect = itemView.findViewById(R.id.iv_menu_work_down_item_select);
        }
    }

    /**
     * Every callback receives the adapter position of the row whose view was clicked.
     */
    public interface RightOnItemClickListener {

        void onItemClick(int position);

        void delete(int position);

        void more(int position);

        void downSingle(int position);
    }

    public void setRightOnItemClickListener(RightOnItemClickListener rightOnItemClickListener) {
        this.rightOnItemClickListener = rightOnItemClickListener;
    }
}
