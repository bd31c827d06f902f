/* Stand-in for the game's Unity bridge (host program): the player the game knows; see README. */
package com.chillyroomsdk.sdkbridge.config;

public class UserInfo {
    public String UserId = "";
}
