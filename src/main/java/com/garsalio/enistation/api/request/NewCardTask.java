/*
 * Sends a new-card request to the backend and reports the result to a NewCardCallback. It builds a
 * JSON body from the RequestNewCard2015Request given to the constructor and POSTs it through
 * ApiTask.execute. It then checks the outcome at two levels: first the HTTP status line, then the
 * statusCode inside the mapped body's result object. Every outcome is wrapped in a Runnable and
 * handed to callback.postToUi rather than called directly from run().
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.model.request.RequestNewCard2015Request;
import com.garsalio.enistation.model.response.RequestNewCard2015Response;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.util.DialogUtils;

public final class NewCardTask extends ApiTask<NewCardCallback> {
	/**
	 * Its getters are only called inside run(), so the body holds the request's values at the time
	 * run() executes, not at construction.
	 */
	private RequestNewCard2015Request request;

	public NewCardTask(ApiClient apiClient, NewCardCallback callback,
			RequestNewCard2015Request request) {
		super(apiClient, callback);
		this.request = request;
	}

	@Override
	public final void run() {

		try {
			HttpPost HttpPostRequest = new HttpPost(
					"https://backend.example:443/ws_app-1.0/api/general/request-new-card2015");
			HttpPostRequest.setHeader("Content-Type", "application/json");

			JSONObject jsonObject = new JSONObject();

			// With Android's org.json, putting a null value removes the key, so a getter that
			// returns null leaves that field out of the body instead of sending JSON null.
			jsonObject.put("token", request.getToken());
			jsonObject.put("tipologiaCampagna", request.getTipologiaCampagna());
			jsonObject.put("prodotto", request.getProdotto());
			jsonObject.put("cognome", request.getCognome());
			jsonObject.put("nome", request.getNome());
			jsonObject.put("codiceFiscale", request.getCodiceFiscale());
			jsonObject.put("cellulare", request.getCellulare());
			jsonObject.put("sesso", request.getSesso());
			jsonObject.put("dataNascita", request.getDataNascita());
			jsonObject.put("comuneNascita", request.getComuneNascita());
			jsonObject.put("provinciaNascita", request.getProvinciaNascita());
			jsonObject.put("privacyEni", request.getPrivacyEni());
			jsonObject.put("promotion", request.getPromotion());
			jsonObject.put("promotionCode", request.getPromotionCode());
			jsonObject.put("site", request.getSite());

			HttpPostRequest.setEntity(new StringEntity(jsonObject.toString()));

			final HttpResponse response = execute(HttpPostRequest);

			final StatusLine statusLine = response.getStatusLine();

			// Only 200 counts as HTTP success; any other code, 201 and 204 included, goes to
			// showStatusError and the body is never read.
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				final byte[] content = DialogUtils
						.readAllBytes(response.getEntity().getContent());

				// Declared final because the anonymous Runnables below capture it, which Java
				// requires of captured locals.
				final RequestNewCard2015Response result = mapper.readValue(
						content, RequestNewCard2015Response.class);

				// An HTTP 200 can still carry a failure, so the body's own result.statusCode must
				// also equal 200; otherwise that result's errorMsg is shown.
				if (result.getResult().getStatusCode() == HttpStatus.SC_OK) {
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
							callback.showErrorMessage(result.getResult()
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
			// Catching Throwable sends every failure to showException, including a
			// NullPointerException when getResult() returns null. This covers building the JSON,
			// sending it, reading the stream and mapping the body.
			callback.postToUi(new Runnable() {
				@Override
				public void run() {
					callback.showException(e);
				}
			});
		}
	}
}
