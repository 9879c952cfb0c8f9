package com.garsalio.enistation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.custom.CustomFontWebView;
import com.garsalio.enistation.standin.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 23: promotions, from drawer row 4. */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobsTest {

    @Test
    public void joinWithCodeWhenLoggedIn() {
        EniStation activity = UserSteps.launch();
        UserSteps.logIn(activity);
        UserSteps.drawerRow(activity, 5);
        UserSteps.expect(activity, "Concorso concluso");
        String list = Host.screen(activity);
        assertTrue(list, list.indexOf("Raddoppia i punti") < list.indexOf("Codice estate")
                && list.indexOf("Codice estate") < list.indexOf("Concorso concluso"));

        UserSteps.listRow(activity, R.id.promotion_list, 1);
        UserSteps.tap(activity, R.id.btn_join_promotion);
        Host.type(activity, R.id.promotion_code_dialog_join_promotion, "SOLE2016");
        Host.click(activity, R.id.btn_ok_dialog_join_promotion);
        UserSteps.expect(activity, activity.getString(R.string.msg_success_dialog_join_promotion));
    }

    @Test
    public void wrongJoinCodeShowsTheError() {
        EniStation activity = UserSteps.launch();
        UserSteps.logIn(activity);
        UserSteps.drawerRow(activity, 5);
        UserSteps.listRow(activity, R.id.promotion_list, 1);
        UserSteps.tap(activity, R.id.btn_join_promotion);
        Host.type(activity, R.id.promotion_code_dialog_join_promotion, "INVERNO");
        Host.click(activity, R.id.btn_ok_dialog_join_promotion);
        UserSteps.expect(activity, activity.getString(R.string.msg_error_dialog_join_promotion));
    }

    @Test
    public void promoCodeLinkAccruesTheVoucher() {
        EniStation activity = UserSteps.launch();
        UserSteps.logIn(activity);
        UserSteps.drawerRow(activity, 5);
        UserSteps.listRow(activity, R.id.promotion_list, 0);
        UserSteps.followLink(activity, UserSteps.shown(activity, CustomFontWebView.class), "[codpromo]");
        Host.type(activity, R.id.promotion_code_dialog_join_promotion, "BENVENUTO100");
        Host.click(activity, R.id.btn_ok_dialog_join_promotion);
        UserSteps.expect(activity, activity.getString(R.string.msg_success_dialog_ins_promo_code));
    }

    @Test
    public void loggedOutJoinAsksToLogInAndTravelLinkOpensServices() {
        EniStation activity = UserSteps.launch();
        UserSteps.drawerRow(activity, 4);
        UserSteps.listRow(activity, R.id.promotion_list, 0);
        CustomFontWebView description = UserSteps.shown(activity, CustomFontWebView.class);
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("Punti doppi"));

        UserSteps.tap(activity, R.id.btn_join_promotion);
        UserSteps.expect(activity, activity.getString(R.string.nologged_dialog_details_promotion));
        Host.click(activity, R.id.btn_cancel_dialog_type_2);

        UserSteps.followLink(activity, description, "[codpromo]");
        UserSteps.expect(activity, activity.getString(R.string.nologged_dialog_details_promotion));
        Host.click(activity, R.id.btn_cancel_dialog_type_2);

        UserSteps.followLink(activity, description, "[enistation]");
        TravelServicesWebView services = UserSteps.shown(activity, TravelServicesWebView.class);
        assertEquals("https://travel.example/app/station/", shadowOf(services).getLastLoadedUrl());
    }
}
