/*
 * Checks that drawer row 7 opens the quick guide when no user is logged in. The test only looks
 * for the guide's title and one of its entries.
 */
package com.garsalio.enistation.fragments;

import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.standin.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The quick guide, from drawer row 7 (the web pages are in the news and catalogue tests). */
@RunWith(RobolectricTestRunner.class)
public class GuideJobsTest {

    @Test
    public void drawerRowOpensTheGuide() {
        EniStation activity = Host.launch(null).get();
        // While logged out, row 7 is the guide. After a login the news tests use row 7 for news,
        // so the row numbers depend on the login state.
        Host.drawerRow(activity, 7);
        Host.expect(activity, "Guida rapida");
        Host.expect(activity, "Richiedi i premi");
    }
}
