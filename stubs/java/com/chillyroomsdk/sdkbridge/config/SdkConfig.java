/* Stand-in for the game's Unity bridge (host program): the game's settings; see README. */
package com.chillyroomsdk.sdkbridge.config;

public class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();

    /**
     * The game this build is; "1" is the game whose paid orders the server keeps.
     */
    public String gameId = "1";

    public static SdkConfig getInstance() {
        return INSTANCE;
    }
}
