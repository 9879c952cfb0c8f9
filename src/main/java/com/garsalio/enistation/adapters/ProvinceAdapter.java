package com.garsalio.enistation.adapters;

import android.content.Context;

import com.garsalio.enistation.model.ZipCodeInfoBucket;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Adapter class for the province autocomplete field
 */
public final class ProvinceAdapter extends AutoCompleteAdapter {
    private final List<String> provinces;

    /**
     * Constructor.
     *
     * @param context The context to use.
     */
    public ProvinceAdapter(final Context context) {
        super(context);
        // The set is copied into a list. Duplicates are already gone, and the order is the set's
        // iteration order.
        Set<String> provinceSet = new ZipCodeInfoBucket(context).getAllProvinces();
        provinces = new ArrayList<String>();
        provinces.addAll(provinceSet);
    }

    /**
     * Retrieves the suggestions
     *
     * @return The suggestions
     */
    @Override
    protected Iterable getSuggestions() {
        return provinces;
    }

    /**
     * Converts the selected object to the correct value to use in the autocomplete field
     *
     * @param suggestion The selected object
     * @return The string value
     */
    @Override
    protected String toDisplayString(final Object suggestion) {
        // Every suggestion comes from provinces, so the cast always holds.
        return (String) suggestion;
    }
}
