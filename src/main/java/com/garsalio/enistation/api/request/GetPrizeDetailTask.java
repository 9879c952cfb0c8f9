/*
 * Fetches one prize's details in the background. run posts a JSON body holding site and prizeId,
 * checks the HTTP status, deserializes the body into PrizeDetailResult, then checks the status
 * code carried inside that body. The result reaches the callback through postToUi as one of four
 * outcomes. These are onPrizeDetailLoaded when both codes are 200, showErrorMessage when only the
 * inner code differs, showStatusError for any other HTTP code, and showException for anything
 * thrown along the way. execute and mapper are inherited from ApiTask.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.model.response.PrizeDetailResult;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class GetPrizeDetailTask extends ApiTask<PrizeDetailCallback> {
    private final String site;
    private final String prizeId;

    /**
     * Arguments run prizeId before site, the reverse of the field order, so callers must pass the
     * id third.
     */
    public GetPrizeDetailTask(ApiClient apiClient, PrizeDetailCallback callback, String prizeId, String site) {
        super(apiClient, callback);
        this.site = site;
        this.prizeId = prizeId;
    }

    @Override
    public final void run() {
        try {
            HttpPost postRequest = new HttpPost("https://api.fuelapp.example:443/ws_app-1.0/api/content/prize");
            postRequest.setHeader("Content-Type", "application/json");
            // org.json drops a key whose value is null, so a null site or prizeId leaves that
            // field out of the body rather than sending null.
            JSONObject content = new JSONObject();
            content.put("site", site);
            content.put("prizeId", prizeId);
            postRequest.setEntity(new StringEntity(content.toString()));
            final HttpResponse response = execute(postRequest);
            // statusLine and result are final because the anonymous Runnables below read them.
            final StatusLine statusLine = response.getStatusLine();
            // There are two layers of status. For example, HTTP 500 goes to showStatusError(500),
            // while HTTP 200 with an inner statusCode of 404 goes to showErrorMessage with the
            // body's errorMsg.
            if (statusLine.getStatusCode() == 200) {
                byte[] bytes = DialogUtils.readAllBytes(response.getEntity().getContent());
                final PrizeDetailResult result = mapper.readValue(bytes, PrizeDetailResult.class);
                // A null content object makes this check throw NullPointerException, which the
                // catch below reports through showException.
                if (result.getPrizeDetailContent().getStatusCode() == 200)
                    callback.postToUi(new Runnable() {
                        @Override
                        public final void run() {
                            callback.onPrizeDetailLoaded(result.getPrizeDetailContent().getPrizeDetail());
                        }
                    });
                else
                    callback.postToUi(new Runnable() {
                        @Override
                        public final void run() {
                            callback.showErrorMessage(result.getPrizeDetailContent().getErrorMsg());
                        }
                    });
            } else
                callback.postToUi(new Runnable() {
                    @Override
                    public final void run() {
                        callback.showStatusError(statusLine.getStatusCode());
                    }
                });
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
