// Stand-in for the Facebook Android SDK 3.x class com.facebook.Request (sign-in service, not
// rebuilt): the "me" request answers the user the session signed in, on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    /**
     * Returns nothing, unlike the SDK's executeAsync, which gives a RequestAsyncTask.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphUser user = session != null ? session.getUser() : null;
                Response response = new Response(user == null
                        ? new Exception("Session is not open.") : null);
                if (callback != null) {
                    callback.onCompleted(user, response);
                }
            }
        });
    }
}
