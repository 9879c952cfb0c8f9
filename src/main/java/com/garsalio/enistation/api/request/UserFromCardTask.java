/*
 * Looks up customer data by POSTing a card code, surname, name, fiscal code and site taken from a
 * UserFromCardRequest. The reply is parsed into UserFromCardDataResult; HTTP 200 plus an inner
 * status of 200 sends the nested user data to onSuccess, otherwise the server's message or the
 * HTTP code is reported. Every callback call, including the exception case, is posted through
 * callback.postToUi.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.model.request.UserFromCardRequest;
import com.garsalio.enistation.model.response.UserFromCardDataResult;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class UserFromCardTask extends ApiTask<UserFromCardCallback>
{
    private final UserFromCardRequest request;

    public UserFromCardTask(ApiClient apiClient, UserFromCardCallback callback,
                            UserFromCardRequest request)
    {
        super(apiClient, callback);
        this.request = request;
    }

    @Override
    public final void run()
    {
        try
        {
            final HttpPost httpPost =
                    new HttpPost("https://ws.backend.example:443/ws_app-1.0/api/general/get-customer-from-card");
            httpPost.setHeader("Content-Type", "application/json");//setting header of the POST request

            // Plain put is used here, not a null check; with org.json a null value removes the
            // key, so an unset request field simply does not appear in the body. The key names are
            // the wire format and differ from the getter names.
            final JSONObject param = new JSONObject();
            param.put("codCard", request.getCardCode());
            param.put("cognome", request.getSurname());
            param.put("nome", request.getName());
            param.put("codiceFiscale", request.getFiscalCode());
            param.put("site", request.getSite());

            httpPost.setEntity(new StringEntity(param.toString()));

            final HttpResponse response = execute(httpPost);

            final StatusLine statusLine = response.getStatusLine();

            // Any status other than 200 is passed unchanged to showStatusError without reading the
            // body.
            if(statusLine.getStatusCode() == 200)
            {
                final byte[] bytes =
                        DialogUtils.readAllBytes(response.getEntity().getContent());
                final UserFromCardDataResult userFromCardDataResult =
                        mapper.readValue(bytes, UserFromCardDataResult.class);
                // A 200 reply can still mean failure; the inner status chooses onSuccess or
                // showErrorMessage, which receives the server's errorMsg as it is, with no
                // fallback when it is null.
                if(userFromCardDataResult.getUserDataContent().getStatusCode() == 200)
                {
                    callback.postToUi(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.onSuccess(userFromCardDataResult.getUserDataContent().getUserData());
                        }
                    });
                } else
                {
                    callback.postToUi(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.showErrorMessage(userFromCardDataResult.getUserDataContent().getErrorMsg());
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
            // Catching Throwable sends any failure, from building the request through parsing the
            // reply, to showException.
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
