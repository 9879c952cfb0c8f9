/*
 * Sends a promotion choice and optional promotion code for a user token and site to the backend,
 * then reports to a SetPromotionCallback through postToUi. The response is judged at two levels. A
 * non-200 HTTP status goes to showStatusError. For a 200, the statusCode inside the mapped
 * setPromotionContent decides between onSuccess with that content's payload and showErrorMessage.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.model.response.SetPromotionResult;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.util.DialogUtils;

public final class SetPromotionTask extends ApiTask<SetPromotionCallback> {
	private final String token;
	private final String site;
	private final String promotion;
	private final String promotionCode;

	/**
	 * Four String parameters follow in the order site, token, promotion, promotionCode. A swapped
	 * pair still compiles and puts the values under the wrong JSON keys.
	 */
	public SetPromotionTask(ApiClient apiClient, SetPromotionCallback callback, String site, String token, String promotion, String promotionCode) {
		super(apiClient, callback);
		this.token = token;
		this.site = site;
		this.promotion = promotion;
		this.promotionCode = promotionCode;
	}

	@Override
	public final void run() {

		try {
			HttpPost HttpPostRequest = new HttpPost(
					"https://backend.example:443/ws_app-1.0/api/general/set-promotion");
			HttpPostRequest.setHeader("Content-Type", "application/json");

			JSONObject jsonObject = new JSONObject();

			// A null value removes the key in Android's org.json, so a null promotionCode is
			// simply absent from the body.
			jsonObject.put("token", token);
			jsonObject.put("site", site);			
			jsonObject.put("promotion", promotion);
			jsonObject.put("promotionCode", promotionCode);

			HttpPostRequest.setEntity(new StringEntity(jsonObject.toString()));

			final HttpResponse response = execute(HttpPostRequest);

			final StatusLine statusLine = response.getStatusLine();

			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				final byte[] content = DialogUtils
						.readAllBytes(response.getEntity().getContent());

				final SetPromotionResult result = mapper.readValue(content,
						SetPromotionResult.class);

				// HTTP 200 alone is not enough; the body's own status must also be 200.
				if (result.getSetPromotionContent().getStatusCode() == HttpStatus.SC_OK) {
					callback.postToUi(new Runnable() {
						@Override
						public void run() {
							// The getters run inside the Runnable, so the payload is read when
							// postToUi executes it, not during run().
							callback.onSuccess(result.getSetPromotionContent()
									.getSetPromotionResponse());
						}
					});
				} else {
					callback.postToUi(new Runnable() {
						@Override
						public void run() {
							callback.showErrorMessage(result.getSetPromotionContent()
									.getErrorMsg());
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
			// Catching Throwable routes mapping errors and a null setPromotionContent to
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
