/*
 * Holds the UI side of an API call. A task on another thread sends Runnables through postToUi, and
 * they run on the handler's thread. There the three error methods hide the activity's progress
 * indicator and show a one-button dialog through the fragment manager. Every error path goes
 * through buildErrorDialog, which builds a new dialog on each call and stores it in errorDialog.
 * Subclasses add one success method for their own response type.
 */
package com.garsalio.enistation.api.request;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.ActivityProgressListener;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.custom.CustomFontButton;

/**
 * <p>
 * Base class for all API callback implementations.
 * </p>
 */
public abstract class ApiResultHandler {

		/**
		 * Reassigned by each buildErrorDialog call. The close button's listener reads it when
		 * clicked, so it acts on the dialog this handler built most recently.
		 */
		BaseDialogFragment errorDialog;
	
    private final ActivityProgressListener activity;
    private final Handler handler;
    private final FragmentManager manager;

    protected ApiResultHandler(final Handler handler, final ActivityProgressListener activity,
    		final FragmentManager fragmentManager) {
        this.handler = handler;
        this.activity = activity;
        this.manager = fragmentManager;
    }
    
    /**
     * A null or empty message puts the generic error string's resource id under key_message_id.
     * Any other text goes under key_message_string. The font, icon and layout also travel as
     * arguments, for the dialog to read when it sets itself up.
     */
    private BaseDialogFragment buildErrorDialog(String message){
    	errorDialog = new BaseDialogFragment() {
		
			@Override
			public void setupViews(View view) {
				CustomFontButton button = (CustomFontButton) view.findViewById(R.id.btn_dialog_type1);
        button.setTtfName("EniTabLig.otf");
        button.setText(R.string.close);
        button.setBackgroundResource(R.drawable.selector_red_button_dialog_type1);
        button.setOnClickListener(new View.OnClickListener() {

	      @Override
	      public void onClick(View v) {
	      	errorDialog.dismiss();
	      }
	    });
			}
		};
		Bundle args = new Bundle();
		if(message == null || message.equals("")) args.putInt("key_message_id", R.string.generic_error_message);
		else args.putString("key_message_string", message);
		args.putString("key_fonts_message", "EniTabLig.otf");
		args.putInt("key_icon_id", R.drawable.ico_popup_delete);
		args.putInt("key_layout_id", R.layout.dialog_type_1);
		errorDialog.setArguments(args);
		return errorDialog;
    }
    
    /**
     * statusError does not reach the dialog. Passing null makes every HTTP status show the same
     * generic error text.
     */
    public void showStatusError(int statusError) {
        activity.hideProgress();
        if (manager != null) {
            try {
                buildErrorDialog(null).show(manager, null);
            } catch (Exception e) {}
        }
    }

    public void showException(Throwable e) {
    	new StringBuilder("Failed: ").append(e);
        activity.hideProgress();
        if (manager != null) {
            try {
                buildErrorDialog(null).show(manager, null);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Tasks call this from run() on their worker thread, so every callback method runs on the
     * handler's thread.
     */
    protected final void postToUi(final Runnable runnable) {
        handler.post(runnable);
    }

	/**
	 * If message is null or empty, buildErrorDialog falls back to the generic error text.
	 */
	public void showErrorMessage(String message) {
		activity.hideProgress();
    	if (manager != null) {
        try {
            buildErrorDialog(message).show(manager, null);
        } catch (Exception e) {}
    	}
	}


}
