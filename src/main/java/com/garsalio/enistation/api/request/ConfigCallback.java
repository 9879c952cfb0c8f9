/*
 * Receives the parsed configuration from ConfigTask. ConfigTask calls onConfigLoaded only after an
 * HTTP 200 reply has been read and mapped, and reports every other outcome through the inherited
 * error methods.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.ConfigurationFile;

public abstract class ConfigCallback extends ApiResultHandler {

    public ConfigCallback(Handler uiHandler, ActivityProgressListener progressListener,
            FragmentManager fragmentManager) {
        super(uiHandler, progressListener, fragmentManager);
    }

    /**
     * Called with the mapped reply body. It is reached only through postToUi.
     */
    public abstract void onConfigLoaded(ConfigurationFile configurationFile);

}
