/*
 * Callback for a list item click, passing the clicked view and the item's string id.
 */
package com.ixlarel.mindmapping.listener;

import android.view.View;

public interface RecycleItemClickListener {
    void onItemClick(View view, String id);
}
