// Stand-in for the Facebook Android SDK 3.x class com.facebook.Session (sign-in service, not
// rebuilt). No network and no token: opening signs in the user named by the system property
// "facebook.standin.user" (see GraphUser); without it the sign-in is cancelled as a user would.
// State changes reach the registered StatusCallbacks on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class Session {

    /**
     * System property naming the user a sign-in gives, as Graph fields "key=value" joined by ';',
     * e.g. "id=1234;first_name=Mario;last_name=Rossi;email=mario.rossi@example.com".
     */
    public static final String USER_PROPERTY = "facebook.standin.user";

    /** Message of the exception a cancelled sign-in reports. */
    static final String CANCELED_MESSAGE = "User canceled log in.";

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession;

    /** Helpers whose host is resumed; their callbacks follow the active session. */
    private static final List<UiLifecycleHelper> resumedHelpers = new ArrayList<UiLifecycleHelper>();

    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SessionState state = SessionState.CREATED;
    private List<String> readPermissions = new ArrayList<String>();
    private GraphUser user;

    public static Session getActiveSession() {
        return activeSession;
    }

    /**
     * Makes a new active session with the given read permissions and signs in. The state change
     * is delivered to the callbacks of the resumed UiLifecycleHelpers.
     */
    public static Session openActiveSession(List<String> readPermissions) {
        Session session = new Session();
        if (readPermissions != null) {
            session.readPermissions = new ArrayList<String>(readPermissions);
        }
        setActiveSession(session);
        session.signIn();
        return session;
    }

    /**
     * Package-private here, while the SDK's Session.setActiveSession is public.
     */
    static void setActiveSession(Session session) {
        if (activeSession != null) {
            for (UiLifecycleHelper helper : resumedHelpers) {
                activeSession.removeCallback(helper.getCallback());
            }
        }
        activeSession = session;
        if (session != null) {
            for (UiLifecycleHelper helper : resumedHelpers) {
                session.addCallback(helper.getCallback());
            }
        }
    }

    static void helperResumed(UiLifecycleHelper helper) {
        if (!resumedHelpers.contains(helper)) {
            resumedHelpers.add(helper);
        }
        if (activeSession != null) {
            activeSession.addCallback(helper.getCallback());
        }
    }

    static void helperPaused(UiLifecycleHelper helper) {
        resumedHelpers.remove(helper);
        if (activeSession != null) {
            activeSession.removeCallback(helper.getCallback());
        }
    }

    void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Goes from CREATED straight to OPENED or CLOSED_LOGIN_FAILED; the SDK passes through OPENING
     * first and reports that state to the callbacks too.
     */
    private void signIn() {
        GraphUser signedIn = userFromSetting();
        if (signedIn == null) {
            changeState(SessionState.CLOSED_LOGIN_FAILED, new Exception(CANCELED_MESSAGE));
        } else {
            user = signedIn;
            changeState(SessionState.OPENED, null);
        }
    }

    /**
     * The user USER_PROPERTY names, or null when it is unset. "email" and "birthday" are given
     * only with the read permissions "email" and "user_birthday". A missing "name" is first and
     * last name joined, a missing "timezone" the host's offset in hours, a missing "verified" true.
     */
    private GraphUser userFromSetting() {
        String setting = System.getProperty(USER_PROPERTY);
        if (setting == null || setting.trim().length() == 0) {
            return null;
        }
        Map<String, Object> fields = new HashMap<String, Object>();
        for (String pair : setting.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        if (!readPermissions.contains("email")) {
            fields.remove("email");
        }
        if (!readPermissions.contains("user_birthday")) {
            fields.remove("birthday");
        }
        if (!fields.containsKey("name") && fields.containsKey("first_name")) {
            Object last = fields.get("last_name");
            fields.put("name", fields.get("first_name") + (last != null ? " " + last : ""));
        }
        if (!fields.containsKey("timezone")) {
            // Integer division drops part-hour offsets (+5:30 gives 5), while Graph's timezone is
            // a fractional number of hours.
            fields.put("timezone", TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000);
        }
        if (!fields.containsKey("verified")) {
            fields.put("verified", Boolean.TRUE);
        }
        return new GraphUser(fields);
    }

    public final boolean isOpened() {
        return state.isOpened();
    }

    /** The signed-in user while the session is open, else null. */
    GraphUser getUser() {
        return isOpened() ? user : null;
    }

    public final void closeAndClearTokenInformation() {
        user = null;
        if (!state.isClosed()) {
            changeState(SessionState.CLOSED, null);
        }
    }

    private void changeState(final SessionState newState, final Exception exception) {
        state = newState;
        for (final StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.call(Session.this, newState, exception);
                }
            });
        }
    }

    @Override
    public String toString() {
        return "Session{state=" + state + ", permissions=" + readPermissions + "}";
    }
}
