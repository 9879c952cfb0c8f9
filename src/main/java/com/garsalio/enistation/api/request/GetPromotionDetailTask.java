/*
 * Fetches the details of one promotion. run posts site and promotionId as JSON, requires HTTP 200,
 * deserializes the body into PromotionDetailResult, and then requires the content's own statusCode
 * to be 200. Only then is the unwrapped PromotionDetail handed to onPromotionDetailLoaded through
 * postToUi. Otherwise the callback gets showErrorMessage with the body's errorMsg, showStatusError
 * with the HTTP code, or showException for any Throwable thrown along the way.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.model.response.PromotionDetailResult;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class GetPromotionDetailTask extends ApiTask<PromotionDetailCallback> {
    private final String site;
    private final String promotionId;

    /**
     * Unlike GetPrizeDetailTask, this constructor takes site before the id, so the two tasks'
     * argument orders differ.
     */
    public GetPromotionDetailTask(ApiClient apiClient, PromotionDetailCallback callback, String site,
                                  String promotionId) {
        super(apiClient, callback);
        this.site = site;
        this.promotionId = promotionId;
    }

    @Override
    public final void run() {
        try {
            HttpPost postRequest = new HttpPost("https://api.fuelapp.example:443/ws_app-1.0/api/content/promotion");
            postRequest.setHeader("Content-Type", "application/json");
            JSONObject content = new JSONObject();
            content.put("site", site);
            // A null promotionId or site is removed from the JSON object by org.json rather than
            // sent as null.
            content.put("promotionId", promotionId);
            postRequest.setEntity(new StringEntity(content.toString()));
            final HttpResponse response = execute(postRequest);
            final StatusLine statusLine = response.getStatusLine();
            // For example, HTTP 503 goes to showStatusError(503), and HTTP 200 with an inner
            // statusCode of 500 goes to showErrorMessage.
            if (statusLine.getStatusCode() == 200) {
                byte[] bytes = DialogUtils.readAllBytes(response.getEntity().getContent());
                final PromotionDetailResult result = mapper.readValue(bytes, PromotionDetailResult.class);
                // A null content object makes this check throw, and the catch reports that through
                // showException.
                if (result.getPromotionDetailContent().getStatusCode() == 200)
                    callback.postToUi(new Runnable() {
                        @Override
                        public final void run() {
                            // Only the PromotionDetail inside the content is passed on, not the
                            // status wrapper around it.
                            callback.onPromotionDetailLoaded(result.getPromotionDetailContent().getPromotionDetail());
                        }
                    });
                else
                    callback.postToUi(new Runnable() {
                        @Override
                        public final void run() {
                            callback.showErrorMessage(result.getPromotionDetailContent().getErrorMsg());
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
