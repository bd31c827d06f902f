/*
 * Starts TPF when the process is created by handing this application to TPFSdk's init.
 */
package com.telvonix.sdk;

import android.app.Application;

/**
 * The application class named in the manifest: hands the application to TPFSdk.
 */
public class TPFApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        TPFSdk.getInstance().init(this);
    }
}
