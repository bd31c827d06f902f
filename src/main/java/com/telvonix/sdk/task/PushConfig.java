/*
 * Reads the push interval from the config on every call, following the latest init's config.
 */
package com.telvonix.sdk.task;

import com.telvonix.sdk.TPFSdk;

public class PushConfig {

    /**
     * Seconds between two pushes of stored events: the config's PushInterval, 60 when absent.
     */
    public long getPushInterval() {
        return TPFSdk.getInstance().getTpfConfig().getInt("PushInterval", 60);
    }
}
