package com.ixlarel.mindmapping.model;

import java.io.Serializable;

/**
 * Plain serializable record of the file currently open; every field is a free-form string.
 */
public class CurrentFileModel implements Serializable {

    public String structure;  //结构
    public String mark;   //标签
    public String filePath;  //文件路径
    public String fileName;  //文件名称
    public String mapRoot;  //所属地址
    public String editTime;  //最后一次编辑时间
    public String style;  //样式


}
