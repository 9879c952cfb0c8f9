/*
 * Asks for an id with a POST that has no body, maps the reply into a GetIdAzureResponse and posts
 * the outcome to a GetIdAzureCallback through postToUi. The outcome is the response, an HTTP
 * status error or the caught exception. Unlike the award and donation tasks, it checks nothing
 * inside the reply, so any 200 reply that can be mapped reaches onIdReceived.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.model.response.GetIdAzureResponse;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;

public final class GetIdAzureTask extends ApiTask<GetIdAzureCallback> {

	public GetIdAzureTask(ApiClient apiClient, GetIdAzureCallback callback) {
		super(apiClient, callback);
	}

	@Override
	public final void run() {
		try {
			HttpPost httpPost = new HttpPost("https://notifications.station-app.example/EniStationApi.svc/RichiediIdSottoscrizione");
			httpPost.setHeader("Content-Type", "application/json");

			final HttpResponse response = execute(httpPost);
			final StatusLine statusLine = response.getStatusLine();
			// A non-200 reply skips reading and mapping the body and reports only the code.
			if (statusLine.getStatusCode() == 200) {
				final byte[] content = DialogUtils.readAllBytes(response.getEntity().getContent());
				final GetIdAzureResponse idResponse = mapper.readValue(content, GetIdAzureResponse.class);

				callback.postToUi(new Runnable() {
					@Override
					public final void run() {
						callback.onIdReceived(idResponse);
					}
				});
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
