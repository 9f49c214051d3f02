/*
 * Checks the splash screen: it stores the device language when none is set, creates the
 * call-history table, and starts sign-in once after its delay. Time is moved by idling
 * Robolectric's main looper. Started intents are peeked at or taken from the application shadow.
 */
package kr.co.zallero.zallero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import java.time.Duration;

import kr.co.zallero.zallero.db.DBConnector;
import kr.co.zallero.zallero.ez.EZShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The splash. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    @Config(qualifiers = "ko")
    public void splashStoresDeviceLanguageCreatesCallHistoryAndOpensSignin() {
        Application app = Device.prepare(Device.LINE);
        // Dropping the table first means the count at the end shows the splash created it again.
        DBConnector.getInstance().execSQL("DROP TABLE IF EXISTS CALL_HISTORY");

        Robolectric.buildActivity(IntroActivity.class).setup();
        assertEquals("ko", EZShare.getValue(app, "language"));
        // Idling 1700 ms and then 100 more places the launch between 1.7 s and 1.8 s. Peeking does
        // not take the intent off the queue, so it is still there for Device.follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        assertNull("sign-in opens only after 1.8 s", shadowOf(app).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Activity next = Device.follow();
        assertTrue(next instanceof SigninActivity);
        assertEquals(1, DBConnector.getInstance()
                .getResults("SELECT name FROM sqlite_master WHERE name = 'CALL_HISTORY'").size());
    }

    /** Back during the splash opens nothing later; a rotated splash opens sign-in once. */
    @Test
    public void leftSplashOpensNothingAndRotatedSplashOpensSigninOnce() {
        Application app = Device.prepare(Device.LINE);
        ActivityController<IntroActivity> left = Robolectric.buildActivity(IntroActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Back is pressed at 1000 ms, followed by the full lifecycle down to destroy. The next
        // 1800 ms runs past the launch time, and nothing may start.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertNull(shadowOf(app).peekNextStartedActivity());

        ActivityController<IntroActivity> rotated = Robolectric.buildActivity(IntroActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Recreating at 1000 ms replaces the instance, yet sign-in must start only once across
        // both instances. Taking one intent and then peeking null shows there is no second launch.
        rotated.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertEquals(SigninActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "ko")
    public void storedLanguageIsKeptAndBlankCountsAsUnset() {
        Application app = Device.prepare(Device.LINE);
        EZShare.setValue(app, "language", "zh");
        Robolectric.buildActivity(IntroActivity.class).setup();
        assertEquals("zh", EZShare.getValue(app, "language"));

        // A stored value of two spaces counts as unset, so the "ko" device language from the
        // qualifier replaces it. The "zh" above was non-blank and was kept.
        EZShare.setValue(app, "language", "  ");
        Robolectric.buildActivity(IntroActivity.class).setup();
        assertEquals("ko", EZShare.getValue(app, "language"));
    }
}
