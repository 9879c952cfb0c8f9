/*
 * Fetches transactions for one card. run posts the site code, session token and card code as JSON
 * and reports through TransactionsCallback. The site and token are not passed in but read from the
 * SessionManager singleton when the task is constructed. They therefore reflect the session at
 * that moment, not when run executes. Response handling checks the HTTP status, then the content's
 * statusCode, and ends in onTransactionsLoaded, showErrorMessage, showStatusError or
 * showException.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.model.response.Transactions;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class GetTransactionsTask extends ApiTask<TransactionsCallback> {
    /**
     * Field initializers run during construction, right after super(...), so SessionManager must
     * already hold a login set here. A null getLoginSet() throws NullPointerException from the
     * constructor, outside run's try block.
     */
    private final String site = SessionManager.getInstance().getSiteCode(), token = SessionManager.getInstance().getLoginSet().getToken();
    private final String cardCode;

    public GetTransactionsTask(ApiClient apiClient, TransactionsCallback callback, String cardCode) {
        super(apiClient, callback);
        this.cardCode = cardCode;
    }

    @Override
    public final void run() {
        try {
            HttpPost postRequest = new HttpPost("https://api.fuelapp.example:443/ws_app-1.0/api/general/get-transaction");
            postRequest.setHeader("Content-Type", "application/json");
            JSONObject content = new JSONObject();
            content.put("site", site);
            content.put("token", token);
            // The card code is sent under the key codCarta; org.json leaves the key out entirely
            // when cardCode is null.
            content.put("codCarta", cardCode);
            postRequest.setEntity(new StringEntity(content.toString()));
            final HttpResponse response = execute(postRequest);
            final StatusLine statusLine = response.getStatusLine();
            // For example, HTTP 500 goes to showStatusError(500), while HTTP 200 with an inner
            // statusCode other than 200 goes to showErrorMessage.
            if (statusLine.getStatusCode() == 200) {
                byte[] bytes = DialogUtils.readAllBytes(response.getEntity().getContent());
                final Transactions transactions = mapper.readValue(bytes, Transactions.class);
                // If getTransactions() is null this check throws, and the catch reports it through
                // showException.
                if (transactions.getTransactions().getStatusCode() == 200)
                    callback.postToUi(new Runnable() {
                        @Override
                        public final void run() {
                            callback.onTransactionsLoaded(transactions.getTransactions());
                        }
                    });
                else
                    callback.postToUi(new Runnable() {
                        @Override
                        public final void run() {
                            callback.showErrorMessage(transactions.getTransactions().getErrorMsg());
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
