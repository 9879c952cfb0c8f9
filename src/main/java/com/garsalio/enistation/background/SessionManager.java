/*
 * Holds the signed-in session in one process-wide instance and keeps parts of it in the
 * "session_preferences" file. Static methods save and load credentials, encrypted with
 * DeviceCipher, and vehicles as Gson JSON; instance methods keep the login set, credentials, user
 * data and configuration in memory. Setting user data starts a fresh RefreshScheduler and
 * PointsBalancePoller, and logout stops them.
 */
package com.garsalio.enistation.background;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.garsalio.enistation.model.VehiclesSet;
import com.garsalio.enistation.model.response.ConfigurationFile;
import com.garsalio.enistation.model.response.FacebookUserData;
import com.garsalio.enistation.model.response.GetUserData2015Response;
import com.garsalio.enistation.model.response.LoginData;
import com.garsalio.enistation.model.response.LoginSet;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Class which handles the sessions for users
 */
public final class SessionManager {

    /**
     * Created on the first getInstance call and shared by every caller for the life of the
     * process.
     */
    private static SessionManager instance;
    private boolean offlineCardsDialogShown = false;
    private RefreshScheduler refreshTimer;
    private PointsBalancePoller helper;
    private FacebookUserData facebookUser;
    private GetUserData2015Response userData;
    /**
     * Lookup map built from the last saved or loaded configuration file; null when none exists.
     */
    private HashMap<String, String> configuration;
    /**
     * Kept in memory only; RefreshScheduler uses them to log in again.
     */
    private String loginEmail, loginPassword;
    /**
     * Set on login and by the periodic refresh, cleared by logout; its token is sent with push
     * registration.
     */
    private LoginSet loginSet;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * Removes only the credential keys; vehicles, configuration and the offline-cards flag stay in
     * preferences, while the in-memory flag is reset.
     */
    public static void clearSession(Context context) {

        getInstance().offlineCardsDialogShown = false;

        // Clean credentials.
        SharedPreferences preferences = context.getSharedPreferences("session_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.remove("key_email")
                .remove("key_auto_login")
                .remove("key_password")
                .remove("key_facebook_id");

        editor.apply();

    }

    /**
     * This method and loadVehicles are static synchronized, so both lock the class and never run
     * at the same time.
     */
    public static synchronized void saveVehicles(Context context, VehiclesSet vehicles) {

        Gson gson = new Gson();

        SharedPreferences preferences = context.getSharedPreferences("session_preferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("key_vehicles", gson.toJson(vehicles));
        editor.apply();

    }

    /**
     * Email, password and Facebook id are stored as DeviceCipher hex, so DeviceCipher.init must
     * have run first.
     */
    public static void saveCredentials(Context context, String email, String password, String facebookId, boolean autoLogin) {

        SharedPreferences settings = context.getSharedPreferences("session_preferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();

        // Only one login mode is kept: a Facebook id clears email and password, and otherwise the
        // id is cleared. Putting null for a string preference removes its key.
        if (facebookId != null) {
            editor.putString("key_facebook_id", DeviceCipher.encrypt(facebookId));
            editor.putString("key_email", null);
            editor.putString("key_password", null);
        } else {
            editor.putString("key_facebook_id", null);
            editor.putString("key_email", DeviceCipher.encrypt(email));
            editor.putString("key_password", DeviceCipher.encrypt(password));
        }

        editor.putBoolean("key_auto_login", autoLogin);

        editor.apply();

    }

    public static void saveOfflineCardsDialogShown(Context context, boolean on) {

        SharedPreferences preferences = context.getSharedPreferences("session_preferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("key_show_offline_cards_dialog", on);
        editor.apply();

    }

    public static LoginData loadCredentials(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("session_preferences", Context.MODE_PRIVATE);

        LoginData result = null;

        // All three keys must exist, so credentials saved with a Facebook id, which removes email
        // and password, load as null, and hasCredentials then returns false.
        if (preferences.contains("key_email")
                && preferences.contains("key_auto_login")
                && preferences.contains("key_password")) {

            // Each stored value is decrypted only when present; the auto-login flag defaults to
            // false.
            String email = preferences.getString("key_email", null);

            if (email != null) {
                email = DeviceCipher.decrypt(email);
            }

            String password = preferences.getString("key_password", null);

            if (password != null) {
                password = DeviceCipher.decrypt(password);
            }

            String facebookId = preferences.getString("key_facebook_id", null);

            if (facebookId != null) {
                facebookId = DeviceCipher.decrypt(facebookId);
            }

            boolean autoLogin = preferences.getBoolean("key_auto_login", false);

            result = new LoginData(email, password, facebookId, autoLogin);

        }

        return result;

    }

    public static boolean hasCredentials(Context context) {
        return loadCredentials(context) != null;
    }

    public static synchronized VehiclesSet loadVehicles(Context context) {

        Gson gson = new Gson();

        VehiclesSet set;

        // A null context and a missing vehicles key both give a new empty VehiclesSet.
        if (context != null) {

            SharedPreferences preferences = context.getSharedPreferences("session_preferences", Context.MODE_PRIVATE);

            if (preferences.contains("key_vehicles")) {
                set = gson.fromJson(preferences.getString("key_vehicles", null), VehiclesSet.class);
            } else {
                set = new VehiclesSet();
            }

        } else {
            set = new VehiclesSet();
        }

        return set;

    }

    public final void saveConfiguration(Context context, ConfigurationFile configurationFile) {

        Gson gson = new Gson();

        // A null file means reload: the last saved file is read back and mapped, or configuration
        // becomes null when none was saved. A non-null file is saved first and then mapped.
        if (configurationFile == null) {

            SharedPreferences preferences = context.getSharedPreferences("session_preferences", Context.MODE_PRIVATE);

            if (preferences.contains("key_configuration_file")) {
                ConfigurationFile configuration = gson.fromJson(preferences.getString("key_configuration_file", null), ConfigurationFile.class);
                this.configuration = configuration.getMappedConfigurationFile();
            } else {
                this.configuration = null;
            }

        } else {

            SharedPreferences preferences = context.getSharedPreferences("session_preferences", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("key_configuration_file", gson.toJson(configurationFile));
            editor.apply();

            this.configuration = configurationFile.getMappedConfigurationFile();

        }

    }

    public final void setFacebookUser(FacebookUserData facebookUser) {
        this.facebookUser = facebookUser;
    }

    /**
     * Passing null only clears the data; non-null data stops any running refresh scheduler and
     * poller and starts new ones with the given activity and handler.
     */
    public final void setUserData(GetUserData2015Response userData, FragmentActivity activity, Handler handler) {
        this.userData = userData;
        if (userData != null) {
            // Fresh user data (after the old-user switch, a card change, ...) replaces the
            // schedulers, so those running stop: logout can only stop the last ones.
            if (refreshTimer != null)
                refreshTimer.stop();
            if (helper != null)
                helper.stop();
            // Constructing these starts their timers; RefreshScheduler first fires 25 minutes
            // later.
            this.refreshTimer = new RefreshScheduler(activity, handler);
            this.helper = new PointsBalancePoller(activity, handler);
        }
    }

    public final void setLoginSet(LoginSet loginSet) {
        this.loginSet = loginSet;
    }

    public final void setLoginEmail(String loginEmail) {
        this.loginEmail = loginEmail;
    }

    public final void setOfflineCardsDialogShown(boolean offlineCardsDialogShown) {
        this.offlineCardsDialogShown = offlineCardsDialogShown;
    }

    public final void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public final boolean hasUserData() {
        return this.userData != null;
    }

    /**
     * setUserData leaves the schedulers alone when given null, so they are stopped here; the
     * references themselves stay.
     */
    public final void logout() {

        loginSet = null;
        setUserData(null, null, null);

        if (refreshTimer != null)
            refreshTimer.stop();

        if (helper != null)
            helper.stop();

    }

    public final LoginSet getLoginSet() {
        return loginSet;
    }

    public final GetUserData2015Response getUserData() {
        return userData;
    }

    /**
     * Maps "WM" and "WN" to "YN" and returns any other site value unchanged, so "WM" gives "YN".
     * Without a login set it returns null.
     */
    public final String getSiteCode() {

        String result;

        if (loginSet != null) {

            if (!loginSet.getSiteCorrect().equals("WM") && !loginSet.getSiteCorrect().equals("WN")) {
                result = loginSet.getSiteCorrect();
            } else {
                result = "YN";
            }

        } else {
            result = null;
        }

        return result;

    }

    public final String getLoginEmail() {
        return loginEmail;
    }

    public final String getLoginPassword() {
        return loginPassword;
    }

    /**
     * This in-memory flag is separate from the value that saveOfflineCardsDialogShown writes to
     * preferences.
     */
    public final boolean isOfflineCardsDialogShown() {
        return offlineCardsDialogShown;
    }

    public final FacebookUserData getFacebookUser() {
        return facebookUser;
    }

    public final HashMap<String, String> getConfiguration() {
        return configuration;
    }

}
