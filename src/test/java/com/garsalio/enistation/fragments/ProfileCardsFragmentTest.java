package com.garsalio.enistation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.CheckBox;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.standin.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cards tab of the profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCardsFragmentTest {

    @Test
    public void cardAddedWithFiscalCodeIsAssociatedAndListed() {
        EniStation activity = ProfileSteps.openProfile(ProfileSteps.ANNA, 1);
        assertNotNull("a user without prepaid card is offered one", Host.find(activity, R.id.profile_card_require_btn));
        // ANNA starts with no cards, so the joined list text is empty.
        assertEquals("", cards(activity));

        Host.type(activity, R.id.profile_cards_add_input, "7000000000000060");
        Host.type(activity, R.id.profile_cards_fiscal_code, "NRENNA85M41F205Z");
        Host.click(activity, R.id.profile_card_btn);

        Host.expect(activity, "grazie Anna! La carta è stata aggiunta al tuo profilo.");
        // cards joins each text with a newline, so a card's type and number show up as two
        // consecutive lines.
        assertTrue(cards(activity), cards(activity).contains("carta credito\nN° 7000000000000060"));
        // Once the backend has the fiscal code, the form no longer shows that field.
        assertNull("the fiscal code is now known", Host.find(activity, R.id.profile_cards_fiscal_code));
        // (?s) lets .* cross lines. The associate-user-card line must carry the fiscal code in its
        // body and end with status 200, and the very next line must be get-cards, so the list is
        // fetched again after the association.
        assertTrue(ProfileSteps.standInLog().matches("(?s).*associate-user-card [^\\n]*\"codiceFiscale\":\"NRENNA85M41F205Z\"[^\\n]*-> 200\\n"
                + "[^\\n]*get-cards .*"));
    }

    private static String cards(EniStation activity) {
        // Host.texts collects the texts of the views under the list; joining them with newlines
        // gives one line per text.
        return String.join("\n", Host.texts(activity.findViewById(R.id.profile_cards_list)));
    }

    @Test
    public void cardOfAnotherHolderIsRefused() {
        EniStation activity = ProfileSteps.openProfile(ProfileSteps.ANNA, 1);
        Host.click(activity, R.id.profile_card_btn);
        // An empty card number is refused on the spot with a dialog, which btn_dialog_type1 closes
        // before the real attempt.
        assertTrue(Host.screen(activity).contains("Inserisci il numero della carta."));
        Host.click(activity, R.id.btn_dialog_type1);

        Host.type(activity, R.id.profile_cards_add_input, "7000000000000045");
        Host.type(activity, R.id.profile_cards_fiscal_code, "NRENNA85M41F205Z");
        Host.click(activity, R.id.profile_card_btn);
        // The backend refuses this number for ANNA, and the card must not appear in the list.
        Host.expect(activity, "Non è stato possibile aggiungere la carta.");
        assertFalse(cards(activity).contains("7000000000000045"));
    }

    @Test
    public void offlineCardsDialogCanBeSilenced() {
        EniStation activity = ProfileSteps.openProfile(ProfileSteps.MARIO, 0);
        // MARIO has cards not yet active online, so opening the profile shows the offline-cards
        // dialog.
        assertTrue(Host.screen(activity).contains("ciao Mario, alcune delle tue carte non sono ancora attive online."));
        assertNull("a prepaid card hides the card request", Host.find(activity, R.id.profile_card_require_btn));

        ((CheckBox) Host.find(activity, R.id.dont_show_msg_dialog_cards_offline_profile)).setChecked(true);
        // With "don't show" checked, "discover more" moves the pager to tab 1, the cards tab.
        Host.click(activity, R.id.btn_discover_more_profile_dialog_cards);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());

        activity.onBackPressed();
        Host.settle();
        Host.click(activity, R.id.btnProfileLoyAreaLogged);
        assertTrue(cards(activity).contains("OFFLINE"));
        // After the profile is reopened, the cards are listed as OFFLINE but the dialog stays
        // hidden, because the checkbox was kept.
        assertFalse(Host.screen(activity).contains("non sono ancora attive online"));
    }

    @Test
    public void discoverMoreMovesTheRecreatedPager() {
        EniStation activity = ProfileSteps.openProfile(ProfileSteps.MARIO, 0);
        Host.click(activity, R.id.btn_cancel_profile_dialog_cards);
        // The dialog is dismissed and then the activity is rebuilt from its saved state, which
        // shows the dialog again. Its "discover more" button must move the rebuilt activity's
        // pager, not the destroyed one's.
        activity = ProfileSteps.recreate();

        Host.click(activity, R.id.btn_discover_more_profile_dialog_cards);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }
}
