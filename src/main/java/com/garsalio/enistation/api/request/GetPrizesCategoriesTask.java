/*
 * Loads the prize categories for one site. run posts {"site": site} as JSON, and on HTTP 200
 * deserializes the body into PrizesCategories and checks the status code inside its categories
 * content. That same content object is what onPrizesCategoriesLoaded receives, so the caller gets
 * its status and error fields along with the categories. Other outcomes go through postToUi to
 * showErrorMessage when the inner code is not 200, showStatusError when the HTTP code is not 200,
 * or showException when anything is thrown.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.model.response.PrizesCategories;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class GetPrizesCategoriesTask extends ApiTask<PrizesCategoriesCallback> {
    private final String site;

    public GetPrizesCategoriesTask(ApiClient apiClient, PrizesCategoriesCallback callback, String site) {
        super(apiClient, callback);
        this.site = site;
    }

    @Override
    public final void run() {
        try {
            HttpPost postRequest = new HttpPost("https://api.fuelapp.example:443/ws_app-1.0/api/content/prizes/categories");
            postRequest.setHeader("Content-Type", "application/json");
            JSONObject content = new JSONObject();
            // A null site is dropped from the body by org.json instead of being sent as null.
            content.put("site", site);
            postRequest.setEntity(new StringEntity(content.toString()));
            final HttpResponse response = execute(postRequest);
            final StatusLine statusLine = response.getStatusLine();
            // Only exactly 200 counts as success; a 201 or 204 would also go to showStatusError.
            if (statusLine.getStatusCode() == 200) {
                byte[] bytes = DialogUtils.readAllBytes(response.getEntity().getContent());
                final PrizesCategories categories = mapper.readValue(bytes, PrizesCategories.class);
                // If getCategories() returns null this check throws, and the catch reports it with
                // showException.
                if (categories.getCategories().getStatusCode() == 200)
                    callback.postToUi(new Runnable() {
                        @Override
                        public final void run() {
                            callback.onPrizesCategoriesLoaded(categories.getCategories());
                        }
                    });
                else
                    callback.postToUi(new Runnable() {
                        @Override
                        public final void run() {
                            callback.showErrorMessage(categories.getCategories().getErrorMsg());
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
