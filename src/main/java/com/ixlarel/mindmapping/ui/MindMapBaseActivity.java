package com.ixlarel.mindmapping.ui;

import com.ixlarel.mindmapping.base.MyBaseActivity;

/**
 * Base of the app's screens; the layout, binding and hooks come from MyBaseActivity.
 */
public abstract class MindMapBaseActivity extends MyBaseActivity {
}
