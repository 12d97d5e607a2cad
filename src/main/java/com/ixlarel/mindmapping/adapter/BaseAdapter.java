package com.ixlarel.mindmapping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over its own list of T. Rows bind from that list, so later changes to the
 * list passed in do not reach it; use updateAll or clearAll.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Never null, so getItemCount and the binders need no null check.
     */
    private List<T> list = new ArrayList<>();
    private Context context;
    /**
     * Null until setOnItemClick is called; subclasses check it before calling.
     */
    protected OnItemClick onItemClick;

    public BaseAdapter(List<T> list, Context context) {
        this.context = context;
        if (list != null) {
            // A null list starts the adapter with no rows.
            this.list.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the live backing list, so edits made through it show only after a notify call.
     */
    public List<T> getList() {
        return list;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Replaces every row; a null list leaves the current rows untouched.
     */
    public void updateAll(List<T> list) {
        if (list != null) {
            // Clearing and refilling keeps the same list object, so a list got from getList stays
            // current.
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clearAll() {
        list.clear();
        // A full refresh: every row rebinds, with no per-row animation.
        notifyDataSetChanged();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }
}
