/*
 * Walks a new member from the sign-in form through terms and sign-up. It also checks the sign-up
 * form's own input checks, the backend's duplicate refusal and the outage case. The e-mail made at
 * sign-up travels back as activity results from sign-up to terms to sign-in, which
 * Device.deliverResult replays one hop at a time.
 */
package kr.co.zallero.zallero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import kr.co.zallero.zallero.ez.EZShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Terms, the sign-up form and its result back in the sign-in form. */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    /**
     * Types the three fields and taps done, so each call is one submit attempt.
     */
    private static void fill(Activity signup, String email, String pwd, String confirm) {
        Device.type(signup, R.id.a_signup_emailEt, email);
        Device.type(signup, R.id.a_signup_pwdEt, pwd);
        Device.type(signup, R.id.a_signup_pwdConfirmEt, confirm);
        Device.click(signup, R.id.a_signup_doneBtn);
    }

    @Test
    public void newMemberSignsUpAndTheEmailReachesSignIn() {
        // The line has no member yet; its number is readable once the user starts signing up.
        Device.prepare(null);
        Activity signin = Device.launch();
        Device.waitForDialog("Bye!");
        // The number is set only after the "Bye!" notice, so the sign-in form stays open and the
        // sign-up request is made for this line.
        Application app = Device.prepare("+821066667777");
        Device.click(signin, R.id.a_signin_signupBtn);
        Activity terms = Device.follow();
        // With neither box ticked, agree only shows a notice and does not open sign-up.
        Device.click(terms, R.id.a_terms_agreeBtn);
        assertTrue(Device.dialogText().contains("약관 동의 체크가 필요합니다."));
        Device.click(terms, R.id.cust_dialog_btn);
        ((CheckBox) terms.findViewById(R.id.a_terms_termsAgreeCb)).setChecked(true);
        ((CheckBox) terms.findViewById(R.id.a_terms_privacyAgreeCb)).setChecked(true);
        Device.click(terms, R.id.a_terms_agreeBtn);
        Activity signup = Device.follow();
        assertTrue(signup instanceof SignupActivity);

        fill(signup, "new@mail.example", "newPass123", "newPass123");
        Device.waitForDialog(Langcode.CODE_SIGNUP_000_EN);
        // The result is passed child to parent: sign-up to terms first, then terms to sign-in.
        Device.deliverResult(signup, terms);
        Device.deliverResult(terms, signin);
        TextView email = signin.findViewById(R.id.a_signin_emailEt);
        assertEquals("new@mail.example", email.getText().toString());

        Device.type(signin, R.id.a_signin_pwdEt, "newPass123");
        Device.click(signin, R.id.a_signin_loginBtn);
        Device.waitFor(() -> "100006".equals(EZShare.getValue(app, "number")));
    }

    @Test
    public void formChecksComeInOrderAndADuplicateIsRefused() {
        Application app = Device.prepare("+821022223333");
        EZShare.setValue(app, "language", "ko");
        Activity signup = Device.open(new Intent(app, SignupActivity.class));
        // All three inputs are bad, yet only the e-mail message 042 shows, so the e-mail check
        // comes first. The next two calls fix one field at a time, reaching 043 and then 046.
        fill(signup, "a@b.k", "short", "other");
        assertTrue(Device.dialogText().contains(Langcode.CODE_042_KO));
        Device.click(signup, R.id.cust_dialog_btn);
        fill(signup, "dup@mail.example", "longenough1", "short");
        assertTrue(Device.dialogText().contains(Langcode.CODE_043_KO));
        Device.click(signup, R.id.cust_dialog_btn);
        fill(signup, "dup@mail.example", "longenough1", "longenough2");
        assertTrue(Device.dialogText().contains(Langcode.CODE_046_KO));
        Device.click(signup, R.id.cust_dialog_btn);

        fill(signup, "user@mail.example", "longenough1", "longenough1");
        Device.waitForDialog(Langcode.CODE_031_KO);
        assertTrue(!signup.isFinishing());
        Device.click(signup, R.id.cust_dialog_btn);

        Device.whileBackendIsDown(() -> {
            fill(signup, "other@mail.example", "longenough1", "longenough1");
            Device.waitForDialog(Device.OUTAGE);
        });
        // No account was made, so leaving hands no e-mail back.
        signup.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(signup).getResultCode());
    }
}
