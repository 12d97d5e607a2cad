/*
 * Plain holder that pairs a permission's display name with its explanation; the constructor takes
 * the name first.
 */
package com.ixlarel.mindmapping.permission.bean;

public class PermissionBean {
    public String permissionMessage;
    public String permissionName;

    public PermissionBean(String permissionName,String permissionMessage) {
        this.permissionMessage = permissionMessage;
        this.permissionName = permissionName;
    }
}
