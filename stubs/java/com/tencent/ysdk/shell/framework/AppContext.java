/* Stand-in for the YSDK shell helpers: the application and the current activity; see README. */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class AppContext implements Application.ActivityLifecycleCallbacks {

    private static AppContext instance;

    private final Application application;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private AppContext(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Made for the running application, which the service finds itself; a new application gets
     * a new instance.
     */
    public static synchronized AppContext getInstance() {
        Application running = currentApplication();
        if (instance == null || instance.application != running) {
            instance = new AppContext(running);
        }
        return instance;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public Context getContext() {
        return application;
    }

    /**
     * The activity created or resumed last, while it is alive.
     */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == currentActivity.get()) {
            currentActivity = new WeakReference<>(null);
        }
    }
}
