/*
 * Application subclass whose onCreate only defers to the framework.
 */
package com.ixdemex.truthordare;

import android.app.Application;

public class MyApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
    }
}
