package com.garsalio.enistation.pages;

/**
 * Base for page controllers; each subclass must supply both show and hide.
 */
public abstract class PageController {

    public abstract void show();

    public abstract void hide();

}
