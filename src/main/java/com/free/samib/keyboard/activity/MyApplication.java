/*
 * Keeps the application context in a static field for getAppContext, null until onCreate runs, and
 * creates an AppOpenManager.
 */
package com.free.samib.keyboard.activity;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        new AppOpenManager(this);
    }
}
