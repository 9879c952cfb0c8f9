/*
 * Fetches the award list by POSTing a JSON body with a site code and the session token, then
 * parses the reply with the inherited mapper and reports one outcome through the callback. Success
 * needs two checks in order: HTTP status 200, then a status code of 200 inside the parsed body.
 * Each outcome, including any thrown error, is wrapped in a Runnable and handed to
 * callback.postToUi, so run never calls the result methods directly.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.model.response.AwardList;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class AwardListTask extends ApiTask<AwardListCallback>
{
    private final String site;
    private final String token;


    public AwardListTask(ApiClient client, AwardListCallback callback,
                         String token)
    {
        super(client, callback);
        // The site is fixed here rather than passed in by the caller, so every award request sends
        // the same site value.
        this.site = "AP";
        this.token = token;
    }

    @Override
    public final void run()
    {
        try
        {
            final HttpPost httpPost =
                    new HttpPost("https://ws.backend.example:443/ws_app-1.0/api/general/get-list-award");
            httpPost.setHeader("Content-Type", "application/json");//setting header of the POST request

            final JSONObject param = new JSONObject();
            param.put("site", site);
            param.put("token", token);

            new StringBuilder("__NetworkService__ uri:https://ws.backend.example:443/ws_app-1.0/api/general/get-list-award params: ")
                    .append(param.toString());

            // The body is the JSON text of param, built only after both keys are set; the
            // Content-Type header above marks it as JSON.
            httpPost.setEntity(new StringEntity(param.toString()));

            final HttpResponse response = execute(httpPost);
            final StatusLine statusLine = response.getStatusLine();

            // A non-200 HTTP status skips reading and parsing the body and reports the raw code,
            // so a 500 reply ends in showStatusError(500).
            if(statusLine.getStatusCode() == 200)
            {
                final byte[] bytes =
                        DialogUtils.readAllBytes(response.getEntity().getContent());
                final AwardList awardList =
                        mapper.readValue(bytes, AwardList.class);
                // The server can answer HTTP 200 yet signal failure in the body, so this inner
                // status decides between onSuccess and showErrorMessage with the server's error
                // text.
                if(awardList.getAwardList().getStatusCode() == 200)
                {
                    // awardList is final so the anonymous Runnable can capture it; the Runnable
                    // may run after run has returned.
                    callback.postToUi(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.onSuccess(awardList.getAwardList());
                        }
                    });
                } else
                {
                    callback.postToUi(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            new StringBuilder("__NetworkService__ uri:https://ws.backend.example:443/ws_app-1.0/api/general/get-list-award ")
                                    .append(awardList.getAwardList().getErrorMsg());
                            callback.showErrorMessage(awardList.getAwardList().getErrorMsg());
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
                        new StringBuilder("__NetworkService__ uri:https://ws.backend.example:443/ws_app-1.0/api/general/get-list-award ")
                                .append(statusLine.getStatusCode());
                        callback.showStatusError(statusLine.getStatusCode());
                    }
                });


            }

        } catch(final Throwable e)
        {
            // Catching Throwable sends network, stream, parsing and null-field failures alike to
            // showException instead of letting them escape run.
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
