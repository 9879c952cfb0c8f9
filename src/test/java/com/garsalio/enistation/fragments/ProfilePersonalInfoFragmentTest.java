/*
 * Robolectric tests of the profile's personal data tab for MARIO. Each test first closes the
 * offline-cards dialog that opening the profile shows. The tests check that the form is filled and
 * locked as the loaded data says, and that a changed address goes through the candidate-address
 * dialog before the save request. They also check that an incomplete form sends no request and
 * that the province and district fields suggest names from the app's CSV data.
 */
package com.garsalio.enistation.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.standin.Host;
import com.webtrends.mobile.analytics.n;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The personal data tab of the profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePersonalInfoFragmentTest {

    @Test
    public void changedAddressIsCheckedThenSaved() {
        EniStation activity = ProfileSteps.openProfile(ProfileSteps.MARIO, 0);
        assertEquals("you&eni/profilo personale/informazioni profilo", n.c().getEvents().get(n.c().getEvents().size() - 1).path);
        // Opening the profile shows MARIO the offline-cards dialog, which must be dismissed before
        // the form can be used.
        Host.click(activity, R.id.btn_cancel_profile_dialog_cards);
        String screen = Host.screen(activity);
        assertTrue(screen, screen.contains("RSSMRA80A01H501U") && screen.contains("Via del Corso"));
        // The privacy answer comes from the loaded data.
        assertTrue(((RadioButton) Host.find(activity, R.id.profile_personal_info_radio_privacy_cartasi_yes)).isChecked());
        // flgModifica 2: what the card holder's data fixed stays, contact and address can change.
        assertFalse(Host.find(activity, R.id.profile_personal_info_input_birth_date).isEnabled());
        assertFalse(Host.find(activity, R.id.profile_personal_info_radio_privacy_cartasi_yes).isEnabled());
        assertTrue(Host.find(activity, R.id.profile_personal_info_input_address).isEnabled());

        Host.type(activity, R.id.profile_personal_info_input_address, "Via Salaria");
        Host.type(activity, R.id.profile_personal_info_input_address_number, "5");
        // Submitting a changed address first checks it and lists two candidates instead of saving.
        Host.click(activity, R.id.profile_personal_submit_button);
        ListView found = (ListView) Host.find(activity, R.id.dialog_address_unknown_address_list);
        assertEquals(2, found.getChildCount());
        // Picking the second candidate and confirming fills in the zip code, 00198, which the form
        // did not have.
        Host.listRow(activity, R.id.dialog_address_unknown_address_list, 1);
        Host.click(activity, R.id.dialog_address_unknown_button);
        assertEquals("00198", Host.texts(Host.find(activity, R.id.profile_personal_info_input_address_zip_code)).get(0));

        // The second submit saves, since the address now matches a candidate.
        Host.click(activity, R.id.profile_personal_submit_button);
        assertTrue(Host.screen(activity), Host.screen(activity).contains("i tuoi dati sono stati aggiornati."));
        // The save body must hold the address, number and zip code as shown, and be answered 200.
        assertTrue(ProfileSteps.standInLog(), ProfileSteps.standInLog().matches(
                "(?s).*set-user-data2015 \\{[^\\n]*\"indirizzo\":\"VIA SALARIA\",\"civico\":\"5\",\"cap\":\"00198\"[^\\n]*-> 200.*"));
    }

    @Test
    public void incompleteFormIsRefusedBeforeAnyRequest() {
        EniStation activity = ProfileSteps.openProfile(ProfileSteps.MARIO, 0);
        Host.click(activity, R.id.btn_cancel_profile_dialog_cards);
        // A phone number of a single space counts as missing.
        Host.type(activity, R.id.profile_personal_info_input_phone_number, " ");
        Host.click(activity, R.id.profile_personal_submit_button);

        assertTrue(Host.screen(activity).contains("Completa tutti i campi obbligatori."));
        // The form is refused locally: neither the MapMk address request nor the set-user-data2015
        // save appears in the log.
        assertFalse(ProfileSteps.standInLog().contains("MapMk"));
        assertFalse(ProfileSteps.standInLog().contains("set-user-data2015"));
    }

    @Test
    public void provincesAndDistrictsAreSuggestedFromTheCsvData() {
        EniStation activity = ProfileSteps.openProfile(ProfileSteps.MARIO, 0);
        Host.click(activity, R.id.btn_cancel_profile_dialog_cards);

        // The lower-case "mil" must give exactly one suggestion, MILANO.
        assertEquals(List.of("MILANO"), suggestions(activity, R.id.profile_personal_info_input_birth_province, "mil"));
        Host.type(activity, R.id.profile_personal_info_input_address_province, "ROMA");
        // District suggestions depend on the address province, so ROMA is typed first, and then
        // "fiu" gives FIUMICINO only.
        assertEquals(List.of("FIUMICINO"), suggestions(activity, R.id.profile_personal_info_input_address_district, "fiu"));
    }

    private static List<String> suggestions(EniStation activity, int id, String typed) {
        AutoCompleteTextView field = (AutoCompleteTextView) Host.find(activity, id);
        // The field gets focus and the loop is settled before the adapter is read, so the
        // filtering caused by setText has run.
        field.requestFocus();
        field.setText(typed);
        Host.settle();
        ListAdapter adapter = field.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each suggestion row is built with the root view as parent when that is a ViewGroup,
            // and its first text is taken.
            out.add(Host.texts(adapter.getView(i, null, field.getRootView() instanceof android.view.ViewGroup
                    ? (android.view.ViewGroup) field.getRootView() : null)).get(0));
        }
        return out;
    }
}
