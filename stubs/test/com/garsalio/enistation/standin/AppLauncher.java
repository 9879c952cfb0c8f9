/*
 * The start launcher: does the host's part and no more. It starts the stand-in servers, then
 * EniApplication and EniStation under Robolectric as Android would, lets the main looper run,
 * saves the screen (a 360x640 dp phone) to target/screens/start.png and prints the texts on screen.
 * Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.garsalio.enistation.standin;

import com.garsalio.enistation.activities.EniStation;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Passing null gives Robolectric's plain intent naming EniStation, without the MAIN action
        // and LAUNCHER category a launcher sends.
        EniStation activity = Host.launch(null).get();
        File png = new File("target/screens/start.png");
        Host.screenshot(activity, png);
        System.out.println("Screen saved to " + png.getAbsolutePath());
        System.out.println("On screen:");
        for (String text : Host.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
