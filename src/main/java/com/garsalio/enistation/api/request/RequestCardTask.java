/*
 * Fetches card-request data for a token and site and hands the parsed GetRequestCardResponse to a
 * RequestCardCallback. run posts a two-key JSON body and reads the reply only when the HTTP status
 * is 200. It then also requires the result statusCode to be 200 before calling onRequestCard.
 * Failures at either level, and any Throwable, are routed to the matching show method through
 * postToUi.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.model.response.GetRequestCardResponse;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class RequestCardTask extends ApiTask<RequestCardCallback> {

    private String site;

    private String token;

    /**
     * Takes token before site, the same order in which ApiClient.getRequestCard passes them.
     */
    public RequestCardTask(final ApiClient apiClient, RequestCardCallback cardCallback, final String token, final String site) {
        super(apiClient, cardCallback);

        this.token = token;
        this.site = site;
    }

    @Override
    public final void run() {

        try {
            final HttpPost httpPost = new HttpPost("https://ws.loyalty-service.example:443/ws_app-1.0/api/general/get-request-card");
            httpPost.setHeader("Content-Type", "application/json");

            final JSONObject jsonBody = new JSONObject();

            jsonBody.put("token", this.token);
            jsonBody.put("site", this.site);

            httpPost.setEntity(new StringEntity(jsonBody.toString()));

            final HttpResponse httpResponse = this.execute(httpPost);

            final StatusLine statusLine = httpResponse.getStatusLine();
            if (statusLine.getStatusCode() == 200) {
                byte[] readBuffer = DialogUtils.readAllBytes(httpResponse.getEntity().getContent());

                // Example: HTTP 200 with a result statusCode of 401 calls showErrorMessage with
                // the body's errorMsg, not onRequestCard.
                final GetRequestCardResponse requestCardResponse = mapper.readValue(readBuffer, GetRequestCardResponse.class);
                if (requestCardResponse.getResult().getStatusCode() == 200) {
                    this.callback.postToUi(new Runnable() {

                        @Override
                        public final void run() {
                            RequestCardTask.this.callback.onRequestCard(requestCardResponse);
                        }
                    });
                } else {
                    this.callback.postToUi(new Runnable() {

                        @Override
                        public final void run() {
                            RequestCardTask.this.callback.showErrorMessage(requestCardResponse.getResult().getErrorMsg());
                        }
                    });
                }
            } else {
                // For a non-200 HTTP status the body is left unread and only the numeric code is
                // reported.
                this.callback.postToUi(new Runnable() {

                    @Override
                    public final void run() {
                        RequestCardTask.this.callback.showStatusError(statusLine.getStatusCode());
                    }
                });
            }
        } catch (final Throwable e) {
            // Catches everything, so errors in building the JSON, making the call, reading the
            // stream or mapping the body all surface as showException.
            this.callback.postToUi(new Runnable() {
                @Override
                public void run() {
                    RequestCardTask.this.callback.showException(e);
                }
            });
        }
    }
}
