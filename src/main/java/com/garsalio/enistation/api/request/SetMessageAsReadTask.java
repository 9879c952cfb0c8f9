/*
 * Marks a campaign message as read by POSTing the token, campaign short id and a timestamp to the
 * backend. It reports to a SetMessageAsReadCallback through postToUi. The timestamp is fixed when
 * the task is built. Success is decided by the HTTP status alone, although the body must still map
 * without error.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.model.response.SetMessageAsReadResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.util.DialogUtils;

public final class SetMessageAsReadTask extends ApiTask<SetMessageAsReadCallback> {
	/**
	 * Each task has its own formatter. The pattern keeps minute precision only, so seconds are
	 * dropped, and it uses the device's default time zone.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ITALIAN);
	private String token;
	private String campaignShortId;
	private String timestamp;

	public SetMessageAsReadTask(ApiClient apiClient, SetMessageAsReadCallback callback, String token, String campaignShortId) {
		super(apiClient, callback);

		this.token = token;
		this.campaignShortId = campaignShortId;
		// Captured at construction, not in run(). A task built at 10:15 but run at 10:17 still
		// sends the 10:15 value.
		final Date data = new Date();
		timestamp = dateFormat.format(data);

	}

	@Override
	public final void run() {

		try {
			HttpPost HttpPostRequest = new HttpPost(
					"https://backend.example:443/ws_app-1.0/api/app/set-message-as-read");
			HttpPostRequest.setHeader("Content-Type", "application/json");

			JSONObject jsonObject = new JSONObject();

			jsonObject.put("token", token);
			jsonObject.put("campaignShortId", campaignShortId);
			jsonObject.put("timestamp", timestamp);

			HttpPostRequest.setEntity(new StringEntity(jsonObject.toString()));

			final HttpResponse response = execute(HttpPostRequest);

			final StatusLine statusLine = response.getStatusLine();

			// Only a 200 leads on to reading the body; any other code goes to showStatusError.
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				final byte[] content = DialogUtils
						.readAllBytes(response.getEntity().getContent());

				// The body's contents do not pick the branch. Parsing still matters, though: if
				// mapping throws, onSuccess is skipped and the exception reaches showException
				// instead.
				final SetMessageAsReadResponse result = mapper.readValue(content,
						SetMessageAsReadResponse.class);
				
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
			// Every failure, from JSON building to reading the response stream, ends here.
			callback.postToUi(new Runnable() {
				@Override
				public void run() {
					callback.showException(e);
				}
			});
		}
	}
}
