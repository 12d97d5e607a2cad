package com.ixlarel.mindmapping;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ixlarel.mindmapping.DB.DaoMaster;
import com.ixlarel.mindmapping.DB.DaoSession;
import com.ixlarel.mindmapping.net.RetrofitUtils;
import com.ixlarel.mindmapping.receiver.NetBroadcastReceiver;
import com.ixlarel.mindmapping.ui.FeedbackActivity;
import com.ixlarel.mindmapping.util.MyDevOpenHelper;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.previewlibrary.ZoomMediaLoader;

/**
 * The application: holds the one DaoSession of the app's database and sets up the libraries.
 */
public class App extends Application {

    /**
     * Renaming this opens a new, empty database file; existing maps stay in the old one.
     */
    private static final String DB_NAME = "mindmapping-db";

    private static App sharedApplication;
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // getSharedApplication returns null until this line has run.
        sharedApplication = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
        // MyDevOpenHelper upgrades an older database in place instead of dropping its tables
        MyDevOpenHelper helper = new MyDevOpenHelper(this, DB_NAME, null);
        // getWritableDb creates or upgrades the database file right here, on the main thread,
        // before any screen opens.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        // FeedbackActivity refuses to send without these
        FeedbackActivity.APP_NAME = getString(R.string.app_name);
        FeedbackActivity.DEVICE_ID = RetrofitUtils.getDeviceCode();
        // SinglePictureActivity shows node images through this loader
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        // network changes reach CloudFragment as NetChangeEvent; since Android 7 only a receiver
        // registered at run time gets this broadcast
        registerReceiver(new NetBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static App getSharedApplication() {
        return sharedApplication;
    }

    /**
     * The app's single session; its Session identity scope returns the same object when one key is
     * loaded twice.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }
}
