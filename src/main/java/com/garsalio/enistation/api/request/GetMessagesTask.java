/*
 * Fetches messages for a token with a JSON POST and delivers them to a GetMessagesCallback. The
 * reply must pass HTTP 200 and then carry a status code of 200 in its result part before
 * onMessagesReceived gets the whole GetMessageResponse. Otherwise the callback shows the inner
 * error message, the HTTP status or a caught exception. Each outcome is posted through postToUi.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.model.response.GetMessageResponse;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class GetMessagesTask extends ApiTask<GetMessagesCallback> {

	private String token;

	public GetMessagesTask(ApiClient apiClient,  GetMessagesCallback callback, String token) {
		super(apiClient, callback);
		this.token = token;
	}

	@Override
	public final void run() {
		try {

			String url = "https://ws.station-service.example:443/ws_eni_app-1.0/api/app/get-messages";
			HttpPost httpPost = new 	HttpPost(url);
			httpPost.setHeader("Content-Type", "application/json");
			JSONObject jSONObject = new JSONObject();
			// A null token makes put drop the key, so the body is then an empty JSON object.
			jSONObject.put("token", token);
			httpPost.setEntity(new StringEntity(jSONObject.toString()));

			final HttpResponse response = execute(httpPost);
			final StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == 200) {
				final byte[] content = DialogUtils.readAllBytes(response.getEntity().getContent());
				final GetMessageResponse messages = mapper.readValue(content, GetMessageResponse.class);



				// Example: HTTP 200 whose result holds status 401 shows that result's error
				// message instead of the messages.
				if (messages.getResult().getStatusCode() == 200) {
					callback.postToUi(new Runnable() {
						@Override
						public final void run() {
							callback.onMessagesReceived(messages);
						}
					});
				} else {
					callback.postToUi(new Runnable() {
						@Override
						public final void run() {
							callback.showErrorMessage(messages.getResult().getErrorMsg());
						}
					});
				}
			} else {
				callback.postToUi(new Runnable() {
					@Override
					public final void run() {
						callback.showStatusError(statusLine.getStatusCode());
					}
				});
			}
		} catch (final Throwable e) {
			callback.postToUi(new Runnable() {
				@Override
				public final void run() {
					callback.showException(e);
				}
			});
		}

	}
}
