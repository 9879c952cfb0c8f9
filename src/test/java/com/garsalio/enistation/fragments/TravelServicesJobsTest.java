/*
 * Robolectric tests of the travel services web page for a logged-out user. Events are driven
 * through the page's WebViewClient: links followed with UserSteps.followLink and a load error sent
 * straight to onReceivedError. The tests then check the dialogs shown, the URLs loaded into the
 * page, and the state of the drawer.
 */
package com.garsalio.enistation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.standin.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Travel services, from drawer row 1. */
@RunWith(RobolectricTestRunner.class)
public class TravelServicesJobsTest {

    /**
     * The address the page loads first and loads again on retry.
     */
    private static final String HOME = "https://travel.example/app/station/";

    @Test
    public void inAppAlertButtonsRunTheirScripts() {
        EniStation activity = Host.launch(null).get();
        Host.drawerRow(activity, 1);
        TravelServicesWebView page = Host.shown(activity, TravelServicesWebView.class);
        assertEquals(HOME, shadowOf(page).getLastLoadedUrl());

        // The in-app alert link carries the dialog text, the labels of the two buttons, and a
        // script for each button, all URL-encoded.
        UserSteps.followLink(activity, page, "http://inapp//alert?testo=Vuoi%20prenotare%20il%20lavaggio%3F"
                + "&bottoneVerde=Prenota&bottoneRosso=Annulla&javascriptVerde=prenota(1)&javascriptRosso=annulla()");
        Host.expect(activity, "Vuoi prenotare il lavaggio?");
        Host.expect(activity, "Annulla");
        Host.click(activity, R.id.btn_ok_dialog_type_2);
        // OK is the green button, so its script is run by loading it as a javascript: URL.
        assertEquals("javascript:prenota(1)", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void failedPageOffersRetryAndCloseLinkTogglesTheDrawer() {
        EniStation activity = Host.launch(null).get();
        Host.drawerRow(activity, 1);
        TravelServicesWebView page = Host.shown(activity, TravelServicesWebView.class);

        // −2 is WebViewClient.ERROR_HOST_LOOKUP, reported for the home address.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "host lookup", HOME);
        Host.settle();
        Host.expect(activity, activity.getString(R.string.msg_error_dialog_bank_statement));
        Host.click(activity, R.id.btn_ok_dialog_type_2);
        // Retry in the error dialog loads the home address again.
        assertEquals(HOME, shadowOf(page).getLastLoadedUrl());

        assertFalse(activity.isDrawerOpen());
        // A link ending in #chiudi_window toggles the drawer, so following it twice opens it and
        // then closes it.
        UserSteps.followLink(activity, page, HOME + "#chiudi_window");
        Host.frames(activity);
        assertTrue(activity.isDrawerOpen());
        UserSteps.followLink(activity, page, HOME + "#chiudi_window");
        Host.frames(activity);
        assertFalse(activity.isDrawerOpen());
    }
}
