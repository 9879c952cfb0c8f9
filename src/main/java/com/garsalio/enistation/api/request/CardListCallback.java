/*
 * Callback for CardListTask; onCardsLoaded receives the content part of the mapped CardList reply,
 * and only once its statusCode is 200.
 */
package com.garsalio.enistation.api.request;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.model.response.CardListContent;

public abstract class CardListCallback extends ApiResultHandler {

	public CardListCallback(Handler handler, ActivityProgressListener activity, FragmentManager fm) {
		super(handler, activity, fm);
	}

	public abstract void onCardsLoaded(CardListContent data);
	
}
