/*
 * Robolectric tests of the promotions list and detail. A logged-in user opens the list from drawer
 * row 5, a logged-out one from row 4. A promotion is joined with a code through a dialog. Links in
 * the description's web view are followed with UserSteps.followLink. The [codpromo] link opens the
 * code dialog, or asks a logged-out user to log in, and the [enistation] link opens the travel
 * services page.
 */
package com.garsalio.enistation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.custom.CustomFontWebView;
import com.garsalio.enistation.standin.Host;
import com.garsalio.enistation.standin.LoyaltyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Promotions, from drawer row 4. */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobsTest {

    @Test
    public void joinWithCodeWhenLoggedIn() {
        EniStation activity = LoyaltyUser.login();
        // Logged in, the promotions are drawer row 5; the logged-out test uses row 4.
        Host.drawerRow(activity, 5);
        Host.expect(activity, "Concorso concluso");
        String list = Host.screen(activity);
        // The three promotions must be listed in this order.
        assertTrue(list, list.indexOf("Raddoppia i punti") < list.indexOf("Codice estate")
                && list.indexOf("Codice estate") < list.indexOf("Concorso concluso"));

        Host.listRow(activity, R.id.promotion_list, 1);
        Host.click(activity, R.id.btn_join_promotion);
        // SOLE2016 is accepted for this promotion; the next test shows INVERNO is refused.
        Host.type(activity, R.id.promotion_code_dialog_join_promotion, "SOLE2016");
        Host.click(activity, R.id.btn_ok_dialog_join_promotion);
        Host.expect(activity, activity.getString(R.string.msg_success_dialog_join_promotion));
    }

    @Test
    public void wrongJoinCodeShowsTheError() {
        EniStation activity = LoyaltyUser.login();
        Host.drawerRow(activity, 5);
        Host.listRow(activity, R.id.promotion_list, 1);
        Host.click(activity, R.id.btn_join_promotion);
        Host.type(activity, R.id.promotion_code_dialog_join_promotion, "INVERNO");
        Host.click(activity, R.id.btn_ok_dialog_join_promotion);
        Host.expect(activity, activity.getString(R.string.msg_error_dialog_join_promotion));
    }

    @Test
    public void promoCodeLinkAccruesTheVoucher() {
        EniStation activity = LoyaltyUser.login();
        Host.drawerRow(activity, 5);
        Host.listRow(activity, R.id.promotion_list, 0);
        // The [codpromo] link in the description opens the code dialog. A promo code entered there
        // is accrued as in the promo code tab, with the same success message.
        UserSteps.followLink(activity, Host.shown(activity, CustomFontWebView.class), "[codpromo]");
        Host.type(activity, R.id.promotion_code_dialog_join_promotion, "BENVENUTO100");
        Host.click(activity, R.id.btn_ok_dialog_join_promotion);
        Host.expect(activity, activity.getString(R.string.msg_success_dialog_ins_promo_code));
    }

    @Test
    public void loggedOutJoinAsksToLogInAndTravelLinkOpensServices() {
        EniStation activity = Host.launch(null).get();
        Host.drawerRow(activity, 4);
        Host.listRow(activity, R.id.promotion_list, 0);
        CustomFontWebView description = Host.shown(activity, CustomFontWebView.class);
        // The description is loaded as HTML data with a base URL, not from a URL.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("Punti doppi"));

        Host.click(activity, R.id.btn_join_promotion);
        // Logged out, joining asks to log in; cancel leaves the detail shown.
        Host.expect(activity, activity.getString(R.string.nologged_dialog_details_promotion));
        Host.click(activity, R.id.btn_cancel_dialog_type_2);

        UserSteps.followLink(activity, description, "[codpromo]");
        // The [codpromo] link asks the same logged-out question.
        Host.expect(activity, activity.getString(R.string.nologged_dialog_details_promotion));
        Host.click(activity, R.id.btn_cancel_dialog_type_2);

        UserSteps.followLink(activity, description, "[enistation]");
        TravelServicesWebView services = Host.shown(activity, TravelServicesWebView.class);
        // The [enistation] link replaces the detail with the travel services page loaded at its
        // home address.
        assertEquals("https://travel.example/app/station/", shadowOf(services).getLastLoadedUrl());
    }
}
