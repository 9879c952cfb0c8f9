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

/** Job 31: travel services, from drawer row 1. */
@RunWith(RobolectricTestRunner.class)
public class TravelServicesJobsTest {

    private static final String HOME = "https://travel.example/app/station/";

    @Test
    public void inAppAlertButtonsRunTheirScripts() {
        EniStation activity = UserSteps.launch();
        UserSteps.drawerRow(activity, 1);
        TravelServicesWebView page = UserSteps.shown(activity, TravelServicesWebView.class);
        assertEquals(HOME, shadowOf(page).getLastLoadedUrl());

        UserSteps.followLink(activity, page, "http://inapp//alert?testo=Vuoi%20prenotare%20il%20lavaggio%3F"
                + "&bottoneVerde=Prenota&bottoneRosso=Annulla&javascriptVerde=prenota(1)&javascriptRosso=annulla()");
        UserSteps.expect(activity, "Vuoi prenotare il lavaggio?");
        UserSteps.expect(activity, "Annulla");
        UserSteps.tap(activity, R.id.btn_ok_dialog_type_2);
        assertEquals("javascript:prenota(1)", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void failedPageOffersRetryAndCloseLinkTogglesTheDrawer() {
        EniStation activity = UserSteps.launch();
        UserSteps.drawerRow(activity, 1);
        TravelServicesWebView page = UserSteps.shown(activity, TravelServicesWebView.class);

        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "host lookup", HOME);
        Host.settle();
        UserSteps.expect(activity, activity.getString(R.string.msg_error_dialog_bank_statement));
        UserSteps.tap(activity, R.id.btn_ok_dialog_type_2);
        assertEquals(HOME, shadowOf(page).getLastLoadedUrl());

        assertFalse(activity.isDrawerOpen());
        UserSteps.followLink(activity, page, HOME + "#chiudi_window");
        UserSteps.animate(activity);
        assertTrue(activity.isDrawerOpen());
        UserSteps.followLink(activity, page, HOME + "#chiudi_window");
        UserSteps.animate(activity);
        assertFalse(activity.isDrawerOpen());
    }
}
