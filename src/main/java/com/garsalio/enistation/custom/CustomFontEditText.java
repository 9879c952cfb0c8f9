package com.garsalio.enistation.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The Class CustomFontEditText.
 */
public class CustomFontEditText extends EditText
{
	
	/** The context. */
	private Context context;
	
	/** The ttf name. */
	private String ttfName;
	
	/**
	 * Instantiates a new custom font edit text.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public CustomFontEditText(Context context, AttributeSet attrs)
	{		
		super(context, attrs);		
		this.context = context;
		applyAttributes(attrs);
	}

	/**
	 * Instantiates a new custom font edit text.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyle the def style
	 */
	public CustomFontEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		applyAttributes(attrs);
	}	
	
	/**
	 * Apply attributes.
	 *
	 * @param attrs the attrs
	 */
	private void applyAttributes(AttributeSet attrs)
	{	
		// The whole field uses one font. Unlike the segmented views, a '|' in ttf_name is not
		// split here.
		this.ttfName =  attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "ttf_name");												
		Typeface tf = FontCache.getTypeface(this.context, this.ttfName);							
		setTypeface(tf);						
	}
	
	@Override
    public void setTypeface(Typeface tf){
        super.setTypeface(tf);
    }
	
	/**
	 * True for an empty field and also for one holding only whitespace, because of trim().
	 */
	public final boolean isEmpty()
	{
		return this.getText().toString().trim().matches("");
	}
	
	/**
	 * Uses Double.parseDouble, so values such as " 12 ", "1e3", "NaN" and "Infinity" count as
	 * numeric. Empty text does not.
	 */
	public final boolean isNumeric()
	{
		boolean isNumber = false;
		try
		{
			Double.parseDouble(this.getText().toString());
			isNumber = true;
		}
		catch (NumberFormatException e){}
		return isNumber;
	}
}
