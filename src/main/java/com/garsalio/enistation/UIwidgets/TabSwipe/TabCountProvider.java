/*
 * Declares a single getCount method through which an implementer reports an integer count.
 */
package com.garsalio.enistation.UIwidgets.TabSwipe;

public interface TabCountProvider {

    public abstract int getCount();
}
