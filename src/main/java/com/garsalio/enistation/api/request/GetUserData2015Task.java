/*
 * Loads the user's data. run() sends only the session token to the get-user-data2015 endpoint and
 * decodes a 200 reply into GetUserData2015Response. Every outcome reaches the callback on the
 * handler's thread. An inner result status of 200 gives onUserData2015Loaded; any other inner
 * status gives showErrorMessage with the result's errorMsg. A non-200 HTTP status gives
 * showStatusError, and anything thrown gives showException.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.model.response.GetUserData2015Response;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * <p>
 * Retrieves the data of the user
 * </p>
 */
public final class GetUserData2015Task extends ApiTask<GetUserData2015Callback> {

private final String token;

	public GetUserData2015Task(final ApiClient app, final GetUserData2015Callback callback,
			final String token) {
		super(app, callback);
		this.token = token;
	}

	@Override
	public final void run() {
		try {
			final HttpPost request = new HttpPost(PRODUCTION_API_PATH + "/you/get-user-data2015");
			request.setHeader("Content-Type", "application/json");
  		
			JSONObject tokenBody;
  		tokenBody = new JSONObject();
  		// With a null token, org.json leaves the key out and the body is an empty JSON object.
  		tokenBody.put("token", token);
			
  		request.setEntity(new StringEntity(tokenBody.toString()));
			final HttpResponse response = execute(request);
			final StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == 200) {
				byte[] content = com.garsalio.enistation.util.DialogUtils.readAllBytes(response.getEntity().getContent());
        final GetUserData2015Response result = mapper.readValue(content, GetUserData2015Response.class);
        // The inner status decides success separately from the HTTP status. A 200 reply with a
        // different inner code shows the server's error message.
        if (result.getResult().getStatusCode() == 200) {
			    callback.postToUi(new Runnable() {
			        @Override
			        public void run() {
			          // The whole decoded response is passed on, not only its result part.
			          callback.onUserData2015Loaded(result);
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
