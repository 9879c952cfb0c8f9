/*
 * Sends the user's cluster choice to the backend and reports to a SetUserClusterCallback. It
 * builds a JSON body from the SetUserClusterRequest given to the constructor and POSTs it. It
 * accepts the result only when both the HTTP status and the mapped body's result.statusCode are
 * 200. Each callback invocation is wrapped in a Runnable and passed to postToUi.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.model.request.SetUserClusterRequest;
import com.garsalio.enistation.model.response.SetUserClusterResponse;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.util.DialogUtils;

public final class SetUserClusterTask extends ApiTask<SetUserClusterCallback> {
	/**
	 * Read only inside run(), so the body reflects this object's values when the task runs.
	 */
	private SetUserClusterRequest request;

	public SetUserClusterTask(ApiClient apiClient, SetUserClusterCallback callback, SetUserClusterRequest request) {
		super(apiClient, callback);

		this.request = request;
	}

	@Override
	public final void run() {
		try {
			HttpPost HttpPostRequest = new HttpPost("https://backend.example:443/ws_app-1.0/api/general/set-user-cluster");
			HttpPostRequest.setHeader("Content-Type", "application/json");

			JSONObject jsonObject = new JSONObject();

			// Six fields are copied under fixed keys. A getter that returns null drops its key
			// from the body, because org.json's put removes a key given null.
			jsonObject.put("token", request.getToken());
			jsonObject.put("site", request.getSite());
			jsonObject.put("codCluster", request.getCodCluster());
			jsonObject.put("privacy", request.getPrivacy());
			jsonObject.put("cellulare", request.getCellulare());
			jsonObject.put("flgAdesione", request.getFlgAdesione());

			HttpPostRequest.setEntity(new StringEntity(jsonObject.toString()));

			final HttpResponse response = execute(HttpPostRequest);

			final StatusLine statusLine = response.getStatusLine();

			// A non-200 code skips body reading entirely.
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				final byte[] content = DialogUtils.readAllBytes(response.getEntity().getContent());

				// Final because the anonymous Runnables capture it.
				final SetUserClusterResponse result = mapper.readValue(content, SetUserClusterResponse.class);

				// The server can answer HTTP 200 yet report failure here, in which case the
				// result's errorMsg is shown.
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
							callback.showErrorMessage(result.getResult().getErrorMsg());
						}
					});
				}

			} else {
				// a non-200 HTTP status is reported through showStatusError
				callback.postToUi(new Runnable() {
					@Override
					public void run() {
						callback.showStatusError(statusLine.getStatusCode());
					}
				});
			}
		} catch (final Throwable e) {
			// Any throwable, including a NullPointerException when getResult() returns null, is
			// reported through showException.
			callback.postToUi(new Runnable() {
				@Override
				public void run() {
					callback.showException(e);
				}
			});
		}
	}
}
