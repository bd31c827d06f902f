/*
 * Fixed pool of two threads with an unbounded queue, so extra tasks wait instead of being
 * rejected, and idle core threads are kept.
 */
package com.telvonix.sdk.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the events that are sent at once, two at a time.
 */
public class EventExecutor extends ThreadPoolExecutor {

    public EventExecutor() {
        super(2, 2, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }
}
