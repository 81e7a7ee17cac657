// Plain stand-in of the ad network SDK: the listener of a session's creation. Not the real SDK.
package com.nativex.monetization.listeners;

public interface SessionListener {
    void createSessionCompleted(boolean success, boolean isNewlyAuthedUser, String sessionId);
}
