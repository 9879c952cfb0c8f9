/*
 * Loads each typeface from assets once per path and returns the cached instance afterwards; the
 * synchronized block makes the check and the insert one step.
 */
package com.garsalio.enistation.custom;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Class which is in charge of loading typefaces and re-using them.
 */
public final class FontCache {

    private static final Hashtable<String, Typeface> typefaces = new Hashtable<String, Typeface>();

    public static Typeface getTypeface(Context context, String font) {

        if (font == null) {
            return null;
        }

        synchronized (typefaces) {

            if (!typefaces.containsKey(font)) {
                try {
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), font);
                    typefaces.put(font, typeface);
                } catch (Exception e) {
                    return null;
                }
            }

            return typefaces.get(font);

        }

    }

}
