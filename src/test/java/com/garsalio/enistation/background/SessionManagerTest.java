/*
 * Robolectric tests of the two repeating tasks that SessionManager starts at login, reached by
 * reflection as refreshTimer.task and helper.pollTask. The first test runs the poll task to pick
 * up points booked in the meantime, and runs the refresh task to get a new session token. It then
 * logs out and checks that both tasks are cancelled. The second test logs in a user whose login
 * leads through further dialogs that replace the user data. It checks that logout cancels the
 * first session's tasks as well as the current one.
 */
package com.garsalio.enistation.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.fragments.LoginSteps;
import com.garsalio.enistation.standin.Host;
import com.garsalio.enistation.standin.StandInServer;

import java.lang.reflect.Field;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    /**
     * The schedulers run their tasks on java.util.Timer threads, which keep real time (neither the
     * main looper's clock nor ShadowSystemClock reaches them): the test fires a task as its timer
     * would at the end of its period.
     */
    private static TimerTask task(String scheduler, String task) throws Exception {
        // Reads the SessionManager field holding the scheduler, then the scheduler's own field
        // holding its TimerTask. A renamed field throws NoSuchFieldException.
        Field owner = SessionManager.class.getDeclaredField(scheduler);
        owner.setAccessible(true);
        Object value = owner.get(SessionManager.getInstance());
        Field field = value.getClass().getDeclaredField(task);
        field.setAccessible(true);
        return (TimerTask) field.get(value);
    }

    @Test
    public void loginKeepsSessionAndPointsFreshUntilLogout() throws Exception {
        EniStation activity = Host.launch(null).get();
        Host.login(activity, "mario.rossi@example.it", "Prova123", false);
        TimerTask refresh = task("refreshTimer", "task");
        TimerTask poll = task("helper", "pollTask");

        // 60 s later the points booked meanwhile reach the drawer header.
        StandInServer.start().backend().refuel("mario.rossi@example.it", 100);
        // The task runs on the test thread, so Host.settle lets the work it starts reach the UI.
        poll.run();
        Host.settle();
        assertEquals("Mario Rossi / 2,500", LoginSteps.header(activity));

        // 25 min later the stored e-mail and password open a new session.
        String token = SessionManager.getInstance().getLoginSet().getToken();
        refresh.run();
        Host.settle();
        // A different token shows that the refresh logged in again with the stored credentials.
        assertNotEquals(token, SessionManager.getInstance().getLoginSet().getToken());
        assertEquals("Mario Rossi / 2,500", LoginSteps.header(activity));

        // Logging out from the drawer stops both (a cancelled task cannot be cancelled again).
        Host.click(activity, R.id.btn_footer_sliding_menu);
        assertNull(LoginSteps.header(activity));
        assertFalse(refresh.cancel());
        assertFalse(poll.cancel());
    }

    @Test
    public void userDataReplacedByTheOldUserSwitchStopsTheFirstSchedulersToo() throws Exception {
        EniStation activity = Host.launch(null).get();
        Host.login(activity, "luca.verdi@example.it", "Storico123", false);
        TimerTask refresh = task("refreshTimer", "task");
        TimerTask poll = task("helper", "pollTask");
        // These three taps go through the dialogs that follow this user's login and end with the
        // user data replaced.
        Host.click(activity, R.id.btn_dialog_type1);
        Host.click(activity, R.id.step6_require_card_acc_personal_data);
        Host.click(activity, R.id.confirm_loyalty_confirm_btn);

        Host.click(activity, R.id.btn_footer_sliding_menu);
        assertFalse(refresh.cancel());
        assertFalse(poll.cancel());
        // Reads the field again to get the task of the session after the switch and checks that it
        // was cancelled too.
        assertFalse(task("refreshTimer", "task").cancel());
    }
}
