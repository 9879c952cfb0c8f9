/*
 * Registers or updates this device's push subscription by POSTing a JSON body, built from the
 * constructor arguments, to the notifications service. The outcome goes to a
 * PushRegistrationCallback through postToUi. Only the HTTP status decides success or failure,
 * because the response body is never read.
 */
package com.garsalio.enistation.api.request;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

import com.garsalio.enistation.network.ApiClient;

public final class PushRegistrationTask extends ApiTask<PushRegistrationCallback> {

	private String token;

	/**
	 * Boxed so that null can mean the subscription state is left out of the request entirely, as
	 * the check in run() shows.
	 */
	private Boolean subscribed;
	private String gcmId;
	private String idAzure;

	public PushRegistrationTask(final ApiClient apiClient, final PushRegistrationCallback callback,
			final String token,
			final Boolean subscribed, final String gcmId, final String idAzure) {
		super(apiClient, callback);

		this.token = token;
		this.subscribed = subscribed;
		this.gcmId = gcmId;
		this.idAzure = idAzure;

	}

	@Override
	public final void run() {

		try {
			final HttpPost httpPostRequest = new HttpPost(
					"https://notifications.example/PushApi.svc/AggiornaSottoscrizione");
			httpPostRequest.setHeader("Content-Type", "application/json");
			(new StringBuilder())	.append("Push registration with gcmId: ")
									.append(gcmId)
									.append(" idAzure ")
									.append(idAzure);
			
			JSONObject jsonObject = new JSONObject();

			jsonObject.put("id", idAzure);
			jsonObject.put("tokenUtente", token);
			// The two keys travel together: when subscribed is null, neither "subscribed" nor
			// "tags" is sent. When it is set, an empty tags array is always added, e.g.
			// {"subscribed":false,"tags":[]}.
			if (subscribed != null) {
				jsonObject.put("subscribed", subscribed);
				jsonObject.put("tags", new JSONArray());
			}
			jsonObject.put("os", "android");
			jsonObject.put("tokenNotifiche", gcmId);

			httpPostRequest.setEntity(new StringEntity(jsonObject.toString()));

			final HttpResponse response = execute(httpPostRequest);

			final StatusLine statusLine = response.getStatusLine();

			// Any 200 triggers onSuccess with nothing else checked; every other status code goes
			// to showStatusError.
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {

				callback.postToUi(new Runnable() {
					@Override
					public void run() {
						callback.onSuccess();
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
			// JSON, encoding and network exceptions all end here and reach the callback as
			// showException.
			callback.postToUi(new Runnable() {
				@Override
				public void run() {
					callback.showException(e);
				}
			});
		}
	}
}
