// Stand-in for the Facebook Android SDK 3.x class com.facebook.UiLifecycleHelper (sign-in service,
// not rebuilt): while its host is resumed, its StatusCallback hears every state change of the
// active Session.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

    private final Activity activity;
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    Session.StatusCallback getCallback() {
        return callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        // Nothing is cached between runs, so there is no session to restore.
    }

    public void onResume() {
        Session.helperResumed(this);
    }

    /** The stand-in signs in without another activity, so no result is expected here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Saves nothing, where the SDK stores the session in the bundle for onCreate to restore.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
        Session.helperPaused(this);
    }

    public void onDestroy() {
        Session.helperPaused(this);
    }
}
