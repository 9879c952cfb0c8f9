/*
 * Requests a TokenCartasi by POSTing the caller's site and session token as JSON, then parses the
 * reply into TokenCartasiResult. After HTTP 200 and an inner status of 200, the nested token goes
 * to onSuccess; otherwise one error method runs. Every callback call, including the exception
 * path, is wrapped in a Runnable passed to callback.postToUi.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.model.response.TokenCartasiResult;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class TokenCartasiTask extends ApiTask<TokenCartasiCallback>
{
    /**
     * Both values come from the caller and are sent unchanged under the site and token keys.
     */
    private final String site;
    private final String token;

    public TokenCartasiTask(ApiClient client, TokenCartasiCallback callback, String site, String token)
    {
        super(client, callback);
        this.site = site;
        this.token = token;
    }

    @Override
    public final void run()
    {
        try
        {
            final HttpPost httpPost =
                    new HttpPost("https://ws.backend.example:443/ws_app-1.0/api/auth/token-cartasi");
            httpPost.setHeader("Content-Type", "application/json");//setting header of the POST request

            final JSONObject param = new JSONObject();
            param.put("site", site);
            param.put("token", token);

            httpPost.setEntity(new StringEntity(param.toString()));

            final HttpResponse response = execute(httpPost);
            final StatusLine statusLine = response.getStatusLine();

            // A non-200 HTTP status reports the code without reading the body.
            if(statusLine.getStatusCode() == 200)
            {
                final byte[] bytes =
                        DialogUtils.readAllBytes(response.getEntity().getContent());
                final TokenCartasiResult result =
                        mapper.readValue(bytes, TokenCartasiResult.class);
                // The inner status is read from the parsed content, so the HTTP code alone does
                // not decide success.
                if(result.getTokenCartasiContent().getStatusCode() == 200)
                {
                    callback.postToUi(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.onSuccess(result.getTokenCartasiContent().getTokenCartasi());
                        }
                    });
                } else
                {
                    callback.postToUi(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Falls back to the inner status code when the server gives no
                            // message, so a failure reply without errorMsg still shows something:
                            // inner code 401 leads to showStatusError(401) rather than
                            // showErrorMessage(null).
                            if(result.getTokenCartasiContent().getErrorMsg() != null)
                            {
                                callback.showErrorMessage(result.getTokenCartasiContent().getErrorMsg());
                            } else
                            {
                                callback.showStatusError(result.getTokenCartasiContent().getStatusCode());
                            }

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
            // Any Throwable from building, sending or parsing is reported through showException on
            // the same posting path as the other outcomes.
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
