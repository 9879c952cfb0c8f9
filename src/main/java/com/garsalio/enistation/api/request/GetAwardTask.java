/*
 * Requests an award as a JSON POST and reports one of four outcomes to a GetAwardCallback: the
 * award set, a server error message, an HTTP status error or an exception. The constructor copies
 * the five request fields out of a GetAwardRequest, and run builds the body from them. The reply
 * must pass two checks: HTTP 200, then status 200 inside the mapped GetAwardResult.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.model.request.GetAwardRequest;
import com.garsalio.enistation.model.response.GetAwardResult;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetAwardTask extends ApiTask<GetAwardCallback> {

	/**
	 * This is a primitive float, so unlike the string fields it can never be null.
	 */
	private final float points;
	private final String token;
	private final String site;
	private final String awardCode;
	private final String partnerCode;

	public GetAwardTask(ApiClient apiClient, GetAwardCallback callback, GetAwardRequest getAwardRequest) {
		super(apiClient, callback);
		this.site = getAwardRequest.getSite();
		this.token = getAwardRequest.getToken();
		this.awardCode = getAwardRequest.getAwardCode();
		this.partnerCode = getAwardRequest.getPartnerCode();
		this.points = getAwardRequest.getPoints();
	}

	/**
	 * Writes JSONObject.NULL for a null value, so the key is still present and sent as JSON null.
	 * A plain put with null would drop the key instead.
	 */
	private static void putNullable(JSONObject object, String key, Object value) throws JSONException {
		if (value != null) {
			object.put(key, value);
		} else {
			object.put(key, JSONObject.NULL);
		}
	}

	@Override
	public final void run() {
		try {
			String url = "https://ws.station-service.example:443/ws_eni_app-1.0/api/general/get-award";
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Content-Type", "application/json");
			JSONObject jSONObject = new JSONObject();

			putNullable(jSONObject, "site", this.site);
			putNullable(jSONObject, "token", this.token);
			putNullable(jSONObject, "codPremio", awardCode);
			putNullable(jSONObject, "codPartner", partnerCode);
			// points is boxed to a Float here, so it always goes out as a number, never as null.
			putNullable(jSONObject, "punti", this.points);

			httpPost.setEntity(new StringEntity(jSONObject.toString()));

			final HttpResponse response = execute(httpPost);
			final StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == 200) {
				final byte[] content = DialogUtils.readAllBytes(response.getEntity().getContent());
				final GetAwardResult result = mapper.readValue(content, GetAwardResult.class);
				// The HTTP 200 alone is not enough; this inner code alone chooses between
				// onAwardLoaded and showErrorMessage.
				if (result.getGetAwardContent().getStatusCode() == 200) {
					callback.postToUi(new Runnable() {
						@Override
						public final void run() {
							callback.onAwardLoaded(result.getGetAwardContent().getGetAwardSet());
						}
					});
				} else {
					callback.postToUi(new Runnable() {
						@Override
						public final void run() {
							callback.showErrorMessage(result.getGetAwardContent().getErrorMsg());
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
