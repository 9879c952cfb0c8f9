/*
 * Runs the card request wizard for ProfileSteps.ANNA, entered through openWizard from the
 * profile's tab at index 1. The first test passes every step in order: card option, personal data,
 * address with the unknown-address dialog, a refused and then empty promotion code, gender and
 * confirmation, then checks the back-end log from ProfileSteps.standInLog for the user data
 * request followed by the card request. The second stays on the personal data step to check what
 * it refuses. fillStep2 fills that step, opening each date field by touch before picking a date.
 */
package com.garsalio.enistation.requirecard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.fragments.ProfileSteps;
import com.garsalio.enistation.standin.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The card request wizard, from the profile's cards tab of a user without card. */
@RunWith(RobolectricTestRunner.class)
public class RequireCardFragmentTest {

    @Test
    public void requestedCardIsSubmittedAfterTheSixSteps() {
        EniStation activity = openWizard();
        Host.click(activity, R.id.step1_require_card_opt2);
        Host.click(activity, R.id.step1_require_card_btn_next);

        fillStep2(activity);
        // The same submit button id serves both the personal data step and the address step.
        Host.click(activity, R.id.profile_personal_submit_button);

        Host.type(activity, R.id.profile_personal_info_input_address, "Corso Buenos Aires");
        Host.type(activity, R.id.profile_personal_info_input_address_number, "20");
        Host.type(activity, R.id.profile_personal_info_input_address_zip_code, "20100");
        Host.type(activity, R.id.profile_personal_info_input_address_province, "MILANO");
        Host.type(activity, R.id.profile_personal_info_input_address_district, "MILANO");
        Host.click(activity, R.id.profile_personal_submit_button);
        // The typed address is not recognised, so a dialog lists candidates; row 1 is picked and
        // confirmed, then the address step is submitted again.
        Host.listRow(activity, R.id.dialog_address_unknown_address_list, 1);
        Host.click(activity, R.id.dialog_address_unknown_button);
        Host.click(activity, R.id.profile_personal_submit_button);

        Host.type(activity, R.id.step4_require_card_prom_code_field, "ABC");
        Host.click(activity, R.id.step4_require_card_next_btn);
        // The three-letter code is refused with an error dialog; clearing the field lets the step
        // pass with no code.
        assertTrue(Host.screen(activity).contains("I dati inseriti non sono validi."));
        Host.click(activity, R.id.btn_dialog_type1);
        Host.type(activity, R.id.step4_require_card_prom_code_field, "");
        Host.click(activity, R.id.step4_require_card_next_btn);

        Host.click(activity, R.id.step5_require_card_gender_female);
        Host.click(activity, R.id.step5_require_card_btn_next);
        Host.click(activity, R.id.step6_require_card_btn_confirm);
        Host.expect(activity, "La tua richiesta è stata inviata. Riceverai");
        String log = ProfileSteps.standInLog();
        // (?s) lets the outer .* span lines while each [^\n]* stays on one log line, so
        // set-user-data2015 with the upper-cased fiscal code and a 200 must be directly followed
        // by request-new-card2015 with product PV, sex F and a 200.
        assertTrue(log, log.matches("(?s).*set-user-data2015 \\{[^\\n]*\"codiceFiscale\":\"NRENNA85M41F205Z\"[^\\n]*-> 200\\n"
                + "[^\\n]*request-new-card2015 \\{[^\\n]*\"prodotto\":\"PV\"[^\\n]*\"sesso\":\"F\"[^\\n]*-> 200.*"));
        // The address is sent upper-cased and with zip 20124 from the picked row, not the 20100
        // typed.
        assertTrue(log, log.contains("\"indirizzo\":\"CORSO BUENOS AIRES\",\"civico\":\"20\",\"cap\":\"20124\""));

        Host.click(activity, R.id.btn_dialog_type1);
        assertNotNull(Host.find(activity, R.id.btnProfileLoyAreaLogged));
        Host.click(activity, R.id.btnProfileLoyAreaLogged);
        ProfileSteps.showTab(activity, 1);
        // Back on the cards tab, the pending request removes the request button.
        assertNull("the pending request hides the card request", Host.find(activity, R.id.profile_card_require_btn));
    }

    @Test
    public void personalDataStepRefusesAnIncompleteFormAndExplainsForeignBirth() {
        EniStation activity = openWizard();
        // Next is pressed without choosing an option, and the personal data step is submitted
        // while still empty.
        Host.click(activity, R.id.step1_require_card_btn_next);
        Host.click(activity, R.id.profile_personal_submit_button);
        assertTrue(Host.screen(activity).contains("Completa tutti i campi obbligatori."));
        Host.click(activity, R.id.btn_dialog_type1);

        // The foreign birth label opens an explanation dialog.
        Host.click(activity, R.id.lbl_foreign_birth);
        assertTrue(Host.screen(activity).contains("Se sei nato all'estero indica lo stato di nascita"));
        Host.click(activity, R.id.btn_dialog_type1);

        fillStep2(activity);
        // The valid fiscal code is overwritten by a shortened one, and the step is refused again.
        Host.type(activity, R.id.profile_personal_info_input_fiscal_code, "NRENNA85M41");
        Host.click(activity, R.id.profile_personal_submit_button);
        assertTrue(Host.screen(activity).contains("Completa tutti i campi obbligatori."));
        // The refused submit leaves no MapMk entry in the log.
        assertTrue(ProfileSteps.standInLog().indexOf("MapMk") < 0);
    }

    private static EniStation openWizard() {
        // Opens the profile on tab 1 for this user, starts the request and passes the wizard's
        // first screen.
        EniStation activity = ProfileSteps.openProfile(ProfileSteps.ANNA, 1);
        Host.click(activity, R.id.profile_card_require_btn);
        Host.click(activity, R.id.require_card_btn_next);
        return activity;
    }

    private static void fillStep2(EniStation activity) {
        // Typed in lower case; the first test's log shows it sent upper-cased.
        Host.type(activity, R.id.profile_personal_info_input_fiscal_code, "nrenna85m41f205z");
        // A finger lifted on the date field opens the date picker.
        Host.touch(Host.find(activity, R.id.profile_personal_info_input_birth_date), 1, 1);
        Host.pickDate(activity, 1985, 7, 1);
        Host.type(activity, R.id.profile_personal_info_input_birth_province, "MILANO");
        Host.type(activity, R.id.profile_personal_info_input_birth_district, "MILANO");
        Host.type(activity, R.id.profile_personal_info_input_document_number, "CA1234567");
        Host.touch(Host.find(activity, R.id.profile_personal_info_input_release_date), 1, 1);
        Host.pickDate(activity, 2027, 4, 15);
        Host.type(activity, R.id.profile_personal_info_input_release_province, "MILANO");
        Host.type(activity, R.id.profile_personal_info_input_release_district, "MILANO");
    }
}
