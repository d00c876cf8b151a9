// The start command's host (stubs/start.sh): starts the stand-in server, launches the app from its
// launcher Activity under Robolectric as a phone would, runs it until it settles, and prints each
// screen it reaches (the Activity and its visible texts) with a PNG screenshot in target/.
// It taps nothing. Its name keeps it out of `mvn test`; the start script runs it by name.
package com.dalvetro.stubserver;

import android.app.Activity;

import com.dalvetro.jimmyenglish.FlashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.launch(FlashActivity.class);
        Activity shown = host.top();
        int n = 0;
        long end = System.currentTimeMillis() + 60000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 3000) {
            if (host.step()) {
                quietSince = System.currentTimeMillis();
            }
            if (host.top() != shown) {
                print(shown, ++n); // the screen as it was when the app moved on
                shown = host.top();
            }
            Thread.sleep(10);
        }
        print(shown, ++n);
    }

    private static void print(Activity screen, int n) throws Exception {
        if (screen == null) {
            return;
        }
        File png = new File("target/screen-" + n + "-" + screen.getClass().getSimpleName() + ".png");
        AppHost.screenshot(screen, png);
        System.out.println("SCREEN " + screen.getClass().getName() + " " + AppHost.texts(screen) + " -> " + png);
    }
}
