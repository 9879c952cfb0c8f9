/*
 * Base for the API tests. Before each test it launches EniStation and takes the ApiClient for that
 * activity. It also supplies what every callback is built with: a new Handler, the activity as
 * progress listener, and its support FragmentManager. A test passes a callback that writes its
 * answer into an AtomicReference, then calls await, which waits through Host.waitFor until the
 * reference is set, returns the value and clears it. login also stores the login set in
 * SessionManager, which token() reads, so it must run before any call that needs the token.
 */
package com.garsalio.enistation.network;

import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.api.request.LoginContentCallback;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.model.response.LoginContent;
import com.garsalio.enistation.standin.Host;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;

/**
 * What the API tests share: the app started against the stand-in with fresh data, ApiClient as
 * the screens get it, the handler, activity and fragment manager the screens build their
 * callbacks with, and a wait on the main looper for the callback's answer.
 */
public abstract class ApiCallTest {

    protected EniStation activity;
    /** The screens pass their activity, which shows and hides the progress. */
    protected ActivityProgressListener progress;
    protected ApiClient api;

    @Before
    public void startApp() {
        activity = Host.launch(null).get();
        progress = activity;
        api = ApiClient.getInstance(activity);
    }

    protected Handler handler() {
        // Created on the test's thread, which under Robolectric is the main looper, so answers
        // posted through it are handled there.
        return new Handler();
    }

    protected FragmentManager manager() {
        return activity.getSupportFragmentManager();
    }

    /** Waits for the callback to fill the box; fails with what the screen shows (an error dialog) if it does not. */
    protected <T> T await(AtomicReference<T> box) {
        assertTrue("no answer; on screen: " + Host.screen(activity), Host.waitFor(() -> box.get() != null));
        T value = box.get();
        // Clearing lets one reference carry several calls in a row; a value left in it would make
        // the next await return at once with the old answer.
        box.set(null);
        return value;
    }

    /** Logs in as the login screen does and keeps the login set in the session, where later calls read token and site. */
    protected LoginContent login(String mail, String password) {
        AtomicReference<LoginContent> box = new AtomicReference<>();
        api.login(new LoginContentCallback(handler(), progress, manager()) {
            @Override
            public void onLoginContentLoaded(LoginContent loginContent) {
                box.set(loginContent);
            }
        }, mail, password);
        LoginContent content = await(box);
        SessionManager.getInstance().setLoginSet(content.getLoginSet());
        return content;
    }

    protected String token() {
        // Reads the token of the last login stored by login(); a login done by any other call does
        // not change it.
        return SessionManager.getInstance().getLoginSet().getToken();
    }
}
