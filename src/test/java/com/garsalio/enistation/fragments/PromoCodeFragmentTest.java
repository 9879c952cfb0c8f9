/*
 * One Robolectric test of the promo code tab, reached from the loyalty area's points manager. The
 * same code is entered twice: the first use must add its points and show success, and the second
 * must be refused and leave the balance alone.
 */
package com.garsalio.enistation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.standin.Host;
import com.garsalio.enistation.standin.LoyaltyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A promo code (HomeTabsFragment, tab 1) adds the voucher's points once. */
@RunWith(RobolectricTestRunner.class)
public class PromoCodeFragmentTest {

    @Test
    public void voucherAddsItsPointsOnlyOnce() {
        EniStation activity = LoyaltyUser.login();
        Host.click(activity, R.id.btnPointsManagerLoyAreaLogged);
        // The tab is chosen by its title text, not by pager position.
        LoyaltyUser.clickText(activity, activity.getString(R.string.title_tab_insert_promo_code));

        Host.type(activity, R.id.promo_code_ins_promo_code_frag, "BENVENUTO100");
        Host.click(activity, R.id.btn_confirm_ins_promo_code);
        assertTrue(Host.screen(activity).contains(activity.getString(R.string.msg_success_dialog_ins_promo_code)));
        // From 2400 points, the code adds 100.
        assertEquals(2500, LoyaltyUser.balance(LoyaltyUser.MAIN_CARD));
        Host.click(activity, R.id.btn_dialog_type1);

        Host.type(activity, R.id.promo_code_ins_promo_code_frag, "BENVENUTO100");
        Host.click(activity, R.id.btn_confirm_ins_promo_code);
        // A second use of the same code is refused, and the balance stays at 2500.
        assertTrue(Host.screen(activity).contains(activity.getString(R.string.msg_error_dialog_ins_promo_code)));
        assertEquals(2500, LoyaltyUser.balance(LoyaltyUser.MAIN_CARD));
    }
}
