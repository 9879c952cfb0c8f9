/*
 * Sends a new email for the username by POSTing site, token and email as JSON to the
 * change-username endpoint, then maps the reply to GenericResult. As in the other tasks, onSuccess
 * needs both the HTTP status and the content statusCode to be 200. A content failure posts its
 * errorMsg, an HTTP failure posts its code, and a thrown exception is posted as it is.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.model.response.GenericResult;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class ChangeUsernameTask extends ApiTask<ChangeUsernameCallback> {

	private final String site;
	private final String token;
	private final String email;

	/**
	 * The email comes from the caller; site and token are read from SessionManager once here, so
	 * exceptions there reach the constructor's caller.
	 */
	public ChangeUsernameTask(ApiClient client, ChangeUsernameCallback callback, String email) {
		super(client, callback);
		this.email = email;
		this.site = SessionManager.getInstance().getSiteCode();
		this.token = SessionManager.getInstance().getLoginSet().getToken();
	}

	@Override
	public void run() {
		try {
			// Unlike the other tasks' endpoints, this one sits under the web API path rather than
			// the general one.
			HttpPost httppost = new HttpPost("https://ws.example:443/ws_app-1.0/api/web/change-username");
			httppost.setHeader("Content-Type", "application/json");
			JSONObject json = new JSONObject();
			json.put("site", site);
			json.put("token", token);
			json.put("email", email);
			StringEntity postEntity = new StringEntity(json.toString());
			httppost.setEntity(postEntity);
			HttpResponse response = execute(httppost);
			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				byte[] responseString = DialogUtils.readAllBytes(response.getEntity().getContent());
				GenericResult result = mapper.readValue(responseString, GenericResult.class);
				if (result.getContent().getStatusCode() == HttpStatus.SC_OK)
					callback.postToUi(new Runnable() {

						@Override
						public void run() {
							callback.onSuccess();
						}

					});
				else
					callback.postToUi(new Runnable() {

						@Override
						public void run() {
							callback.showErrorMessage(result.getContent().getErrorMsg());
						}
					});
			} else {
				callback.postToUi(new Runnable() {

					@Override
					public void run() {
						callback.showStatusError(statusLine.getStatusCode());
					}

				});
			}
		} catch (final Throwable e) {
			// All failures, including JSON building and reply mapping, end up in showException.
			callback.postToUi(new Runnable() {

				@Override
				public void run() {
					callback.showException(e);
				}

			});
		}
	}

}
