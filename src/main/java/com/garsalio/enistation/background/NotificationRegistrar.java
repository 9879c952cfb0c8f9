/*
 * Registers the device for push messages in two steps. A background AsyncTask gets a GCM token and
 * retries with growing waits until it succeeds. Then, on the main thread, the app server is sent
 * the login token, the push setting, the GCM token and an Azure id. When no Azure id is stored
 * yet, or push registration answers with status 410, a new id is fetched first and registration
 * runs again, after which GeofenceFacade is re-initialised with the stored id and refreshes its
 * geofences.
 */
package com.garsalio.enistation.background;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.GetIdAzureResponse;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.api.request.GetIdAzureCallback;
import com.garsalio.enistation.api.request.PushRegistrationCallback;
import com.garsalio.enistation.preferences.AppPreferences;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import it.reply.open.geopushlib.GeofenceFacade;
import it.reply.open.geopushlib.result.bean.GeofenceOperationResult;
import it.reply.open.geopushlib.result.listener.GeofenceResultListener;

/**
 * This class handles the registration of the device token to the GCM and to the eni server
 */
public final class NotificationRegistrar {

    /**
     * Created by the first getInstance call; every later call swaps in the caller's context and
     * activity, so callbacks use the most recent ones.
     */
    public static NotificationRegistrar instance;
    ActivityProgressListener activity;
    FragmentManager fragmentManager;
    Context context;
    /**
     * Null until the first register finishes, so a sync before that sends a null token.
     */
    String gcmToken;

    private NotificationRegistrar(Context context, ActivityProgressListener activity) {
        this.context = context;
        this.activity = activity;
    }

    public static NotificationRegistrar getInstance(Context context, ActivityProgressListener activity) {
        if (instance == null) {
            instance = new NotificationRegistrar(context, activity);
        } else {
            instance.context = context;
            instance.activity = activity;
        }
        return instance;
    }

    /**
     * Register this device with GCM and then to ENI server
     *
     * @param fragmentManager the fragment manager for items creations
     */
    public final void register(FragmentManager fragmentManager) {

        // The token fetch blocks, so it runs in doInBackground; onPostExecute then makes the
        // server calls on the main thread.
        AsyncTask<Void, Void, String> registerInBackground = new AsyncTask<Void, Void, String>() {

            private boolean tokenChanged = true;

            private String fetchGcmToken() {

                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
                String regid = null;
                // The wait doubles after each failed attempt (1000, 2000, 4000 ms and so on), with
                // no limit on the number of attempts.
                long timeToWait = 1000;

                do {

                    try {

                        String oldToken = AppPreferences.getInstance().getGcm();

                        regid = gcm.register("YOUR_GCM_SENDER_ID");

                        // The stored value is read before the new token is saved, so this compares
                        // the previous token with the new one.
                        tokenChanged = !oldToken.equals(regid);
                        AppPreferences.getInstance().setGcm(regid);

                        new StringBuilder("Gcm token changed ").append(tokenChanged);

                    } catch (IOException e) {
                        new StringBuilder("Error registering device on Google for push notifications, retrying in ").append(timeToWait).append(" milliseconds");
                        try {
                            Thread.sleep(timeToWait);
                        } catch (InterruptedException ignored) {
                        }
                        timeToWait *= 2;
                    }

                } while (regid == null);

                // Only a non-null token gets here, since the loop repeats until gcm.register
                // returns one.
                return regid;

            }

            @Override
            protected final String doInBackground(Void... params) {
                return fetchGcmToken();
            }

            @Override
            protected final void onPostExecute(String tokens) {
                gcmToken = tokens;

                // With no stored Azure id, the id is fetched first and registration runs in its
                // callback, because push registration sends that id.
                if (AppPreferences.getInstance().getAzureId().isEmpty()) {

                    ApiClient apiClient = ApiClient.getInstance(context);
                    // context is cast to ActivityProgressListener, so it must implement it or a
                    // ClassCastException is thrown; the same holds in syncWithServer.
                    apiClient.getIdAzure(new GetIdAzureCallback(new Handler(), (ActivityProgressListener) context, NotificationRegistrar.this.fragmentManager) {
                        @Override
                        public final void showStatusError(int status) {

                        }

                        @Override
                        public final void onIdReceived(GetIdAzureResponse res) {
                            String id = res.getIsAzure();
                            AppPreferences.getInstance().setAzureId(id);

                            // This automatic registration turns push on and shows no progress
                            // dialog.
                            syncWithServer(true, false);

                            // Read back after setAzureId, so the geofence setup uses the id just
                            // saved.
                            String oldToken = AppPreferences.getInstance().getAzureId();
                            GeofenceFacade.init(context.getApplicationContext(), new GeofenceFacade.Config(oldToken));
                            GeofenceFacade.refreshGeofances(context.getApplicationContext(), new GeofenceResultListener() {

                                @Override
                                public void onGeofencesOperationPerformed(GeofenceOperationResult result) {
                                    result.isSuccess();
                                }
                            });

                        }

                        @Override
                        public final void showErrorMessage(String message) {

                        }

                        @Override
                        public final void showException(Throwable t) {


                        }
                    });

                } else {

                    syncWithServer(true, false);

                    String oldToken = AppPreferences.getInstance().getAzureId();
                    GeofenceFacade.init(context.getApplicationContext(), new GeofenceFacade.Config(oldToken));
                    GeofenceFacade.refreshGeofances(context.getApplicationContext(), new GeofenceResultListener() {

                        @Override
                        public void onGeofencesOperationPerformed(GeofenceOperationResult result) {
                            result.isSuccess();
                        }
                    });

                }


            }

        };

        // executeOnExecutor exists only from Honeycomb on, where plain execute runs tasks one at a
        // time; the thread pool keeps the retry loop from holding up other AsyncTasks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            registerInBackground.execute();
        } else {
            registerInBackground.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Set after the task starts; onPostExecute is queued on the main thread, so when register
        // is called from that thread this field is set before the callbacks read it.
        this.fragmentManager = fragmentManager;

    }

