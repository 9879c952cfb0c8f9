/*
 * Loads the prizes in one category. run posts site and categoryId as JSON, checks the HTTP status,
 * deserializes the body into PrizesForCategory and checks the inner status code. On success, the
 * Runnable handed to postToUi sorts the prize array in place by Prize's natural order, then calls
 * onPrizesForCategoryLoaded with the whole content object, so the caller sees sorted prizes.
 * Failures go to showErrorMessage, showStatusError or showException in the same way as the other
 * request tasks.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.model.response.Prize;
import com.garsalio.enistation.model.response.PrizesForCategory;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import java.util.Arrays;

public final class GetPrizesForCategoryTask extends ApiTask<PrizesForCategoryCallback> {
    private final String site;
    private final String categoryId;

    /**
     * Arguments run categoryId before site, while the fields are assigned site first.
     */
    public GetPrizesForCategoryTask(ApiClient apiClient, PrizesForCategoryCallback callback, String categoryId, String site) {
        super(apiClient, callback);
        this.site = site;
        this.categoryId = categoryId;
    }

    @Override
    public final void run() {
        try {
            HttpPost postRequest = new HttpPost("https://api.fuelapp.example:443/ws_app-1.0/api/content/prizes/category/");
            postRequest.setHeader("Content-Type", "application/json");
            JSONObject content = new JSONObject();
            content.put("site", site);
            // org.json omits a key whose value is null, so a null categoryId or site is simply
            // absent from the body.
            content.put("categoryId", categoryId);
            postRequest.setEntity(new StringEntity(content.toString()));
            final HttpResponse response = execute(postRequest);
            final StatusLine statusLine = response.getStatusLine();
            // For example, HTTP 404 goes to showStatusError(404), while HTTP 200 with an inner
            // code other than 200 goes to showErrorMessage.
            if (statusLine.getStatusCode() == 200) {
                byte[] bytes = DialogUtils.readAllBytes(response.getEntity().getContent());
                final PrizesForCategory prizes = mapper.readValue(bytes, PrizesForCategory.class);
                if (prizes.getPrizes().getStatusCode() == 200)
                    callback.postToUi(new Runnable() {
                        @Override
                        public final void run() {
                            Prize[] promoArray = prizes.getPrizes().getPrizeSet().getPrizes();
                            // Arrays.sort on an object array uses Comparable, so Prize must
                            // implement it or this throws ClassCastException. The sort is stable,
                            // so equal prizes keep the order the server sent. It runs inside the
                            // posted Runnable rather than in run's try block.
                            Arrays.sort(promoArray);
                            prizes.getPrizes().getPrizeSet().setPrizes(promoArray);
                            callback.onPrizesForCategoryLoaded(prizes.getPrizes());
                        }
                    });
                else
                    callback.postToUi(new Runnable() {
                        @Override
                        public final void run() {
                            callback.showErrorMessage(prizes.getPrizes().getErrorMsg());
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
