/*
 * Callback for a list item long click, passing the view and an int position.
 */
package com.ixlarel.mindmapping.listener;

import android.view.View;

public interface RecycleItemLongClickListener {
    void onItemLongClick(View view, int position);
}
