/*
 * Callback reporting whether a permission was granted, for the given request code.
 */
package com.ixlarel.mindmapping.listener;

public interface PermissonCheckResultListener {
    void checkResult(boolean hasPermission,int requestCode);
}
