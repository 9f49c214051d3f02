/*
 * Runs the sign-in screen against CarrierBackend: the line check on launch, sign-in with save-ID,
 * input checks and refusals, find-ID with password reset, and the outage notice. Device.prepare
 * sets the SIM line number before a launch. formBeforeSimIsReady keeps the form open for its own
 * requests, since a known line's check closes the screen at once. Results are read back through
 * EZShare keys such as "telno", "number" and "comtype".
 */
package kr.co.zallero.zallero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.CheckBox;
import android.widget.TextView;

import carrier.CarrierBackend;
import kr.co.zallero.zallero.ez.EZShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The line check, sign-in, find ID and reset password. */
@RunWith(RobolectricTestRunner.class)
public class SigninTest {

    /**
     * A known line's check ends the sign-in screen at once, and AQuery drops the answers of a
     * finishing screen. The form's own requests are answered while the screen stays: here the
     * SIM's number is not readable yet when the screen opens ("Bye!"), and is by the time the
     * user taps (each button reads it again).
     */
    private static Activity formBeforeSimIsReady(String line) {
        // A null line makes the launch check end in the "Bye!" notice, which leaves the screen
        // open. The real line is set only after that, so the buttons read it on their own
        // requests.
        Device.prepare(null);
        Activity signin = Device.launch();
        Device.waitForDialog("Bye!");
        Device.prepare(line);
        return signin;
    }

    /**
     * Fills both fields and taps login. Each caller then waits for whatever the attempt should
     * produce: a dialog or a stored value.
     */
    private static void signIn(Activity signin, String email, String pwd) {
        Device.type(signin, R.id.a_signin_emailEt, email);
        Device.type(signin, R.id.a_signin_pwdEt, pwd);
        Device.click(signin, R.id.a_signin_loginBtn);
    }

    @Test
    public void knownLineGoesToMainScreenUnknownOrNoNumberSaysBye() {
        Application app = Device.prepare(Device.LINE);
        Activity signin = Device.launch();
        // The check answer closes the screen, so waiting for isFinishing covers the whole request.
        Device.waitFor(signin::isFinishing);
        assertEquals("01012345678", EZShare.getValue(app, "telno"));
        // "telno2" is 55500000 minus the number after the line's first four digits: for
        // 01012345678, 55500000 - 2345678 = 53154322. CarrierBackend.line recomputes this from the
        // "a" parameter and drops the line when the values differ.
        assertEquals(String.valueOf(55500000 - 2345678), EZShare.getValue(app, "telno2"));
        assertEquals("zalleRo", EZShare.getValue(app, "comtype"));
        assertTrue(Device.follow() instanceof MainActivity);

        // A well-formed number that has no line in the backend data gets the same "Bye!" notice as
        // a missing SIM.
        Device.prepare("+821099999999");
        Activity unknown = Device.launch();
        Device.waitForDialog("Bye!");
        Device.click(unknown, R.id.cust_dialog_btn);
        assertTrue(unknown.isFinishing());

        Device.prepare(null);
        Activity noSim = Device.launch();
        Device.waitForDialog("Bye!");
        Device.click(noSim, R.id.cust_dialog_btn);
        assertTrue(noSim.isFinishing());

        // An empty line number, as many devices report, counts as none; back does not close the notice.
        Device.prepare("");
        Activity noNumber = Device.launch();
        Device.waitForDialog("Bye!");
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(Device.dialogText().contains("Bye!"));
        Device.click(noNumber, R.id.cust_dialog_btn);
        assertTrue(noNumber.isFinishing());
    }

    /** With the backend out of service, sign-in, find ID and reset password say so. */
    @Test
    public void outageIsToldOnTheFormsRequests() {
        Activity signin = formBeforeSimIsReady(Device.LINE);
        // Each of the three requests must show the outage notice. The form is refilled on every
        // pass and the notice dismissed before the next button is tapped.
        Device.whileBackendIsDown(() -> {
            for (int button : new int[] {R.id.a_signin_loginBtn, R.id.a_signin_forgetIdBtn, R.id.a_signin_forgetPwdBtn}) {
                Device.type(signin, R.id.a_signin_emailEt, "user@mail.example");
                Device.type(signin, R.id.a_signin_pwdEt, "secret123");
                Device.click(signin, button);
                Device.waitForDialog(Device.OUTAGE);
                Device.click(signin, R.id.cust_dialog_btn);
            }
        });
        // Unlike the "Bye!" notice, the outage notice leaves the form open.
        assertFalse(signin.isFinishing());
    }

