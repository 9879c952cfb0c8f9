/*
 * Sends a points donation request as a JSON POST and tells a DonatePointsCallback whether it
 * worked. Success needs two checks: the HTTP status must be 200, and so must the status code
 * inside the mapped DonatePointsResult. If the inner check fails, the server's error message is
 * shown. If the HTTP check fails, the status is shown, and any thrown failure shows the exception.
 * Every outcome is delivered through postToUi.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.model.response.DonatePointsResult;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class DonatePointsTask extends ApiTask<DonatePointsCallback> {

    /**
     * The four request values are kept as strings and written unchanged into the JSON body.
     */
    private final String site;
    private final String token;
    private final String cardCode;
    private final String points;

    public DonatePointsTask(ApiClient apiClient, DonatePointsCallback callback,
            String site, String token, String cardCode, String points) {
        super(apiClient, callback);
        this.site = site;
        this.token = token;
        this.cardCode = cardCode;
        this.points = points;
    }

    @Override
    public final void run() {
        try {
            String url = "https://ws.station-service.example:443/ws_eni_app-1.0/api/general/donate-points";
            HttpPost httpPost = new HttpPost(url);
            httpPost.setHeader("Content-Type", "application/json");
            // The keys are the server's field names. org.json's put drops a key whose value is
            // null, so a null field is left out of the body rather than sent as null.
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("site", site);
            jSONObject.put("token", this.token);
            jSONObject.put("codCartaDestination", this.cardCode);
            jSONObject.put("punti", this.points);
            httpPost.setEntity(new StringEntity(jSONObject.toString()));

            final HttpResponse response = execute(httpPost);
            // statusLine is final so the anonymous Runnable below can capture it.
            final StatusLine statusLine = response.getStatusLine();
            // Example: HTTP 200 with an inner status of 500 ends in showErrorMessage with the
            // inner error text. HTTP 503 ends in showStatusError(503) without reading the body.
            if (statusLine.getStatusCode() == 200) {
                final byte[] content = DialogUtils.readAllBytes(response.getEntity().getContent());
                final DonatePointsResult result = mapper.readValue(content, DonatePointsResult.class);
                if (result.getDonatePointsContent().getStatusCode() == 200) {
                    callback.postToUi(new Runnable() {
                        @Override
                        public final void run() {
                            result.getDonatePointsContent().getDonatePointsSet();
                            // onSuccess is given nothing from the mapped result.
                            callback.onSuccess();
                        }
                    });
                } else {
                    callback.postToUi(new Runnable() {
                        @Override
                        public final void run() {
                            callback.showErrorMessage(result.getDonatePointsContent().getErrorMsg());
                        }
                    });
                }
            } else {
                callback.postToUi(new Runnable() {
                    @Override
                    public final void run() {
                        callback.showStatusError(statusLine.getStatusCode());
                    }
                });
            }
        } catch (final Throwable e) {
            callback.postToUi(new Runnable() {
                @Override
                public final void run() {
                    callback.showException(e);
                }
            });
        }
    }


}
