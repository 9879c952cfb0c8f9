/*
 * Fetches the user's cluster. run() sends the token and site given to the constructor to the
 * get-user-cluster endpoint and decodes a 200 reply into GetUserClusterResponse. Every outcome
 * reaches the callback through postToUi. An inner result status of 200 calls onUserClusterLoaded;
 * any other inner status calls showErrorMessage with the result's errorMsg. Any other HTTP status
 * calls showStatusError, and anything thrown calls showException.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.model.response.GetUserClusterResponse;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * <p>
 * Retrieves the cluster of the user
 * </p>
 */
public final class GetUserClusterTask extends ApiTask<GetUserClusterCallback> {

private String token;
private String site;

	public GetUserClusterTask(final ApiClient app, final GetUserClusterCallback callback, String token, String site) {
		super(app, callback);
		this.token = token;
		this.site = site;
	}

	@Override
	public final void run() {
		try {
			final HttpPost request = new HttpPost(PRODUCTION_API_PATH + "/general/get-user-cluster");
			request.setHeader("Content-Type", "application/json");
  		
			JSONObject credentials;
  		credentials = new JSONObject();
  		credentials.put("token", token);
  		// If token or site is null, org.json's put leaves that key out of the body instead of
  		// sending a null value.
  		credentials.put("site", site);
  		
  		request.setEntity(new StringEntity(credentials.toString()));

			final HttpResponse response = execute(request);
			final StatusLine statusLine = response.getStatusLine();
			
			if (statusLine.getStatusCode() == 200) {
        byte[] content = com.garsalio.enistation.util.DialogUtils.readAllBytes(response.getEntity().getContent());
        final GetUserClusterResponse result = mapper.readValue(content, GetUserClusterResponse.class);
        // The HTTP status and the inner result status are checked separately. A 200 reply can
        // still end in showErrorMessage.
        if (result.getResult().getStatusCode() == 200) {
			    callback.postToUi(new Runnable() {
            @Override
            public void run() {
              // The callback gets the whole response, not just its result part.
              callback.onUserClusterLoaded(result);
            }
			    });
        } else {
    			callback.postToUi(new Runnable() {
            @Override
            public void run() {
              callback.showErrorMessage(result.getResult().getErrorMsg());
            }
          });
        	
        }
			} else {
    			callback.postToUi(new Runnable() {
            @Override
            public void run() {
              callback.showStatusError(statusLine.getStatusCode());
            }
          });
			}
		} catch (final Throwable e) {
			callback.postToUi(new Runnable() {
        @Override
        public void run() {
          callback.showException(e);
        }
      });
		}
	}
}
