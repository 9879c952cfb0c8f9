/*
 * Covers the bank-statement entry of the logged-in area after an automatic login, and the refusal
 * for a user without an enabled card. The first test reads the HTML form that
 * BankStatementFragment loads into its WebView. It pulls the form's action URL and SAMLResponse
 * value out with regular expressions, then posts them over HTTP to check that they open the right
 * statement. The second test checks that the card error dialog leads back to the logged-in area.
 */
package com.garsalio.enistation.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.fragments.loyalty.LoggedLoyaltyFragment;
import com.garsalio.enistation.standin.Host;
import com.garsalio.enistation.standin.LoyaltyUser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bank statement, behind the password confirmation after an automatic login. */
@RunWith(RobolectricTestRunner.class)
public class BankStatementFragmentTest {

    @Test
    public void statementFormCarriesTheCartaSiToken() throws Exception {
        // Starts from remembered credentials, which is why the statement asks for the password
        // again before opening.
        EniStation activity = LoyaltyUser.relaunchRemembered();
        Host.click(activity, R.id.btnBankStatementLoyAreaLogged);
        LoyaltyUser.confirmPassword(activity);

        BankStatementFragment statement = (BankStatementFragment) Host.content(activity);
        // The fragment's root view is the WebView, and the form arrives as data loaded into it,
        // not as a URL.
        String form = shadowOf((WebView) statement.getView()).getLastLoadData().data;
        // Both patterns expect single-quoted attribute values. A form written with double quotes
        // would fail the assertion below.
        Matcher action = Pattern.compile("action='([^']+)'").matcher(form);
        Matcher token = Pattern.compile("name='SAMLResponse' value='([^']+)'").matcher(form);
        // find() must run on both matchers before group(1) can be read. The form text is the
        // failure message, which shows what was loaded.
        assertTrue(form, action.find() && token.find());
        // The web view submits the form on load; here the host does it.
        assertTrue(post(action.group(1), "SAMLResponse=" + URLEncoder.encode(token.group(1), "UTF-8"))
                .contains("Estratto conto di Mario Rossi"));
    }

    @Test
    public void userWithoutAnEnabledCardGetsTheCardErrorDialog() {
        // The last argument is the remember-me choice, as in Host.login.
        EniStation activity = LoyaltyUser.login("anna.neri@example.it", "Leggera123", false);
        Host.click(activity, R.id.btnBankStatementLoyAreaLogged);
        assertTrue(Host.screen(activity).contains(activity.getString(R.string.msg_card_error_dialog_bank_statement)));
        // Closing the error dialog returns to the logged-in loyalty area instead of opening the
        // statement.
        Host.click(activity, R.id.btn_dialog_type1);
        assertTrue(Host.content(activity) instanceof LoggedLoyaltyFragment);
    }

    /**
     * Sends form as a POST body and returns the response page as text. setDoOutput(true) turns the
     * request into a POST. A non-2xx status makes getInputStream throw, so the test fails on any
     * server refusal.
     */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The output stream is closed before the response is read, which ends the request body.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            // InputStream.transferTo needs Java 9 or later.
            in.transferTo(page);
        }
        // The response is decoded as UTF-8 whatever charset the server declares.
        return page.toString("UTF-8");
    }
}
