package com.ixlarel.mindmapping.util;

import android.support.v7.widget.RecyclerView;

import com.ixlarel.mindmapping.R;
import com.jiang.android.lib.adapter.expand.StickyRecyclerHeadersDecoration;

/**
 * The same header taps for the cloud recycle bin, whose header has its own view ids.
 */
public class CloudStickyRecyclerHeadersTouchListener extends StickyRecyclerHeadersTouchListener {

    public CloudStickyRecyclerHeadersTouchListener(RecyclerView recyclerView, StickyRecyclerHeadersDecoration decor) {
        // The ids must come in the order the protected constructor takes them: open/hide arrow,
        // name, revoke, delete. Swapping two ids swaps their callbacks.
        super(recyclerView, decor, R.id.ll_cloud_recycle_header_item_open_hide, R.id.ll_cloud_recycle_header_item_content,
                R.id.iv_cloud_recycle_header_item_revoke, R.id.iv_cloud_recycle_header_item_delete);
    }
}
