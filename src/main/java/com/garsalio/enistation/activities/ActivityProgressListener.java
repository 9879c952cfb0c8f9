package com.garsalio.enistation.activities;

/**
 * Callbacks toggling progress and error indicators; the setters take the desired visibility.
 */
public interface ActivityProgressListener {
	public void showProgress();
	public void hideProgress();
	public void setProgressVisible(boolean enabled);
	public void setErrorVisible(boolean enabled);
}
