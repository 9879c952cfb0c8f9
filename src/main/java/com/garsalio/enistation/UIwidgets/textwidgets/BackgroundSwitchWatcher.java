/*
 * Repaints its EditText on every text change: only onTextChanged acts, choosing between the two
 * drawable backgrounds fixed in the constructor.
 */
package com.garsalio.enistation.UIwidgets.textwidgets;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garsalio.enistation.R;

/**
 * Switches the background of an EditText to the error one when a text change inserted no characters.
 */
public final class BackgroundSwitchWatcher implements TextWatcher {
	private EditText editText;
	private int errorBackgroundRes;
	private int normalBackgroundRes;

	public BackgroundSwitchWatcher(EditText editText) {
		this.editText = editText;
		errorBackgroundRes = R.drawable.bg_edittext_error;
		normalBackgroundRes = R.drawable.bg_white_login;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Deleting one character gives before 1 and count 0, so the error background shows even
		// when other text remains; typing one character gives count 1 and restores the normal one.
		if (count == 0) {
			editText.setBackgroundResource(errorBackgroundRes);
		}else{
			editText.setBackgroundResource(normalBackgroundRes);
		}
	}
}
