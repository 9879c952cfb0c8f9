package com.garsalio.enistation.showcase;

/**
 * Showcase calls onOpen on trigger clicks and onClose on closeView URLs.
 */
public interface ShowcaseListener
{
	public void onOpen();
	public void onClose();
}
