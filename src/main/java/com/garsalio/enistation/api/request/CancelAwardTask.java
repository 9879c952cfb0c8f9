/*
 * POSTs site, token, points and award number as JSON to the cancel-award endpoint and reports back
 * through the callback. run() reads the whole reply, maps it to CancelAwardResult and checks two
 * codes in turn: first the HTTP status, then the statusCode inside the content. Only when both are
 * 200 is onSuccess posted. A content error posts its errorMsg, another HTTP code posts that code,
 * and any thrown failure posts the exception.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.model.response.CancelAwardResult;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class CancelAwardTask extends ApiTask<CancelAwardCallback> {

	private final String site;
	private final String token;
	private final String points;
	private final String progressiveNumber;

	/**
	 * Site and token come from the caller here, not from SessionManager; all four values are sent
	 * as JSON strings.
	 */
	public CancelAwardTask(ApiClient client, CancelAwardCallback callback, String site, String token,
			String points, String progressiveNumber) {
		super(client, callback);
		this.site = site;
		this.token = token;
		this.points = points;
		this.progressiveNumber = progressiveNumber;
	}

	@Override
	public void run() {
		try {
			HttpPost httppost = new HttpPost("https://ws.example:443/ws_app-1.0/api/general/cancel-award");
			httppost.setHeader("Content-Type", "application/json");
			JSONObject json = new JSONObject();
			json.put("site", site);
			json.put("token", token);
			// The server's field names differ from this class's: points goes out as punti and
			// progressiveNumber as progressivoPremio.
			json.put("punti", points);
			json.put("progressivoPremio", progressiveNumber);
			StringEntity postEntity = new StringEntity(json.toString());
			httppost.setEntity(postEntity);
			HttpResponse response = execute(httppost);
			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				byte[] responseString = DialogUtils.readAllBytes(response.getEntity().getContent());
				CancelAwardResult result = mapper.readValue(responseString, CancelAwardResult.class);
				if (result.getCancelAwardContent().getStatusCode() == HttpStatus.SC_OK)
					callback.postToUi(new Runnable() {

						@Override
						public void run() {
							result.getCancelAwardContent();
							callback.onSuccess();
						}

					});
				else
					callback.postToUi(new Runnable() {

						@Override
						public void run() {
							callback.showErrorMessage(result.getCancelAwardContent().getErrorMsg());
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
			callback.postToUi(new Runnable() {

				@Override
				public void run() {
					callback.showException(e);
				}

			});
		}
	}

}
