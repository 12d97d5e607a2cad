/*
 * Event that carries one int type code, fixed in the constructor and read back through getType;
 * the constants name codes 0 to 3.
 */
package com.ixlarel.mindmapping.entity;

public class ChangeBadgeViewEvent {
    public static final int RECYCLE_BADGE_COUNT=0;
    public static final int ADD_BADGE_COUNT=1;

    //删除了本地工作记录
    public static final int DELE_LOCAL_WORK_MAP=2;
    //新建了一个map文件夹
    public static final int ADD_MAP_FOLDER=3;

    private int type ;



    public ChangeBadgeViewEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
