/*
 * Fetches a configuration document with a POST that has no body, maps the reply into a
 * ConfigurationFile and reports the outcome to a ConfigCallback. run does all the network work,
 * then hands one of three outcomes to the callback: the loaded file, an HTTP status error or a
 * caught exception. Each outcome is wrapped in a Runnable and passed to postToUi, never called
 * directly from run.
 */
package com.garsalio.enistation.api.request;

import com.garsalio.enistation.network.ApiClient;
import com.garsalio.enistation.model.response.ConfigurationFile;
import com.garsalio.enistation.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;

public final class ConfigTask extends ApiTask<ConfigCallback> {

    public ConfigTask(ApiClient apiClient, ConfigCallback callback) {
        super(apiClient, callback);
    }

    @Override
    public final void run() {
        try {
            HttpPost httpPost = new HttpPost("https://config.station-app.example/app/ConfigEni.json");
            // No entity is set, so the request carries only this header and no body.
            httpPost.setHeader("Content-Type", "application/json");

            final HttpResponse response = execute(httpPost);
            final StatusLine statusLine = response.getStatusLine();
            // Only status 200 counts as success. Any other code, such as 404, goes unchanged to
            // showStatusError and the body is not read.
            if (statusLine.getStatusCode() == 200) {
                final byte[] content = DialogUtils.readAllBytes(response.getEntity().getContent());
                final ConfigurationFile file = mapper.readValue(content, ConfigurationFile.class);

                callback.postToUi(new Runnable() {
                    @Override
                    public final void run() {
                        callback.onConfigLoaded(file);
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
