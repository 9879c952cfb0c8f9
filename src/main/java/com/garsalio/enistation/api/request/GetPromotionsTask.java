/*
 * Loads all promotions for one site. run posts {"site": site} as JSON, checks the HTTP status,
 * deserializes the body into PromotionsResult and checks the status code inside its promotions
 * content. On success the Runnable given to postToUi sorts the promotions by their natural order
 * and passes the bare sorted array to onPromotionsLoaded. Failures go to showErrorMessage when the
 * inner code is not 200, showStatusError when the HTTP code is not 200, or showException when
 * anything is thrown.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.model.response.Promotion;
import com.garsalio.enistation.model.response.PromotionsResult;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import java.util.Arrays;

public final class GetPromotionsTask extends ApiTask<PromotionsCallback> {
    private final String site;

    public GetPromotionsTask(ApiClient apiClient, PromotionsCallback callback, String site) {
        super(apiClient, callback);
        this.site = site;
    }

    @Override
    public final void run() {
        try {
            HttpPost postRequest = new HttpPost("https://api.fuelapp.example:443/ws_app-1.0/api/content/promotions");
            postRequest.setHeader("Content-Type", "application/json");
            JSONObject content = new JSONObject();
            // org.json drops a null value, so a null site produces an empty JSON object.
            content.put("site", site);
            postRequest.setEntity(new StringEntity(content.toString()));
            final HttpResponse response = execute(postRequest);
            final StatusLine statusLine = response.getStatusLine();
            // For example, HTTP 401 goes to showStatusError(401), while HTTP 200 with an inner
            // error code goes to showErrorMessage with the body's errorMsg.
            if (statusLine.getStatusCode() == 200) {
                byte[] bytes = DialogUtils.readAllBytes(response.getEntity().getContent());
                final PromotionsResult result = mapper.readValue(bytes, PromotionsResult.class);
                if (result.getPromotionsContent().getStatusCode() == 200)
                    callback.postToUi(new Runnable() {
                        @Override
                        public final void run() {
                            // Arrays.sort needs Promotion to implement Comparable, otherwise it
                            // throws ClassCastException. The sort is stable, so ties keep the
                            // server's order. This work happens inside the Runnable handed to
                            // postToUi, not in run's try block.
                            Promotion[] promoArray = result.getPromotionsContent().getPromotionsSet().getPromotions();
                            Arrays.sort(promoArray);
                            result.getPromotionsContent().getPromotionsSet().setPromotions(promoArray);
                            // The callback receives the bare sorted array, unlike
                            // GetPrizesForCategoryTask, which passes the whole content object.
                            callback.onPromotionsLoaded(promoArray);
                        }
                    });
                else
                    callback.postToUi(new Runnable() {
                        @Override
                        public final void run() {
                            callback.showErrorMessage(result.getPromotionsContent().getErrorMsg());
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
