package com.garsalio.enistation.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The Class CustomFontAutoCompleteTextView.
 */
public class CustomFontAutoCompleteTextView extends AutoCompleteTextView
{
	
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
	 * Instantiates a new custom font auto complete text view.
	 *
	 * @param context The context.
	 * @param attrs The attrs.
	 */
	public CustomFontAutoCompleteTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		applyAttributes(attrs);
	}

	/**
	 * Instantiates a new custom font auto complete text view.
	 *
	 * @param context The context.
	 * @param attrs The attrs.
	 * @param defStyle The def style.
	 */
	public CustomFontAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		applyAttributes(attrs);
	}

	/**
	 * Apply attributes.
	 *
	 * @param attrs The attrs.
	 */
	private void applyAttributes(AttributeSet attrs)
	{
		// ttf_name may hold several font names separated by '|'. Each one is applied to the text
		// segment at the same index.
		ttfName =  attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "ttf_name");
		rawText = this.getText().toString();
		SpannableStringBuilder str = null;
        // The i-th font goes to the i-th '|'-separated text segment. With "Mario|Rossi" and
        // "A.otf|B.otf" the text becomes "MarioRossi": A covers 0–5 and B covers 5–10. There must
        // be at least as many font names as text segments.
        if(ttfName != null){            
            //split raw text and font type
            //<name>|<surname>|<date of birth>
            textSegments = Html.fromHtml(rawText.toString()).toString().split(delimiter);
            fontNameSegments = ttfName.toString().split(delimiter);

            //setting span for each segments
            str = new SpannableStringBuilder(Html.fromHtml(rawText.toString().replace("|", "")));
            int startSpan = 0;
            for(int i = 0; i < textSegments.length; i++){
                Typeface typeface = FontCache.getTypeface(this.context, fontNameSegments[i].toString());
                CustomTypefaceSpan customSpan = new CustomTypefaceSpan("", typeface); 

                str.setSpan(customSpan, startSpan, startSpan + textSegments[i].length(), 0);
                startSpan +=  textSegments[i].length();
            }            
        }
        if(str != null){
            this.setText(str);
        }
    }
}
