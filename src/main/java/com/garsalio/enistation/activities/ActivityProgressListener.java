package com.garsalio.enistation.activities;

/**
 * Callbacks that show and hide the progress dialog, open the notification settings and log out.
 */
public interface ActivityProgressListener {
	public void hideProgress();
	public void showNotificationSettings();
	public void showProgress(boolean cancelable);
	public void logout(boolean showHome);
}
