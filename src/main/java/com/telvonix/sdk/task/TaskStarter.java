/*
 * Ties the event tasks to the SDK. Each start opens a new EventStore on the application and adds
 * an activity listener that starts the heartbeat on resume and pauses it on pause. The push-timer
 * flag is static and checked under the class lock, so only the first start schedules the timer.
 */
package com.telvonix.sdk.task;

import android.app.Application;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.db.EventStore;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;

/**
 * Started with the SDK: opens the event store, schedules the push timer once, and runs the
 * heartbeat while the app is resumed.
 */
public final class TaskStarter {

    private static boolean pushTimerScheduled;

    private TaskStarter() {
    }

    public static synchronized void start(Application application) {
        EventStore.init(application);
        TPFSdk.getInstance().setActivityListener(new TPFDefaultActivityListener() {
            @Override
            public void onResume() {
                TaskManager.INSTANCE.startHeartbeat();
            }

            @Override
            public void onPause() {
                TaskManager.INSTANCE.pauseHeartbeat();
            }
        });
        if (!pushTimerScheduled) {
            pushTimerScheduled = true;
            TaskManager.INSTANCE.schedulePushTimer(new PushConfig());
        }
    }
}
