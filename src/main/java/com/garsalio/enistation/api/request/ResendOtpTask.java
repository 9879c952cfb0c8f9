/*
 * Asks the backend to resend an OTP for the given token and site, and reports to a
 * ResendOtpCallback. The result is judged in two steps: the HTTP status first, then the statusCode
 * inside the mapped ResendOtpResult's resendOtpContent. Each outcome runs inside a Runnable passed
 * to postToUi.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.model.response.ResendOtpResult;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.util.DialogUtils;

public final class ResendOtpTask extends ApiTask<ResendOtpCallback> {
	private final String token;
	private final String site;

	/**
	 * The arguments come site first, then token. Both are Strings, so passing them in the other
	 * order still compiles and sends the values under the wrong keys.
	 */
	public ResendOtpTask(ApiClient apiClient, ResendOtpCallback callback,
			String site, String token) {
		super(apiClient, callback);

		this.token = token;
		this.site = site;
	}

	@Override
	public final void run() {

		try {
			HttpPost HttpPostRequest = new HttpPost(
					"https://backend.example:443/ws_app-1.0/api/dnsee/resend-otp");
			HttpPostRequest.setHeader("Content-Type", "application/json");

			JSONObject jsonObject = new JSONObject();

			jsonObject.put("token", token);
			jsonObject.put("site", site);

			HttpPostRequest.setEntity(new StringEntity(jsonObject.toString()));

			final HttpResponse response = execute(HttpPostRequest);

			final StatusLine statusLine = response.getStatusLine();

			// A non-200 HTTP status skips reading the body and goes straight to showStatusError.
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				final byte[] content = DialogUtils
						.readAllBytes(response.getEntity().getContent());

				final ResendOtpResult result = mapper.readValue(content,
						ResendOtpResult.class);

				// The body's nested status must be 200 as well. Otherwise the errorMsg from the
				// same resendOtpContent object is shown.
				if (result.getResendOtpContent().getStatusCode() == HttpStatus.SC_OK) {
					callback.postToUi(new Runnable() {
						@Override
						public void run() {
							result.getResendOtpContent().getResendOtp();
							callback.onSuccess();
						}
					});
				} else {
					callback.postToUi(new Runnable() {
						@Override
						public void run() {
							callback.showErrorMessage(result
									.getResendOtpContent().getErrorMsg());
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
			// Any throwable, including a NullPointerException when getResendOtpContent() returns
			// null, is reported through showException.
			callback.postToUi(new Runnable() {
				@Override
				public void run() {
					callback.showException(e);
				}
			});
		}
	}
}
