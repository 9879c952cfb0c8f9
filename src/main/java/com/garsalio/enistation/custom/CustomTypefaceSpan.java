package com.garsalio.enistation.custom;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * The Class CustomTypefaceSpan class.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

	/** The typeface. */
	private final Typeface typeface;

    
    /**
     * Instantiates a new custom typeface span.
     *
     * @param family the family
     * @param type the type
     */
    public CustomTypefaceSpan(String family, Typeface type) {
        // The family name passed up is empty. The stored Typeface is what gets drawn, applied
        // through the overrides below.
        super(family);
        this.typeface = type;
        
    }

    /**
     * Apply custom type face.
     *
     * @param paint the paint
     * @param tf the tf
     */
    private static void applyCustomTypeFace(Paint paint, Typeface tf) {        
        try{
            int oldStyle;

            Typeface old = paint.getTypeface();
            if (old == null) {
                oldStyle = 0;
            } else {
                oldStyle = old.getStyle();
            }

            // Style bits the old paint asked for but the new typeface lacks are simulated.
            // Example: old BOLD_ITALIC (3) and new NORMAL (0) give fake = 3, so both fake bold and
            // skew are applied. Old BOLD with new BOLD gives 0, so nothing is faked.
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                // A negative skew slants the glyphs right, like italic.
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(tf);
        }catch(Exception ex){}							
    }
    
	@Override
	public void updateDrawState(TextPaint drawState) {
		applyCustomTypeFace(drawState, typeface);
	}

	/**
	 * Measuring uses the same typeface as drawing, so text widths match what is drawn.
	 */
	@Override
	public void updateMeasureState(TextPaint paint) {
		applyCustomTypeFace(paint, typeface);
	}
}
