/*
 * Fetches the card list by POSTing the session's site and token as JSON, then maps the reply to
 * CardList. Success requires HTTP 200 and a content statusCode of 200, and it hands the content to
 * onCardsLoaded. Otherwise the content's errorMsg, the HTTP code or the thrown exception is posted
 * to the callback.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.model.response.CardList;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class CardListTask extends ApiTask<CardListCallback> {

	private final String token;
	private final String site;

	/**
	 * Token and site are read from SessionManager once, at construction, so later session changes
	 * don't affect this task. An exception from these calls reaches whoever constructs the task,
	 * because run()'s catch does not cover the constructor.
	 */
	public CardListTask(ApiClient client, CardListCallback callback) {
		super(client, callback);
		this.token = SessionManager.getInstance().getLoginSet().getToken();
		this.site = SessionManager.getInstance().getSiteCode();
	}

	@Override
	public void run() {
		try {
			HttpPost httppost = new HttpPost("https://ws.example:443/ws_app-1.0/api/general/get-cards");
			httppost.setHeader("Content-Type", "application/json");
			JSONObject json = new JSONObject();
			json.put("site", site);
			json.put("token", token);
			StringEntity postEntity = new StringEntity(json.toString());
			httppost.setEntity(postEntity);
			HttpResponse response = execute(httppost);
			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				// The whole body is read into memory before it is mapped.
				byte[] responseString = DialogUtils.readAllBytes(response.getEntity().getContent());
				CardList result = mapper.readValue(responseString, CardList.class);
				if (result.getCardsListContent().getStatusCode() == HttpStatus.SC_OK)
					callback.postToUi(new Runnable() {

						@Override
						public void run() {
							callback.onCardsLoaded(result.getCardsListContent());
						}

					});
				else
					callback.postToUi(new Runnable() {

						@Override
						public void run() {
							callback.showErrorMessage(result.getCardsListContent().getErrorMsg());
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
