// Stand-in for AndroidSwipeLayout's RecyclerSwipeAdapter (com.daimajia.swipe, not served): keeps
// which rows are open, so a reused holder shows its own row open or closed.
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Set<Integer> openPositions = new HashSet<>();

    public abstract int getSwipeLayoutResourceId(int position);

    @Override
    public void onBindViewHolder(final VH holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        SwipeLayout swipeLayout = holder.itemView.findViewById(getSwipeLayoutResourceId(position));
        if (swipeLayout == null) {
            return;
        }
        // the row's own state, not recorded again
        swipeLayout.setSwipeListener(null);
        if (openPositions.contains(position)) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
        swipeLayout.setSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                openPositions.add(holder.getAdapterPosition());
            }

            @Override
            public void onClose(SwipeLayout layout) {
                openPositions.remove(holder.getAdapterPosition());
            }
        });
    }
}
