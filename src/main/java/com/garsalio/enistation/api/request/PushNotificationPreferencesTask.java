/*
 * Loads the push notification preferences for a token and passes the parsed response to a
 * PushNotificationPreferencesCallback. run sends a one-key JSON body and maps a 200 reply to
 * GetPushNotificationPreferencesResponse. It then checks the result statusCode inside that
 * response before choosing which callback method to call. On success the callback gets the full
 * response object rather than a single field, and every outcome is delivered through postToUi.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.model.response.GetPushNotificationPreferencesResponse;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class PushNotificationPreferencesTask extends ApiTask<PushNotificationPreferencesCallback> {

    /**
     * Set only in the constructor and read once by run to build the body.
     */
    private String token;

    public PushNotificationPreferencesTask(final ApiClient apiClient, PushNotificationPreferencesCallback preferencesCallback, final String token) {
        super(apiClient, preferencesCallback);
        this.token = token;
    }

    @Override
    public final void run() {

        try {
            final HttpPost httpPost = new HttpPost("https://ws.loyalty-service.example:443/ws_app-1.0/api/app/get-push-notification-preferences");
            httpPost.setHeader("Content-Type", "application/json");
            final JSONObject jsonBody = new JSONObject();
            jsonBody.put("token", this.token);
            httpPost.setEntity(new StringEntity(jsonBody.toString()));
            final HttpResponse httpResponse = this.execute(httpPost);
            final StatusLine statusLine = httpResponse.getStatusLine();
            // The body is read and mapped only for HTTP 200; any other code goes straight to
            // showStatusError.
            if (statusLine.getStatusCode() == 200) {
                byte[] readBuffer = DialogUtils.readAllBytes(httpResponse.getEntity().getContent());

                final GetPushNotificationPreferencesResponse pushNotificationPreferencesResponse = mapper.readValue(readBuffer, GetPushNotificationPreferencesResponse.class);
                if (pushNotificationPreferencesResponse.getResult().getStatusCode() == 200) {
                    this.callback.postToUi(new Runnable() {

                        @Override
                        public final void run() {
                            PushNotificationPreferencesTask.this.callback.onPushNotificationPreferences(pushNotificationPreferencesResponse);
                        }
                    });
                } else {
                    this.callback.postToUi(new Runnable() {

                        @Override
                        public final void run() {
                            // A null errorMsg is replaced with an empty string, so
                            // showErrorMessage always receives a non-null argument from this task.
                            // The other tasks pass errorMsg through unchanged.
                            PushNotificationPreferencesTask.this.callback.showErrorMessage(pushNotificationPreferencesResponse.getResult().getErrorMsg() != null ? pushNotificationPreferencesResponse.getResult().getErrorMsg() : "");
                        }
                    });
                }
            } else {
                this.callback.postToUi(new Runnable() {

                    @Override
                    public final void run() {
                        PushNotificationPreferencesTask.this.callback.showStatusError(statusLine.getStatusCode());
                    }
                });
            }
        } catch (final Throwable e) {
            // Any Throwable from the request, the mapping or a null result ends here and is passed
            // to showException.
            this.callback.postToUi(new Runnable() {
                @Override
                public void run() {
                    PushNotificationPreferencesTask.this.callback.showException(e);
                }
            });
        }
    }
}
