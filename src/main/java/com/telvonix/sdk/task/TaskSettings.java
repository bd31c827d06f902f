/*
 * Holds the fixed batch size of 50 stored events per push.
 */
package com.telvonix.sdk.task;

public class TaskSettings {

    /**
     * The most stored events that one push sends.
     */
    public static int getBatchSize() {
        return 50;
    }
}
