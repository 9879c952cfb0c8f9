/*
 * Checks EditText contents and marks each checked field through setFieldError, which swaps its
 * background between the error drawable and the normal one. Each is* check both returns its result
 * and repaints the field, so calling one has a visible side effect. The email regex is read from
 * resources when the class loads, so the application context must exist by then.
 */
package com.garsalio.enistation.util;

import android.widget.EditText;
import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.UIwidgets.textwidgets.BackgroundSwitchWatcher;
import com.garsalio.enistation.application.EniApplication;

/**
 * A utility class to validate user input.
 *
 */
public final class InputValidator {

	private static String emailPattern = EniApplication.getAppContext().getString(R.string.regex_email);

	public static void setFieldError(boolean error, EditText field) {
		if (error) {
			field.setBackgroundResource(R.drawable.bg_edittext_error);
		} else {
			field.setBackgroundResource(R.drawable.bg_white_login);
		}
	}

	public static boolean isFiscalCodeValid(EditText field) {
		// Spaces are stripped before counting, so "RSSMRA 80A01 H501U" passes; only the length (a
		// fiscal code has 16 characters) is checked, not the characters.
		boolean valid = !isEmpty(field) && field.getText().toString().replace(" ", "").length() == 16;
		setFieldError(!valid, field);
		return valid;
	}

	public static boolean areFieldsMatching(EditText field, EditText confirmation) {
		// Both fields get the same background, so a mismatch or an empty field marks both fields.
		boolean match = !isEmpty(field) && !isEmpty(confirmation)
				&& field.getText().toString().equals(confirmation.getText().toString());
		setFieldError(!match, field);
		setFieldError(!match, confirmation);
		return match;
	}

	public static boolean isEmpty(TextView tv) {
		// The text is trimmed first, so whitespace-only input counts as empty.
		return tv.getText().toString() == null || tv.getText().toString().trim().matches("");
	}

	public static boolean isEmailValid(EditText field) {
		boolean valid = !isEmpty(field) && field.getText().toString().matches(emailPattern);
		setFieldError(!valid, field);
		return valid;
	}

	public static void addLiveValidation(EditText field) {
		field.addTextChangedListener(new BackgroundSwitchWatcher(field));
	}
}
