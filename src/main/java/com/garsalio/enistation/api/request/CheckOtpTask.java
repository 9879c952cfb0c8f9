/*
 * Verifies the otp value by POSTing token, site and otp as JSON to the check-otp endpoint, then
 * maps the reply to CheckOtpResult. onSuccess is posted only when the HTTP status and the content
 * statusCode are both 200. A rejected value posts the content's errorMsg, another HTTP code posts
 * that code, and any thrown failure posts the exception.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.model.response.CheckOtpResult;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class CheckOtpTask extends ApiTask<CheckOtpCallback> {

	private final String token;
	private final String site;
	private final String otp;

	/**
	 * All three values come from the caller, so this task doesn't depend on SessionManager state.
	 */
	public CheckOtpTask(ApiClient client, CheckOtpCallback callback, String site, String token, String otp) {
		super(client, callback);
		this.token = token;
		this.site = site;
		this.otp = otp;
	}

	@Override
	public void run() {
		try {
			HttpPost httppost = new HttpPost("https://ws.example:443/ws_app-1.0/api/general/check-otp");
			httppost.setHeader("Content-Type", "application/json");
			JSONObject json = new JSONObject();
			json.put("token", token);
			json.put("site", site);
			json.put("otp", otp);
			StringEntity postEntity = new StringEntity(json.toString());
			httppost.setEntity(postEntity);
			HttpResponse response = execute(httppost);
			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				byte[] responseString = DialogUtils.readAllBytes(response.getEntity().getContent());
				CheckOtpResult result = mapper.readValue(responseString, CheckOtpResult.class);
				// An HTTP 200 reply can still carry a failure: the content statusCode decides
				// between onSuccess and the errorMsg.
				if (result.getCheckOtpContent().getStatusCode() == HttpStatus.SC_OK)
					callback.postToUi(new Runnable() {

						@Override
						public void run() {
							result.getCheckOtpContent();
							callback.onSuccess();
						}

					});
				else
					callback.postToUi(new Runnable() {

						@Override
						public void run() {
							callback.showErrorMessage(result.getCheckOtpContent().getErrorMsg());
						}

					});
			} else {
				// The Runnable captures statusLine and reads the code only when it later runs.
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
