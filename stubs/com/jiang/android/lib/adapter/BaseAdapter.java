// Stand-in for the sticky-header list library's BaseAdapter (com.jiang.android.lib, not served):
// a RecyclerView adapter over its own list of items.
package com.jiang.android.lib.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<M> items = new ArrayList<>();

    // The given items take the place of the current ones, as the recycle bins reload with it.
    public void addAll(Collection<? extends M> collection) {
        List<M> copy = new ArrayList<>(collection);
        items.clear();
        items.addAll(copy);
        notifyDataSetChanged();
    }

    public M getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
