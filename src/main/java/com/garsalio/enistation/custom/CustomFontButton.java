package com.garsalio.enistation.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The Class CustomFontButton.
 */
public class CustomFontButton extends Button
{
	
	/** The delimiter. */
	private String delimiter = "\\|";
	
	/** The text segments. */
	private String[] textSegments;
	
	/** The ttf name. */
	private String ttfName;
	
	/** The raw text. */
	private String rawText;
	
	/** The font name segments. */
	private String[] fontNameSegments;
	
	/** The context. */
	private Context context;
	
	/**
	 * Instantiates a new custom font button.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public CustomFontButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		applyAttributes(attrs);
	}

	/**
	 * Instantiates a new custom font button.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyle the def style
	 */
	public CustomFontButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		applyAttributes(attrs);
	}	
	
    /**
     * Iterate through Segments to create a spanned text.
     * @param  text the text
     * @return SpannableStringBuilder
     */
    private SpannableStringBuilder buildSpannableText(CharSequence text){

        // Returns null when no ttf_name is set. Otherwise each '|' segment gets the font at the
        // same index in ttfName, so ttfName needs at least as many names as the text has segments.
        // Example: "Hi|there" with "A.otf|B.otf" shows "Hithere", with A on 0–2 and B on 2–7.
        SpannableStringBuilder str = null;
        if(this.ttfName != null){
            //split raw text and font type
            //<name>|<surname>|<date of birth>
            textSegments = Html.fromHtml(text.toString()).toString().split(delimiter);
            fontNameSegments = ttfName.toString().split(delimiter);

            //setting span for each segments
            str = new SpannableStringBuilder(Html.fromHtml(text.toString().replace("|", "")));
            int startSpan = 0;
            for(int i = 0; i < textSegments.length; i++){
                Typeface tf = FontCache.getTypeface(this.context, fontNameSegments[i].toString());
                CustomTypefaceSpan customSpan = new CustomTypefaceSpan("", tf); 

                str.setSpan(customSpan, startSpan, startSpan + textSegments[i].length(), 0);
                startSpan +=  textSegments[i].length();
            }            
        }
        return str;
    }
    
    private void applyAttributes(AttributeSet attrs){
        this.ttfName =  attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "ttf_name");               
        // The layout text is kept here. While a font name is set, any later setText shows this
        // text instead whenever it is non-empty.
        this.rawText = this.getText().toString();
        SpannableStringBuilder str = this.buildSpannableText(rawText);
        if (str != null) {
            this.setText(str);
        }
    }
    
    /**
     * Sets the ttf name.
     *
     * @param tn the new ttf name
     */
    public final void setTtfName(String tn)
    {
        this.ttfName = tn;
    }
    
	/**
	 * While the superclass constructor runs, ttfName is still null, so the plain branch handles
	 * that call before rawText is assigned.
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {		
		// have the attribute
		if (ttfName != null)
		{
			if (!this.rawText.equals(""))
			{
				super.setText(buildSpannableText(this.rawText), type);	// the raw text from the layout wins
			}
			else
			{
				// Only when the layout gave no text is the text passed in used, for example a
				// string set in code.
				super.setText(text == null ? null : buildSpannableText(text.toString()), type);
			}
		}
		else
		{
			super.setText(text, type);
		}
	}	    
}
