/*
 * Supplies the string that TabPagerAdapter passes to each category list fragment it creates.
 */
package com.garsalio.enistation.adapters;

public interface ArgumentProvider {
    public String getArgument();
}
