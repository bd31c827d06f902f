/*
 * Run by TPFSdk.onAgreeProtocol, in the order the listeners were added.
 */
package com.telvonix.sdk.listen;

/**
 * Told once the player has agreed to the privacy terms.
 */
public interface ITPFAgreeProtocolListener {
    void onAgree();
}
