package com.garsalio.enistation.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garsalio.enistation.util.DialogUtils;

public class CustomFontTextView extends TextView {
	/** The context. */
	private Context context;
	/** The ttf name. */
	private String ttfName;
	/** The raw text. */
	private String rawText;
	/** The text segments. */
	private String[] textSegments;
	/** The font name segments. */
	private String[] fontNameSegments;
	/** The delimiter. */
	private String delimiter = "\\|";

	/**
	 * Instantiates a new custom font text view.
	 * 
	 * @param context
	 * @param attrs
	 */
	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		applyAttributes(attrs);
	}

	/**
	 * Instantiates a new custom font text view.
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		applyAttributes(attrs);
	}

	/**
	 * Iterate through Segments to create a spanned text.
	 * 
	 * @param text
	 *            the text.
	 * @return SpannableStringBuilder
	 */
	private SpannableStringBuilder buildSpannableText(CharSequence text) {
		// split raw text and font type
		// <name>|<surname>|<date of birth>
		textSegments = Html.fromHtml(text.toString()).toString().split(
				delimiter);
		// Reached only when ttfName is set. It must list at least as many '|'-separated fonts as
		// the text has segments.
		fontNameSegments = ttfName.toString().split(delimiter);
		// setting span for each segments
		SpannableStringBuilder str = new SpannableStringBuilder(Html
				.fromHtml(text.toString().replace("|", "")));
		int startSpan = 0;
		for (int i = 0; i < textSegments.length; i++) {
			Typeface tf = FontCache.getTypeface(this.context,
					fontNameSegments[i].toString());
			CustomTypefaceSpan customSpan = new CustomTypefaceSpan("", tf);
			str.setSpan(customSpan, startSpan, startSpan + textSegments[i].length(),
					0);
			startSpan += textSegments[i].length();
		}
		return str;
	}

	/**
	 * Apply attributes.
	 * 
	 * @param attrs
	 */
	private void applyAttributes(AttributeSet attrs) {
		ttfName = attrs
				.getAttributeValue("http://schemas.android.com/apk/res-auto",
						"ttf_name");
		rawText = this.getText().toString();
		applyText(rawText, null);
	}

	/**
	 * Apply text.
	 * 
	 * @param text
	 *            the text.
	 * @param type
	 *            the type.
	 */
	private void applyText(CharSequence text, BufferType type) {
		// The same delimiter decides the mode: more than one segment gets per-segment fonts, and a
		// single segment gets one view-wide typeface.
		if (ttfName != null) {
			// check multiple font have been inserted
			if (rawText != null && !rawText.equals("")) {
				if (rawText.split(delimiter).length > 1) {
					super.setText(buildSpannableText(rawText), type);
				} else {
					Typeface tf = FontCache
							.getTypeface(this.context, ttfName);
					this.setTypeface(tf); // apply the font style
					// Markup is turned into styled text only when DialogUtils.isHtml reports it.
					// Otherwise the string is shown as written.
					if (DialogUtils.isHtml(rawText)) // apply if the string is a
														// HTML
						super.setText(Html.fromHtml(rawText), type);
					else
						super.setText(rawText, type);
					}
			} else {
				// check multiple font have been inserted
				if (text == null)
					super.setText(text, type);
				else if (text.toString().split(delimiter).length > 1)
					super.setText(buildSpannableText(text), type);
				else {
					Typeface tf = FontCache
							.getTypeface(this.context, ttfName);
					this.setTypeface(tf); // apply the font style
					if (DialogUtils.isHtml(text.toString())) // apply if the
																// string is a
																// HTML
						super.setText(Html.fromHtml(text.toString()), type);
					else
						super.setText(text, type);
				}
			}
		} else
			super.setText(text, type);
	}

	/**
	 * SET TtfName.
	 * 
	 * @param tn
	 *            the tn.
	 */
	public final void setTtfName(String tn) {
		this.ttfName = tn;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		applyText(text, type);
	}

	@Override
	public void setTypeface(Typeface tf) {
		super.setTypeface(tf);
	}
}
