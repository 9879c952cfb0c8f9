/*
 * Fetches one partner's content by partner id and site and delivers it to a PartnerCallback. run
 * posts a two-key JSON body, maps the reply to PartnerResult and applies the same two-level check
 * as the other request tasks: the HTTP status first, then the statusCode in the partner content.
 * Each branch hands its callback call to postToUi.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.model.response.PartnerResult;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class PartnerTask extends ApiTask<PartnerCallback> {

    /**
     * Both fields are set once in the constructor. Its argument order puts partnerId before site.
     */
    private final String site;
    private final String partnerId;

    public PartnerTask(final ApiClient apiClient, PartnerCallback partnerCallback, final String partnerId, final String site) {
        super(apiClient, partnerCallback);
        this.site = site;
        this.partnerId = partnerId;
    }

    @Override
    public final void run() {
        try {
            final HttpPost httpPost = new HttpPost("https://ws.loyalty-service.example:443/ws_app-1.0/api/content/partner");
            httpPost.setHeader("Content-Type", "application/json");

            final JSONObject jsonBody = new JSONObject();
            jsonBody.put("site", this.site);
            jsonBody.put("partnerId", this.partnerId);
            httpPost.setEntity(new StringEntity(jsonBody.toString()));

            final HttpResponse httpResponse = this.execute(httpPost);

            final StatusLine statusLine = httpResponse.getStatusLine();
            if (statusLine.getStatusCode() == 200) {
                byte[] readBuffer = DialogUtils.readAllBytes(httpResponse.getEntity().getContent());

                final PartnerResult partnerResult = mapper.readValue(readBuffer, PartnerResult.class);
                // Both the status and the Partner come from getPartnerContent. On 200 only the
                // Partner object reaches onPartner, not the whole result.
                if (partnerResult.getPartnerContent().getStatusCode() == 200) {
                    this.callback.postToUi(new Runnable() {

                        @Override
                        public final void run() {
                            PartnerTask.this.callback.onPartner(partnerResult.getPartnerContent().getPartner());
                        }
                    });
                } else {
                    this.callback.postToUi(new Runnable() {

                        @Override
                        public final void run() {
                            PartnerTask.this.callback.showErrorMessage(partnerResult.getPartnerContent().getErrorMsg());
                        }
                    });
                }
            } else {
                // A non-200 HTTP status, for example 503, skips reading the body and reports only
                // the code.
                this.callback.postToUi(new Runnable() {

                    @Override
                    public final void run() {
                        PartnerTask.this.callback.showStatusError(statusLine.getStatusCode());
                    }
                });
            }
        } catch (final Throwable e) {
            // Any failure in building, sending or parsing ends here and goes to showException.
            // This includes a null partner content, which fails the check above.
            this.callback.postToUi(new Runnable() {
                @Override
                public void run() {
                    PartnerTask.this.callback.showException(e);
                }
            });
        }
    }
}
