/*
 * Records user actions as analytics events through the Facebook App Events SDK. Each static method
 * builds its own AppEventsLogger from the given Context and logs one fixed event name with a value
 * of 1.0, so the calls share no state and need no order. Most names are capitalized words joined
 * by underscores, while the share, print, export and import events use lowercase names.
 */
package com.ixlarel.mindmapping.util;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

public class LogUtil {
    //新建节点
    public static void createNode(Context context){
        // A new logger is built on each call. The Context is used only to create it.
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // The second argument is the value to sum for the event. Logging 1.0 each time makes the
        // summed value equal to the number of times the action happened.
        logger.logEvent("Create_Node",1.0);
    }

    //新建备注
    public static void createComment(Context context){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("Create_Comment",1.0);
    }

    //新建导图
    public static void createMap(Context context){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("Create_Map",1.0);
    }

    //开始注册
    public static void cloudUserSignBegin(Context context){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // The sign-up steps have one event each, from Begin through Email, Code, Password and
        // Successed. Comparing their counts shows how far users get.
        logger.logEvent("Cloud_User_Sign_Begin",1.0);
    }
    //邮箱注册
    public static void cloudUserSignEmail(Context context){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("Cloud_User_Sign_Email",1.0);
    }
    //发送验证码成功
    public static void cloudUserSignCode(Context context){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("Cloud_User_Sign_Code",1.0);
    }

    //密码确认
    public static void cloudUserSignPassword(Context context){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("Cloud_User_Sign_Password",1.0);
    }

    //注册成功
    public static void cloudUserSignSuccessed(Context context){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("Cloud_User_Sign_Successed",1.0);
    }

    //开始登陆
    public static void cloudUserLoginBegin(Context context){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // The login steps mirror the sign-up events: Begin, Email, Password and Successed.
        logger.logEvent("Cloud_User_Login_Begin",1.0);
    }
    //使用邮箱登陆
    public static void cloudUserLoginEmail(Context context){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("Cloud_User_Login_Email",1.0);
    }

    //输入密码
    public static void cloudUserLoginPassword(Context context){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("Cloud_User_Login_Password",1.0);
    }
    //登陆成功
    public static void cloudUserLoginSuccessed(Context context){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("Cloud_User_Login_Successed",1.0);
    }
    //云盘上传

    public static void cloudUserUpload(Context context){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("Cloud_User_Upload",1.0);
    }

    //云盘下载

    public static void cloudUserDownload(Context context){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("Cloud_User_Download",1.0);
    }


    //分享

    public static void mapShare(Context context){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // These four names are lowercase, unlike the rest. Names are sent exactly as written, so
        // changing case or spelling logs a different event.
        logger.logEvent("map_share",1.0);
    }

    //打印
    public static void mapPrint(Context context){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("map_print",1.0);
    }

    //导出
    public static void mapExport(Context context){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("map_export",1.0);
    }

    //导入
    public static void mapImport(Context context){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("map_import",1.0);
    }

}
