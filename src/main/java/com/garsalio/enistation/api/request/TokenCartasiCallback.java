/*
 * Result contract for the token-cartasi request: TokenCartasiTask calls onSuccess with the
 * TokenCartasi taken from the parsed reply, and failures use the inherited error methods.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.TokenCartasi;

public abstract class TokenCartasiCallback extends ApiResultHandler
{
    public TokenCartasiCallback(Handler uiHandler, ActivityProgressListener activityProgressListener,
                                FragmentManager fragmentManager)
    {
        super(uiHandler, activityProgressListener, fragmentManager);
    }

    public abstract void onSuccess(TokenCartasi tokenCartasi);
}
