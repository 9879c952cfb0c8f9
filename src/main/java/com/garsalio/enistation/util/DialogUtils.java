package com.garsalio.enistation.util;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import com.garsalio.enistation.R;
import com.garsalio.enistation.custom.BaseDialogFragment;
import com.garsalio.enistation.custom.CustomFontButton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Common utilities when used with dialogs.
 *
 */
public final class DialogUtils {
	
	/**
	 * Holds only the most recently created dialog; each button dismisses the dialog it belongs to.
	 */
	static BaseDialogFragment dialog;

	/**
	 * message is a string resource id; -1 shows no message, since message2 is null here.
	 */
	public static void showCloseDialog(FragmentManager fm, int message, OnClickListener complete) {
		showCustomDialog(fm, message, null, R.drawable.ico_popup_delete, R.string.close,
				R.drawable.selector_red_button_dialog_type1, complete);
	}
	
	public static void showContinueDialog(FragmentManager fm, int message, OnClickListener complete) {
		showCustomDialog(fm, message, null, R.drawable.ico_popup_check, R.string.string_continue,
				R.drawable.selector_green_button_dialog_type1, complete);
	}
	
	/**
	 * message takes precedence over message2 unless it is -1; with -1 and a null message2 no
	 * message key is set.
	 */
	public static void showCustomDialog(FragmentManager fm, int message, String message2, int icon, final int text, final int background, 
			final OnClickListener listener) {
		
		dialog = new BaseDialogFragment() {
			@Override
			public final void setupViews(View view) {
				CustomFontButton button = (CustomFontButton) view.findViewById(R.id.btn_dialog_type1);	
				button.setBackgroundResource(background);
				button.setTtfName("EniTabLig.otf");
		    	button.setText(text);
				button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog is dismissed before the listener runs, and a null listener
						// just closes it.
						dismiss();
						if (null != listener) {
							listener.onClick(v);
						}
					}
				});
			}
		};
		
		Bundle bundle = new Bundle();
		String fontsMessage = "EniTabLig.otf";

		bundle.putString("key_fonts_message", fontsMessage);
		
		// message can be id or String
		if (message != -1)
			bundle.putInt("key_message_id", message);
		else if (message2 != null)
			bundle.putString("key_message_string", message2);
		
		bundle.putInt("key_icon_id", icon);
		bundle.putInt("key_layout_id", R.layout.dialog_type_1);

		dialog.setArguments(bundle);
		dialog.show(fm, null);
	}

	/**
	 * Sets the activated state, not the checked state.
	 */
	public static void setActivatedState(CheckBox checkBox, boolean checked) {
		if (checked) {
			checkBox.setActivated(true);
		} else {
			checkBox.setActivated(false);
		}
	}
	
	public static boolean isPreHoneycomb() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
	}
	
	
	// check if string contains html markup using android Html class
	public static boolean isHtml(final String w) {

	    // Text counts as HTML whenever parsing changes it, so plain text holding an entity such as
	    // "&amp;" also counts.
	    return !Html.fromHtml(w).toString().equals(w);
	}

	/**
	 * Reads the whole content of an InputStream into a byte array.
	 */
	public static byte[] readAllBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads in 16 KB chunks until end of stream; the stream is not closed here, that stays
		// with the caller.
		byte[] buffer = new byte[16384];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
	
	
}
