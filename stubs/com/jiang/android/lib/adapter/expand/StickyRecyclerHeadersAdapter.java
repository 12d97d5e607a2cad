// Stand-in for the sticky-header list library (com.jiang.android.lib, not served): what
// StickyRecyclerHeadersDecoration asks of the adapter. Rows with the same header id form one
// section under one header.
package com.jiang.android.lib.adapter.expand;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
