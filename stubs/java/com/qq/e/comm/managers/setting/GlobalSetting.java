/* Stand-in for the ad service library (com.qq.e): only the members the project calls; see README. */
package com.qq.e.comm.managers.setting;

/** Stores what the project set; -1 means never set. */
public class GlobalSetting {

    private static volatile int sChannel = -1;
    private static volatile int sPersonalizedState = -1;

    public static void setChannel(int channel) {
        sChannel = channel;
    }

    public static void setPersonalizedState(int state) {
        sPersonalizedState = state;
    }

    public static int getChannel() {
        return sChannel;
    }

    public static int getPersonalizedState() {
        return sPersonalizedState;
    }
}
