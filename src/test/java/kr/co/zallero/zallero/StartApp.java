package kr.co.zallero.zallero;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in its host (Robolectric) as a phone would, with a SIM line number
 * set, and prints the screen it reaches. Not part of the test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        String line = System.getProperty("line", Device.LINE);
        Device.prepare(line);
        Activity signin = Device.launch();
        print(signin);
        // The line check answers; a known line moves on to the main screen.
        Device.waitFor(() -> signin.isFinishing() || !Device.dialogText().isEmpty());
        if (signin.isFinishing()) {
            Activity main = Device.follow();
            Device.waitForChargePage(main);
            print(main);
        } else {
            System.out.println("[dialog]\n" + Device.dialogText());
        }
    }

    private static void print(Activity screen) {
        System.out.println("[" + screen.getClass().getSimpleName() + "]\n" + Device.text(screen));
    }
}
