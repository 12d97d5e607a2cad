package com.ixlarel.mindmapping.update.update1.file;

/**
 * Description of an .owant map file, written into it by OwantFileCreate.writeConf.
 */
public class Conf {
    /**
     * Each field is stored as text; a null one becomes the string "null".
     */
    public String map_name;
    public String date;
    public String app_version;
    public String android_version;
}
