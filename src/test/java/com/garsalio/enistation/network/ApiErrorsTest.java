/*
 * Checks that each kind of failure reaches its own callback hook and still shows a dialog. A
 * server message goes to showErrorMessage, an HTTP status to showStatusError, and a broken
 * connection to showException. The overrides record what arrived and then call super, so the
 * default dialog still appears and Host.screen can be searched for its text. Success and failure
 * write to the same box, so await returns whichever came, and the assertion on its value tells
 * them apart.
 */
package com.garsalio.enistation.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garsalio.enistation.api.request.LoginContentCallback;
import com.garsalio.enistation.api.request.SetMessageAsReadCallback;
import com.garsalio.enistation.model.response.LoginContent;
import com.garsalio.enistation.standin.Host;
import com.garsalio.enistation.standin.StandInServer;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The three ways a call fails, each reaching its callback's handler and the error dialog it shows. */
@RunWith(RobolectricTestRunner.class)
public class ApiErrorsTest extends ApiCallTest {

    /**
     * Text of the default dialog for status and connection failures, matched as a substring of the
     * screen.
     */
    private static final String GENERIC = "Si è verificato un errore";

    /**
     * The box is typed Object because it may receive a LoginContent, a message String or a
     * Throwable.
     */
    private LoginContentCallback loginCallback(AtomicReference<Object> box) {
        return new LoginContentCallback(handler(), progress, manager()) {
            @Override
            public void onLoginContentLoaded(LoginContent loginContent) {
                box.set(loginContent);
            }

            @Override
            public void showErrorMessage(String message) {
                box.set(message);
                super.showErrorMessage(message);
            }

            @Override
            public void showException(Throwable e) {
                box.set(e);
                super.showException(e);
            }
        };
    }

    @Test
    public void serverErrorMessageReachesShowErrorMessageAndTheDialog() {
        AtomicReference<Object> box = new AtomicReference<>();
        api.login(loginCallback(box), "mario.rossi@example.it", "Sbagliata1");
        assertEquals("003 - USERNAME O PASSWORD ERRATI", await(box));
        // The screen text is also the assertion message, so a failed check prints what was shown.
        assertTrue(Host.screen(activity), Host.screen(activity).contains("003 - USERNAME O PASSWORD ERRATI"));
    }

    @Test
    public void httpErrorStatusReachesShowStatusError() {
        AtomicReference<Integer> box = new AtomicReference<>();
        // Marking a message read with a token the server does not know: HTTP 401.
        api.setMessageAsRead(new SetMessageAsReadCallback(handler(), progress, manager()) {
            @Override
            public void onSuccess() {
                // On success 200 is stored, so a wrong outcome fails the 401 assertion with a
                // readable value instead of waiting in await.
                box.set(200);
            }

            @Override
            public void showStatusError(int status) {
                box.set(status);
                super.showStatusError(status);
            }
        }, "T000000000000", "C100");
        assertEquals(Integer.valueOf(401), await(box));
        assertTrue(Host.screen(activity), Host.screen(activity).contains(GENERIC));
    }

    @Test
    public void droppedConnectionReachesShowException() {
        // hangUp(true) makes StandInServer drop the connection for the login call; it is turned
        // off right after the answer arrives, before the asserts run.
        StandInServer.start().hangUp(true);
        AtomicReference<Object> box = new AtomicReference<>();
        api.login(loginCallback(box), "mario.rossi@example.it", "Prova123");
        Object outcome = await(box);
        StandInServer.start().hangUp(false);
        assertTrue(String.valueOf(outcome), outcome instanceof IOException);
        assertTrue(Host.screen(activity), Host.screen(activity).contains(GENERIC));
    }
}
