// Stand-in for the Facebook Android SDK 3.x class com.facebook.SessionState (sign-in service, not
// rebuilt): the states a stand-in Session goes through.
package com.facebook;

/**
 * Lacks the SDK's CREATED_TOKEN_LOADED, OPENING and OPENED_TOKEN_UPDATED, so isOpened holds only
 * for OPENED.
 */
public enum SessionState {
    CREATED,
    OPENED,
    CLOSED_LOGIN_FAILED,
    CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }

    public boolean isClosed() {
        return this == CLOSED || this == CLOSED_LOGIN_FAILED;
    }
}
