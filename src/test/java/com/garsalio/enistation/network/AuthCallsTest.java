/*
 * Exercises ApiClient's sign-in and account calls against StandInServer. Each call's answer is
 * awaited before the next, so later calls can use the token and site that login left in
 * SessionManager. The tests cover password and Facebook login for one account, moving an account
 * from YOU10 to YOU15, and changing password and mail before logging in with the new pair. They
 * also cover confirming an account with an OTP after a wrong code is refused. clusters() turns the
 * account's cluster list into one string of codes, so a set of clusters is compared in a single
 * assertion.
 */
package com.garsalio.enistation.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.garsalio.enistation.api.request.*;
import com.garsalio.enistation.background.SessionManager;
import com.garsalio.enistation.model.request.SetUserClusterRequest;
import com.garsalio.enistation.model.response.*;
import com.garsalio.enistation.standin.Host;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in, the user's data and programmes, credentials and the OTP confirmation, through ApiClient. */
@RunWith(RobolectricTestRunner.class)
public class AuthCallsTest extends ApiCallTest {

    private String clusters() {
        AtomicReference<GetUserClusterResponse> box = new AtomicReference<>();
        api.getUserCluster(new GetUserClusterCallback(handler(), progress, manager()) {
            @Override
            public void onUserClusterLoaded(GetUserClusterResponse response) {
                box.set(response);
            }
        }, token(), SessionManager.getInstance().getLoginSet().getSiteCorrect());
        StringBuilder codes = new StringBuilder();
        // Each code is followed by a space and the result is trimmed, so one cluster gives
        // "YOU15", two give "YOU10 YOU15" and none gives "".
        for (GetUserClusterResponse.Cluster cluster : await(box).getResult().getSet().getClusterArray().getClusters()) {
            codes.append(cluster.getCodCluster()).append(' ');
        }
        return codes.toString().trim();
    }

    @Test
    public void loginThenUserDataAndProgrammes() {
        LoginContent content = login("mario.rossi@example.it", "Prova123");
        assertEquals("U1001", content.getLoginSet().getUserAccount());
        // A null note marks an account with nothing pending, unlike the OTP test where the note
        // names the missing confirmation.
        assertNull(content.getLoginSet().getNote());

        AtomicReference<GetUserData2015Response> data = new AtomicReference<>();
        api.getUserData2015(new GetUserData2015Callback(handler(), progress, manager()) {
            @Override
            public void onUserData2015Loaded(GetUserData2015Response response) {
                data.set(response);
            }
        }, token());
        GetUserData2015Response.Set user = await(data).getResult().getSet();
        // The three fields are joined so a single assertion shows all of them on failure.
        assertEquals("Mario Rossi 7000000000000011", user.getNome() + " " + user.getCognome() + " " + user.getCodCarta());
        assertEquals(Long.valueOf(315532800000L), user.getDataNascita());
        assertEquals("YOU15", clusters());

        AtomicReference<LoginContent> facebook = new AtomicReference<>();
        api.loginWithFacebook(new LoginContentCallback(handler(), progress, manager()) {
            @Override
            public void onLoginContentLoaded(LoginContent loginContent) {
                facebook.set(loginContent);
            }
        }, "fb-1001");
        LoginContent viaFacebook = await(facebook);
        assertEquals("U1001", viaFacebook.getLoginSet().getUserAccount());
        // The Facebook login reaches the same account but returns a different token; token() still
        // reads the first login's set, because this result is not stored in SessionManager.
        assertNotEquals(token(), viaFacebook.getLoginSet().getToken());
    }

    @Test
    public void joiningTheCurrentProgrammeClosesTheOldOne() {
        login("luca.verdi@example.it", "Storico123");
        assertEquals("YOU10", clusters());
        SetUserClusterRequest request = new SetUserClusterRequest();
        request.setToken(token());
        request.setSite(SessionManager.getInstance().getSiteCode());
        request.setCodCluster("YOU15");
        request.setPrivacy("S");
        // A join with privacy "S" and flag 1; afterwards the cluster list must hold YOU15 alone,
        // so the old programme is gone.
        request.setFlgAdesione(1);
        AtomicReference<Boolean> done = new AtomicReference<>();
        api.setUserCluster(new SetUserClusterCallback(handler(), progress, manager()) {
            @Override
            public void onSuccess() {
                done.set(true);
            }
        }, request);
        await(done);
        assertEquals("YOU15", clusters());
    }

    @Test
    public void changedPasswordAndMailAreTheNewCredentials() {
        login("mario.rossi@example.it", "Prova123");
        // One box serves both calls; await clears it after the password change, so the second
        // await waits for its own answer.
        AtomicReference<Boolean> done = new AtomicReference<>();
        api.changePassword(new ChangePasswordCallback(handler(), progress, manager()) {
            @Override
            public void onSuccess() {
                done.set(true);
            }
        }, "Prova123", "Nuova456");
        await(done);
        api.changeUsername(new ChangeUsernameCallback(handler(), progress, manager()) {
            @Override
            public void onSuccess() {
                done.set(true);
            }
        }, "mario.r@example.it");
        await(done);
        // Logging in with both new values proves both changes took effect on the same account.
        assertEquals("U1001", login("mario.r@example.it", "Nuova456").getLoginSet().getUserAccount());
    }

    @Test
    public void otpConfirmsTheUser() {
        LoginContent content = login("giulia.bianchi@example.it", "Attesa123");
        assertEquals("UTENTE SENZA CONFERMA OTP", content.getLoginSet().getNote());
        AtomicReference<String> outcome = new AtomicReference<>();
        // The same callback is used for both codes; showErrorMessage is overridden without super,
        // so the refused code is recorded as text and no dialog is raised.
        CheckOtpCallback callback = new CheckOtpCallback(handler(), progress, manager()) {
            @Override
            public void onSuccess() {
                outcome.set("ok");
            }

            @Override
            public void showErrorMessage(String message) {
                outcome.set(message);
            }
        };
        api.checkOtp(callback, SessionManager.getInstance().getSiteCode(), token(), "000000");
        assertEquals("007 - CODICE OTP NON VALIDO", await(outcome));
        api.checkOtp(callback, SessionManager.getInstance().getSiteCode(), token(), "135790");
        assertEquals("ok", await(outcome));
        // Once the OTP is accepted, a fresh login returns a null note.
        assertNull(login("giulia.bianchi@example.it", "Attesa123").getLoginSet().getNote());
    }
}
