package com.garsalio.enistation.showcase;

/**
 * Showcase calls onDismiss on trigger clicks and onClose on closeView URLs.
 */
public interface ShowcaseListener
{
	public void onDismiss();
	public void onClose();
}