    @Test
    public void signInStoresTheLineAndSaveIdRefillsTheEmail() {
        Activity signin = formBeforeSimIsReady("+821033334444");
        Application app = signin.getApplication();
        ((CheckBox) signin.findViewById(R.id.a_signin_saveIdCb)).setChecked(true);
        // With save-ID ticked before this sign-in, the next launch must show the e-mail again and
        // the box still checked.
        signIn(signin, "user3@mail.example", "freesPass9");
        // "number" is filled from the sign-in answer, so waiting on it covers the request;
        // "comtype" and "arslang" arrive in the same answer.
        Device.waitFor(() -> "100003".equals(EZShare.getValue(app, "number")));
        assertEquals("freeS", EZShare.getValue(app, "comtype"));
        assertEquals("CHN", EZShare.getValue(app, "arslang"));
        assertTrue(signin.isFinishing());
        assertTrue(Device.follow() instanceof MainActivity);

        Activity next = Device.launch();
        assertEquals("user3@mail.example", ((TextView) next.findViewById(R.id.a_signin_emailEt)).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.a_signin_saveIdCb)).isChecked());
    }

    @Test
    public void shortInputSendsNothingAndRefusalsShowTheirMessageInTheStoredLanguage() {
        Activity signin = formBeforeSimIsReady(Device.LINE);
        Application app = signin.getApplication();
        signIn(signin, "a@b.k", "secret123");
        assertTrue(Device.dialogText().contains("아이디(이메일)를 입력해주세요."));
        Device.click(signin, R.id.cust_dialog_btn);
        signIn(signin, "user@mail.example", "1234567");
        assertTrue(Device.dialogText().contains("비밀번호를 입력해주세요."));
        Device.click(signin, R.id.cust_dialog_btn);
        assertEquals("nothing was sent", "", EZShare.getValue(app, "balance"));

        // CarrierBackend.appLogin answers a wrong password with 046 and an unknown e-mail with
        // 045. With no stored language, the messages come in English.
        signIn(signin, "user@mail.example", "wrongpass1");
        Device.waitForDialog(Langcode.CODE_046_EN);
        Device.click(signin, R.id.cust_dialog_btn);
        signIn(signin, "nobody@mail.example", "secret123");
        Device.waitForDialog(Langcode.CODE_045_EN);
        Device.click(signin, R.id.cust_dialog_btn);

        EZShare.setValue(app, "language", "ko");
        Device.prepare("+821022223333");
        signIn(signin, "user@mail.example", "secret123");
        Device.waitForDialog(Langcode.CODE_044_KO);
        assertFalse(signin.isFinishing());
    }

    @Test
    public void findIdShowsTheMemberAndResetPasswordSendsANewOne() {
        Activity signin = formBeforeSimIsReady("+821055556666");
        Device.click(signin, R.id.a_signin_forgetIdBtn);
        // waitForDialog returns the dialog text, which must hold both the member's e-mail and the
        // "Notice" title.
        assertTrue(Device.waitForDialog("data@mail.example").contains("Notice"));
        Device.click(signin, R.id.cust_dialog_btn);

        Device.click(signin, R.id.a_signin_forgetPwdBtn);
        Device.waitForDialog(Langcode.CODE_018_EN);
        Device.click(signin, R.id.cust_dialog_btn);
        // The reset replaces the member's password with a random 10-character one and records it
        // for lastMessageTo. The old password is then refused with 046, and only the sent one
        // signs in.
        String sent = CarrierBackend.lastMessageTo("01055556666");
        signIn(signin, "data@mail.example", "dataPass55");
        Device.waitForDialog(Langcode.CODE_046_EN);
        Device.click(signin, R.id.cust_dialog_btn);
        signIn(signin, "data@mail.example", sent);
        // "100005" in "number" marks a sign-in that succeeded with the sent password.
        Device.waitFor(() -> "100005".equals(EZShare.getValue(signin, "number")));
    }
}
