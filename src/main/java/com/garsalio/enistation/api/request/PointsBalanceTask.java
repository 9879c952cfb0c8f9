/*
 * Asks for a points balance. The constructor reads the site code and token from SessionManager
 * once. run() sends them, plus an optional card code under codCarta, to the saldo endpoint. A 200
 * reply is decoded into PointsBalanceResult. If its inner content status is also 200, the callback
 * receives just the PointsBalance; otherwise it receives the content's errorMsg. Because the
 * session values are read at construction, a task built before login keeps the empty token even if
 * it runs after login.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.model.response.PointsBalanceResult;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * <p>
 * Retrieves points balance for user
 * </p>
 */
public final class PointsBalanceTask extends ApiTask<PointsBalanceCallback> {

private final String site;
private final String token;
private final String cardCode;

	public PointsBalanceTask(final ApiClient app, final PointsBalanceCallback callback, String cardCode) {
		super(app, callback);
		this.cardCode = cardCode;
		// The site code comes from the session, not from a constant as in the login tasks.
		site = SessionManager.getInstance().getSiteCode();
		// With no login set or no token, the token becomes the empty string rather than null. The
		// token key is therefore always present in the request body.
		if(SessionManager.getInstance().getLoginSet() != null && SessionManager.getInstance().getLoginSet().getToken() != null){
			this.token = SessionManager.getInstance().getLoginSet().getToken();
		} else this.token = "";
	}

	@Override
	public final void run() {
		try {
			final HttpPost request = new HttpPost(PRODUCTION_API_PATH + "/pos/saldo");
			request.setHeader("Content-Type", "application/json");
  		
			JSONObject credentials;
  		credentials = new JSONObject();
			credentials.put("site", this.site);
			credentials.put("token", this.token);
			// A null card code leaves codCarta out of the body entirely.
			if(cardCode != null) credentials.put("codCarta", this.cardCode);
  		
  		request.setEntity(new StringEntity(credentials.toString()));

			final HttpResponse response = execute(request);
			final StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == 200) {
				byte[] content = com.garsalio.enistation.util.DialogUtils.readAllBytes(response.getEntity().getContent());
        final PointsBalanceResult result = mapper.readValue(content, PointsBalanceResult.class);
        // The inner content status is checked after the HTTP status. Either one failing leads to a
        // different error method.
        if (result.getPointsBalanceContent().getStatusCode() == 200) {
			    callback.postToUi(new Runnable() {

            @Override
            public void run() {
              // Only the balance object inside the content is handed to the callback.
              callback.onPointsBalanceLoaded(result.getPointsBalanceContent().getPointsBalance());
            }
          });
        	} else {
	    			callback.postToUi(new Runnable() {
	
	            @Override
	            public void run() {
	              callback.showErrorMessage(result.getPointsBalanceContent().getErrorMsg());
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
