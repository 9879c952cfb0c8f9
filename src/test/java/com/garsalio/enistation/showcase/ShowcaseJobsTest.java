/*
 * Robolectric tests of the other-apps showcase, made of a counter badge on the home menu, a web
 * view page in the flipper that receives scripts from the app, and links from that page that
 * launch apps or open the store. The PageScripts shadow records every URL loaded into any web
 * view, so the tests can read the scripts the app injects. Another test counts connectivity
 * receivers after moving through the drawer, and the last one seeds the showcase preferences
 * before launch.
 */
package com.garsalio.enistation.showcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.garsalio.enistation.R;
import com.garsalio.enistation.activities.EniStation;
import com.garsalio.enistation.fragments.UserSteps;
import com.garsalio.enistation.standin.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

/** The other apps showcase behind the home menu's btnToStore. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShowcaseJobsTest.PageScripts.class)
public class ShowcaseJobsTest {

    /** The web engine's side: keeps every URL and script handed to a web view. */
    @Implements(WebView.class)
    public static class PageScripts extends ShadowWebView {
        /**
         * Shared by every web view and kept across calls; it is cleared before the load under test
         * so that only that load's scripts are read.
         */
        static final List<String> LOADED = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Calling the parent keeps ShadowWebView's own record, which getLastLoadedUrl reads.
            super.loadUrl(url);
            LOADED.add(url);
        }
    }

    @Test
    public void appListBecomesThePageWithBadgeLaunchAndStoreLinks() {
        ComponentName gasLight = new ComponentName("com.example.gaslight", "com.example.gaslight.Main");
        // Registering the activity with a launcher filter makes the package manager report the app
        // as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gasLight);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gasLight, launcher);

        EniStation activity = Host.launch(null).get();
        TextView counter = (TextView) activity.findViewById(R.id.newAppCounter);
        // The badge appears once the app list has loaded.
        assertTrue(Host.waitFor(() -> counter.isShown()));
        // The count is two, matching the two titles in the injected scripts checked below.
        assertEquals("2", counter.getText().toString());

        ViewAnimator flipper = (ViewAnimator) activity.findViewById(R.id.viewFlipper);
        // The page is the first child of the flipper's second screen.
        WebView page = (WebView) ((ViewGroup) flipper.getChildAt(1)).getChildAt(0);
        assertEquals("javascript:webview = true;", shadowOf(page).getLastLoadedUrl());
        ((View) activity.findViewById(R.id.updateCounter).getParent()).performClick();
        Host.settle();
        assertEquals(1, flipper.getDisplayedChild());

        PageScripts.LOADED.clear();
        // Calls the activity's own web view client as if the page had finished loading.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://www.showcase.example/mobi-app/cross-content/index.html");
        String scripts = String.join("\n", PageScripts.LOADED);
        assertTrue(scripts, scripts.contains("'dea_title' : 'Stazioni'") && scripts.contains("'dea_title' : 'Gas e luce'"));
        // The installed-app map marks com.example.gaslight as present, which follows from the
        // package registration at the start of the test.
        assertTrue(scripts, scripts.contains("eniapps.initWebview ({\"apps\":{\"com.example.gaslight\":\"true\"}"));

        // A link with the eniapp- scheme followed by a package name starts that package.
        UserSteps.followLink(activity, page, "eniapp-com.example.gaslight://");
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.gaslight", launched.getComponent().getPackageName());
        UserSteps.followLink(activity, page, "https://play.google.com/store/apps/details?id=com.example.stations");
        assertEquals("market://details?id=com.example.stations", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void goingHomeAgainLeavesOneConnectivityReceiver() {
        EniStation activity = Host.launch(null).get();
        // Drawer rows 1 and 3 lead away from home, and row 0 returns to it twice.
        for (int row : new int[] {1, 0, 3, 0}) {
            Host.drawerRow(activity, row);
            Host.frames(activity);
        }
        int listening = 0;
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            listening += receiver.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION) ? 1 : 0;
        }
        // Exactly one receiver is left, so returning home does not add another registration.
        assertEquals(1, listening);
    }

    @Test
    public void badgeStaysHiddenWhenEveryAppWasSeen() {
        // Mode 0 is MODE_PRIVATE; app_cache is set before launch to 2, the count the badge shows
        // in the first test.
        RuntimeEnvironment.getApplication().getSharedPreferences("EniShowcasePreferences", 0).edit()
                .putInt("app_cache", 2).commit();
        EniStation activity = Host.launch(null).get();
        View trigger = (View) activity.findViewById(R.id.updateCounter).getParent();
        // Waits for the trigger to be enabled before checking that the counter stays hidden.
        assertTrue(Host.waitFor(() -> trigger.isEnabled()));
        assertFalse(activity.findViewById(R.id.updateCounter).isShown());
    }
}
