/*
 * Declares an empty abstract type that ListViewSwipeable stores in its swipeHandler field.
 */
package com.garsalio.enistation.UIwidgets.ListViewSwipeable;

public abstract class SwipeHandler {
}
