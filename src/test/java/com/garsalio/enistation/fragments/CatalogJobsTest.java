/*
 * Walks the public catalogue without a login: the drawer's catalogue row, the category list, a
 * category's prize list and a prize's detail page. One test also checks that a touch on the
 * non-clickable spacer at the end of the category list does nothing. Another checks that the
 * special category at position 1 opens a web page instead of a prize list.
 */
package com.garsalio.enistation.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.standin.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The public catalogue, from drawer row 3. */
@RunWith(RobolectricTestRunner.class)
public class CatalogJobsTest {

    @Test
    public void categoryThenPrizeListThenDetail() {
        // Host.launch(null) starts the activity with no intent, so the user is logged out.
        EniStation activity = Host.launch(null).get();
        Host.drawerRow(activity, 3);
        Host.expect(activity, "Casa e cucina");
        // A finger on the spacer below the last category opens nothing.
        ListView categories = (ListView) Host.find(activity, R.id.catalog_category_list);
        // The last adapter position minus the first visible position gives the spacer's child
        // index. This only works while the spacer is on screen.
        View spacer = categories.getChildAt(categories.getCount() - 1 - categories.getFirstVisiblePosition());
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState. The point
            // sits one pixel inside the spacer's top-left corner, in the list's own coordinates.
            categories.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, spacer.getLeft() + 1, spacer.getTop() + 1, 0));
            // Runs the queued work after each half of the tap, so any screen change it causes is
            // in place before the check below.
            Host.settle();
        }
        Host.expect(activity, "Casa e cucina");
        Host.listRow(activity, R.id.catalog_category_list, 2);
        // Category 2 holds a single prize that is shown as unavailable. The back press returns to
        // the category list.
        Host.expect(activity, "Biglietto cinema\nPremio non disponibile");
        activity.onBackPressed();
        Host.settle();

        Host.listRow(activity, R.id.catalog_category_list, 0);
        Host.expect(activity, "Set di pentole");

        Host.listRow(activity, R.id.catalog_items_list, 0);
        Host.expect(activity, "Modalità di consegna");
        TextView name = (TextView) Host.find(activity, R.id.name_details_prize);
        // The first row of the "Set di pentole" category's list is "Tazza termica", so the detail
        // page shows that name.
        assertEquals("Tazza termica", name.getText().toString());
    }

    @Test
    public void specialCategoryOpensItsPage() {
        EniStation activity = Host.launch(null).get();
        Host.drawerRow(activity, 3);
        Host.listRow(activity, R.id.catalog_category_list, 1);
        // Position 1 is the special category. Host.shown returns the GenericWebView it opens.
        GenericWebView page = Host.shown(activity, GenericWebView.class);
        assertEquals("http://www.loyalty-one.example/premio-carburante", shadowOf(page).getLastLoadedUrl());
    }
}
