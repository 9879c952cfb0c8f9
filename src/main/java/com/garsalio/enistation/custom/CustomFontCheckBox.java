package com.garsalio.enistation.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Applies the single font named by ttf_name to the whole check box. With the one-argument
 * constructor no font is applied and context stays null.
 */
public class CustomFontCheckBox extends CheckBox {
    
    /** The context. */
    private Context context;
    
    /** The ttf name. */
    private String ttfName;

    /**
     * Instantiates a new custom check box.
     *
     * @param context the context
     */
    public CustomFontCheckBox(Context context) {
        super(context);
    }

    /**
     * Instantiates a new custom check box.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public CustomFontCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyAttributes(attrs);
    }

    /**
     * Instantiates a new custom check box.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public CustomFontCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyAttributes(attrs);
    }
    
    /**
     * Apply attributes.
     *
     * @param attrs the attrs
     */
    private void applyAttributes(AttributeSet attrs){
        
        // The same attribute is read on every pass, so the result equals reading it once. With no
        // attributes at all, no font is set.
        for(int i = 0; i < attrs.getAttributeCount(); i++){            
            this.ttfName =  attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "ttf_name");
            Typeface tf = FontCache.getTypeface(this.context, ttfName);            
            this.setTypeface(tf);                                  
        }   
    }
    
    @Override
    public void setTypeface(Typeface tf){
        super.setTypeface(tf);
    }
}
