package com.garsalio.enistation.pages;

/**
 * Base for page controllers; each subclass must handle both links of a description page,
 * "[enistation]" and "[codpromo]".
 */
public abstract class PageController {

    public abstract void onEniStationLink();

    public abstract void onPromoCodeLink();

}
