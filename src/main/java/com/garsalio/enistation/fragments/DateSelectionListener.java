/*
 * Receives a picked date with a zero-based month; Serializable so it can travel in a fragment
 * argument Bundle.
 */
package com.garsalio.enistation.fragments;

import java.io.Serializable;

public interface DateSelectionListener extends Serializable {

    void onDateSelected(int year, int month, int day);
}
