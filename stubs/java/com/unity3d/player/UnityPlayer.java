/* Stand-in for the Unity engine's player: only UnitySendMessage, which prints what the game receives; see README. */
package com.unity3d.player;

/**
 * Only prints the target object, method and message to standard output; Unity would call that
 * method on the named scene object.
 */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + " " + message);
    }
}
