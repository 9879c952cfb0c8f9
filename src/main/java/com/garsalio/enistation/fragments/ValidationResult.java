/*
 * Int constants rather than an enum. The two pairs use distinct values, so a result of one kind of
 * check never equals one of the other.
 */
package com.garsalio.enistation.fragments;

/**
 * Results of the form checks: COMPLETE/INCOMPLETE for the profile form, VALID/INVALID for the card
 * request forms.
 */
public final class ValidationResult {

    public static final int COMPLETE = 0;
    public static final int INCOMPLETE = 1;
    public static final int VALID = 2;
    public static final int INVALID = 3;

    private ValidationResult() {
    }
}
