/*
 * Signs a user in with mail and password. run() sends the fixed site value, userMail and password
 * as a JSON body to the login endpoint and decodes a 200 reply into Login. The results go to a
 * LoginContentCallback through postToUi. An inner status of 200 gives onLoginContentLoaded with
 * the login content; any other inner status gives showErrorMessage. A non-200 HTTP status gives
 * showStatusError, and anything thrown gives showException. Cookies from this reply stay in
 * ApiTask's shared store for the tasks that follow.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.model.response.Login;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * <p>
 * Logs the user in
 * </p>
 */
public final class LoginTask extends ApiTask<LoginContentCallback> {

private final String userMail;
private final String password;
private final String site;

	public LoginTask(final ApiClient app, final LoginContentCallback callback,
			final String userMail, final String password) {
		super(app, callback);
		this.userMail = userMail;
		this.password = password;
		// The site value is fixed here rather than taken from SessionManager as in
		// PointsBalanceTask.
		this.site = "AP";
	}

	@Override
	public final void run() {
		try {
			final HttpPost request = new HttpPost(PRODUCTION_API_PATH + "/auth/login");
			request.setHeader("Content-Type", "application/json");
  		
			JSONObject credentials;
  		credentials = new JSONObject();
			credentials.put("site", this.site);
			credentials.put("userMail", this.userMail);
  		// A null mail or password is left out of the body, because org.json removes a key that is
  		// put with null.
  		credentials.put("password", this.password);
  		
  		request.setEntity(new StringEntity(credentials.toString()));

			final HttpResponse response = execute(request);
			final StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == 200) {
				byte[] content = com.garsalio.enistation.util.DialogUtils.readAllBytes(response.getEntity().getContent());
        final Login result = mapper.readValue(content, Login.class);
        // HTTP 200 is not enough. The status inside the login content must also be 200, or its
        // errorMsg is shown instead.
        if (result.getLoginContent().getStatusCode() == 200) {
			    callback.postToUi(new Runnable() {
            @Override
            public void run() {
              callback.onLoginContentLoaded(result.getLoginContent());
            }
			    });
        } else {
    			callback.postToUi(new Runnable() {
            @Override
            public void run() {
              callback.showErrorMessage(result.getLoginContent().getErrorMsg());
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
