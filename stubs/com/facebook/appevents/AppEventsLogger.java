// Stand-in for the Facebook SDK's AppEventsLogger: the served facebook-core 5.15.3 throws
// FacebookSdkNotInitializedException when the app has not initialised the SDK, which it never
// does. Takes the events and sends nothing.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, double valueToSum) {
    }
}
