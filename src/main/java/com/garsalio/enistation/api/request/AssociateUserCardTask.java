/*
 * Sends one card-association request and reports the outcome to a SimpleCallback. run builds a
 * JSON body from the AssociateUserCardRequest, posts it through the inherited execute, and then
 * checks two statuses in turn: the HTTP status and the statusCode inside the parsed result. Every
 * outcome, including any Throwable, reaches the callback inside a Runnable handed to postToUi, so
 * run itself never calls the callback's methods directly.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.model.request.AssociateUserCardRequest;
import com.garsalio.enistation.model.response.AssociateUserCardResponse;
import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class AssociateUserCardTask extends ApiTask<SimpleCallback> {

    private final AssociateUserCardRequest request;

    public AssociateUserCardTask(final ApiClient apiClient, SimpleCallback simpleCallback, AssociateUserCardRequest request) {
        super(apiClient, simpleCallback);
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            final HttpPost httpPost = new HttpPost("https://ws.loyalty-service.example:443/ws_app-1.0/api/general/associate-user-card");
            httpPost.setHeader("Content-Type", "application/json");

            // Keys are copied from the request's getters. org.json's put with a null value removes
            // the key, so a field the request leaves null is simply absent from the body.
            final JSONObject jsonBody = new JSONObject();

            jsonBody.put("token", this.request.getToken());
            jsonBody.put("cognome", this.request.getCognome());
            jsonBody.put("nome", this.request.getNome());
            jsonBody.put("codiceFiscale", this.request.getCodiceFiscale());
            jsonBody.put("codCarta", this.request.getCodCarta());
            jsonBody.put("site", this.request.getSite());

            httpPost.setEntity(new StringEntity(jsonBody.toString()));

            final HttpResponse httpResponse = this.execute(httpPost);

            // Declared final so the anonymous Runnables below can capture it. Only 200 counts as
            // success; any other code, such as 404 or 500, goes to showStatusError with that
            // number.
            final StatusLine statusLine = httpResponse.getStatusLine();
            if (statusLine.getStatusCode() == 200) {
                byte[] bytes = DialogUtils.readAllBytes(httpResponse.getEntity().getContent());
                final AssociateUserCardResponse response = mapper.readValue(bytes, AssociateUserCardResponse.class);
                // An HTTP 200 can still carry a failure. A result statusCode other than 200 sends
                // the body's errorMsg to showErrorMessage instead of onSuccess.
                if (response.getResult().getStatusCode() == 200) {
                    this.callback.postToUi(new Runnable() {
                        @Override
                        public void run() {
                            AssociateUserCardTask.this.callback.onSuccess();
                        }
                    });
                } else {
                    this.callback.postToUi(new Runnable() {

                        @Override
                        public final void run() {
                            AssociateUserCardTask.this.callback.showErrorMessage(response.getResult().getErrorMsg());
                        }
                    });
                }
            } else {
                this.callback.postToUi(new Runnable() {
                    @Override
                    public final void run() {
                        AssociateUserCardTask.this.callback.showStatusError(statusLine.getStatusCode());
                    }
                });
            }
        } catch (final Throwable e) {
            this.callback.postToUi(new Runnable() {
                @Override
                public void run() {
                    AssociateUserCardTask.this.callback.showException(e);
                }
            });
        }
    }
}