    /**
     * @param withProgress if the operation must be performed with a progress dialog shown.
     */
    public final void sync(final Boolean withPush, Boolean withProgress) {
        // withProgress is unboxed when passed on, so a null value throws NullPointerException.
        syncWithServer(withPush, withProgress);
    }

    /**
     * Shows progress if asked, then calls pushRegistration; every outcome hides the progress again
     * when it was shown.
     */
    private void syncWithServer(final Boolean withPush, final boolean withProgress) {

        if (withProgress) {
            activity.showProgress(false);
        }

        // Without a login set, the request carries a null login token.
        String token = SessionManager.getInstance().getLoginSet() != null ? SessionManager.getInstance().getLoginSet().getToken() : null;

        ApiClient apiClient = ApiClient.getInstance(context);
        apiClient.pushRegistration(new PushRegistrationCallback(new Handler(), (ActivityProgressListener) context, fragmentManager) {

            @Override
            public final void onSuccess() {

                // A null withPush leaves the stored push setting unchanged.
                if (withPush != null) {
                    AppPreferences.getInstance().setPushNotificationsEnabled(withPush);
                }

                if (withProgress) {
                    NotificationRegistrar.this.activity.hideProgress();
                }

            }

            @Override
            public final void showStatusError(int status) {

                if (withProgress) {
                    NotificationRegistrar.this.activity.hideProgress();
                }

                // Status 410 starts a fresh Azure id fetch; once the id is saved, registration
                // repeats with push on and the same progress choice.
                if (status == 410) {

                    ApiClient apiClient = ApiClient.getInstance(context);
                    apiClient.getIdAzure(new GetIdAzureCallback(new Handler(), (ActivityProgressListener) context, fragmentManager) {
                        @Override
                        public final void showStatusError(int status) {

                        }

                        @Override
                        public final void onIdReceived(GetIdAzureResponse res) {
                            String id = res.getIsAzure();
                            AppPreferences.getInstance().setAzureId(id);

                            syncWithServer(true, withProgress);

                            String oldToken = AppPreferences.getInstance().getAzureId();
                            GeofenceFacade.init(context.getApplicationContext(), new GeofenceFacade.Config(oldToken));
                            GeofenceFacade.refreshGeofances(context.getApplicationContext(), new GeofenceResultListener() {

                                @Override
                                public void onGeofencesOperationPerformed(GeofenceOperationResult result) {
                                    result.isSuccess();
                                }
                            });

                        }

                        @Override
                        public final void showErrorMessage(String message) {

                        }

                        @Override
                        public final void showException(Throwable t) {


                        }
                    });

                }

            }

            @Override
            public final void showErrorMessage(String message) {

                if (withProgress) {
                    NotificationRegistrar.this.activity.hideProgress();
                }

            }

            @Override
            public final void showException(Throwable t) {

                if (withProgress) {
                    NotificationRegistrar.this.activity.hideProgress();
                }

            }

        }, token, withPush, gcmToken, AppPreferences.getInstance().getAzureId());
    }

}
