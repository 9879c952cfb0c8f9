/*
 * Submits a voucher accrual by POSTing site, session token and a voucher value as JSON, then
 * parses the reply into VoucherAccrualResult. Success needs HTTP 200 and an inner status of 200,
 * after which onSuccess is called with no data; other outcomes report the server's message, the
 * HTTP code or the thrown error. Each callback call is wrapped in a Runnable and handed to
 * callback.postToUi.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.model.response.VoucherAccrualResult;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class VoucherAccrualTask extends ApiTask<VoucherAccrualCallback>
{
    private final String site;
    private final String token;
    /**
     * Sent under the voucherAccrual key exactly as the caller gave it; run neither checks nor
     * transforms it.
     */
    private final String voucherAccrual;

    public VoucherAccrualTask(ApiClient client, VoucherAccrualCallback callback, String site, String token, String voucherAccrual)
    {
        super(client, callback);
        this.site = site;
        this.token = token;
        this.voucherAccrual = voucherAccrual;
    }

    @Override
    public final void run()
    {
        try
        {
            final HttpPost httpPost =
                    new HttpPost("https://ws.backend.example:443/ws_app-1.0/api/general/voucher-accrual");
            httpPost.setHeader("Content-Type", "application/json");//setting header of the POST request

            final JSONObject param = new JSONObject();
            param.put("site", site);
            param.put("token", token);
            param.put("voucherAccrual", voucherAccrual);

            httpPost.setEntity(new StringEntity(param.toString()));

            final HttpResponse response = execute(httpPost);

            final StatusLine statusLine = response.getStatusLine();

            // Non-200 HTTP replies are reported by code without parsing, so a 503 becomes
            // showStatusError(503).
            if(statusLine.getStatusCode() == 200)
            {
                final byte[] bytes =
                        DialogUtils.readAllBytes(response.getEntity().getContent());
                final VoucherAccrualResult voucherAccrualResult =
                        mapper.readValue(bytes, VoucherAccrualResult.class);
                // The inner status code, not the HTTP status, separates an accepted accrual from a
                // rejected one.
                if(voucherAccrualResult.getVoucherAccrualContent().getStatusCode() == 200)
                {
                    callback.postToUi(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            voucherAccrualResult.getVoucherAccrualContent().getVoucherAccrualSet();
                            // onSuccess receives nothing from the reply, so the subclass cannot
                            // read the returned voucher set through this callback.
                            callback.onSuccess();
                        }
                    });
                } else
                {
                    callback.postToUi(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.showErrorMessage(voucherAccrualResult.getVoucherAccrualContent().getErrorMsg());
                        }
                    });
                }
            } else
            {
                callback.postToUi(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        callback.showStatusError(statusLine.getStatusCode());
                    }
                });
            }

        } catch(final Throwable e)
        {
            // Any Throwable, including a null content object in the parsed reply, ends in
            // showException.
            callback.postToUi(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.showException(e);
                }
            });
        }
    }
}
