/*
 * Toggle button whose typeface comes from the ttf_name attribute in the res-auto namespace and is
 * fetched through FontCache at inflation. Both constructors store the context before
 * applyAttributes, which needs it for the lookup.
 */
package com.garsalio.enistation.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class CustomFontToggleButton extends ToggleButton {
	/** The context. */
	private Context context;
	/** The ttf name. */
	private String ttfName;

	public CustomFontToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		applyAttributes(attrs);
	}

	public CustomFontToggleButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		applyAttributes(attrs);
	}

	private void applyAttributes(AttributeSet attrs) {
		// The lookup repeats once per attribute in the set and sets the same typeface each pass,
		// so an empty attribute set leaves the default typeface.
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			this.ttfName = attrs
					.getAttributeValue(
							"http://schemas.android.com/apk/res-auto",
							"ttf_name");
			Typeface tf = FontCache.getTypeface(this.context, ttfName);
			this.setTypeface(tf);
		}
	}

	@Override
	public void setTypeface(Typeface tf) {
		super.setTypeface(tf);
	}
}
