package kr.co.zallero.zallero;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import carrier.CarrierBackend;

/**
 * Does the device's part for tests and the start example: the SIM's line number, the granted
 * permissions, the clock, and following the intents the app hands to Android.
 */
public final class Device {
    public static final String LINE = "+821012345678";
    /** The app's notice when a request the user waits for gets no usable answer. */
    public static final String OUTAGE = "서버와의 통신이 원활하지 않거나 서버의 응답에 이상이 있습니다.";

    private Device() {
    }

    /** Starts the backend stand-in, puts a SIM with this line number (or none) in and grants the manifest's permissions. */
    public static Application prepare(String line1Number) {
        CarrierBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setLine1Number(line1Number);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return app;
    }

    /** Taps the launcher icon: IntroActivity from the manifest's launcher intent, then the 1.8 s splash passes. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(IntroActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        return follow();
    }

    /** Starts the app with this SIM line; a known line goes from sign-in to the main screen. */
    public static MainActivity mainScreen(String line1Number) {
        return mainScreenController(line1Number).get();
    }

    /** As mainScreen, keeping the main screen's controller (to recreate it as a rotation does). */
    public static ActivityController<MainActivity> mainScreenController(String line1Number) {
        prepare(line1Number);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity signin = launch();
        waitFor(signin::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** What the app prints while the step runs. */
    public static String printed(Runnable step) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            step.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    /** Runs the steps with the carrier backend out of service, then brings it back. */
    public static void whileBackendIsDown(Runnable steps) {
        CarrierBackend.setDown(true);
        try {
            steps.run();
        } finally {
            CarrierBackend.setDown(false);
        }
    }

    /** Does the step, then waits until its request to this path is answered and the app has handled the answer. */
    public static void answered(String path, Runnable step) {
        Map<String, String> before = CarrierBackend.lastRequest(path);
        step.run();
        waitFor(() -> CarrierBackend.lastRequest(path) != before && AjaxCallback.getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the charge page's answers (balance, data, virtual account) reach the main screen. */
    public static void waitForChargePage(Activity main) {
        TextView balance = (TextView) main.findViewById(R.id.f_charge_balance);
        waitFor(() -> !balance.getText().toString().equals("-") && AjaxCallback.getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity of the next intent the app started, as Android would. */
    public static Activity follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) throw new AssertionError("the app started no activity");
        return open(next);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands a finished activity's result back to the activity that started it for one. */
    public static void deliverResult(Activity finished, Activity caller) {
        assertTrue("not finishing", finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Lets the main looper run (network callbacks included) until the condition holds, for up to 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a dialog that shows this text and returns its texts. */
    public static String waitForDialog(String text) {
        waitFor(() -> dialogText().contains(text));
        return dialogText();
    }

    /** The visible texts of the newest dialog on screen, or "". */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return "";
        return text(dialog.getWindow().getDecorView());
    }

    /** The visible texts of a screen, one per line. */
    public static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    public static String text(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return String.join("\n", out);
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence shown = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (shown != null && shown.length() > 0) out.add(shown.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Finds a view of the screen, or of the newest dialog, by id and clicks it. */
    public static void click(Activity activity, int id) {
        View view = find(activity, id);
        if (view == null) throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View find(Activity activity, int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) return dialog.findViewById(id);
        return activity.findViewById(id);
    }

    /** Types into a field of the screen or of the newest dialog. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) find(activity, id)).setText(text);
    }
}
