/*
 * Robolectric tests open each dialog directly through its static show over a signed-in main
 * screen. They drive it with Device's click and type, which search the newest showing dialog
 * before the activity. show runs the opener, idles the main looper and returns the latest dialog
 * after asserting that it is showing; alert casts that to AlertDialog. Phone certification shows
 * no result on screen, so answer captures System.out around the request and its handling and reads
 * the printed verdict.
 */
package kr.co.zallero.zallero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import carrier.CarrierBackend;
import kr.co.zallero.zallero.dialog.CertPhoneDialog;
import kr.co.zallero.zallero.dialog.CustomDialog;
import kr.co.zallero.zallero.dialog.CustomDialogNotice;
import kr.co.zallero.zallero.dialog.InputEmailDialog;
import kr.co.zallero.zallero.ez.EZDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The public dialogs nothing opens yet, shown by their static show over the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void certPhoneSendsACodeToThisLineAndChecksTheTypedCode() {
        Activity main = Device.mainScreen("+821066667777");
        // The last message already sent to the line is kept, so the wait below can recognise a
        // newly sent code.
        String earlier = CarrierBackend.lastMessageTo("01066667777");
        Dialog dialog = show(() -> CertPhoneDialog.show(main.getFragmentManager()));
        Device.click(main, R.id.d_cert_phone_sendBtn);
        // The wait ends once the backend holds a message to the line that differs from the one
        // kept above.
        Device.waitFor(() -> CarrierBackend.lastMessageTo("01066667777") != null
                && !CarrierBackend.lastMessageTo("01066667777").equals(earlier));
        assertTrue(dialog.isShowing());

        // The code typed is the whole message the backend sent to the line.
        Device.type(main, R.id.d_cert_phone_certNumberEt, CarrierBackend.lastMessageTo("01066667777"));
        assertEquals("문자인증성공", answer(() -> Device.click(main, R.id.d_cert_phone_doneBtn)));
        assertFalse(dialog.isShowing());
    }

    /** A wrong code is refused; a device without a line number (none, or an empty one) is told so and nothing is sent. */
    @Test
    public void certPhoneRefusesAWrongCodeAndWarnsWithoutALineNumber() {
        Activity main = Device.mainScreen("+821066667777");
        show(() -> CertPhoneDialog.show(main.getFragmentManager()));
        Device.click(main, R.id.d_cert_phone_sendBtn);
        Device.type(main, R.id.d_cert_phone_certNumberEt, "wrong");
        assertEquals("인증실패", answer(() -> Device.click(main, R.id.d_cert_phone_doneBtn)));

        // The SIM's line number is cleared while the screen is already signed in. Send is then
        // clicked on the new dialog's own view, and the warning appears in the newest dialog.
        shadowOf(main.getSystemService(TelephonyManager.class)).setLine1Number("");
        Dialog empty = show(() -> CertPhoneDialog.show(main.getFragmentManager()));
        empty.findViewById(R.id.d_cert_phone_sendBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Device.dialogText().contains("핸드폰 번호가 없는 기기입니다."));

        shadowOf(main.getSystemService(TelephonyManager.class)).setLine1Number(null);
        Dialog dialog = show(() -> CertPhoneDialog.show(main.getFragmentManager()));
        dialog.findViewById(R.id.d_cert_phone_sendBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Device.dialogText().contains("핸드폰 번호가 없는 기기입니다."));
    }

    @Test
    public void inputEmailShowsTheNoticeWithTheTypedAddressAndDoneCloses() {
        Activity main = Device.mainScreen(Device.LINE);
        Dialog dialog = show(() -> InputEmailDialog.show(main.getFragmentManager()));
        Device.type(main, R.id.d_input_email_emailEt, "user@mail.example");
        Device.click(main, R.id.d_input_email_initBtn);
        // The notice includes the typed address, and the email dialog stays open beneath it.
        assertTrue(Device.dialogText().contains("user@mail.example 로 임시비밀번호가 발급되었습니다."));
        assertTrue(dialog.isShowing());

        // Device.click would search the notice, which is now the newest dialog, and then the
        // activity. So done is clicked on the email dialog's own view.
        dialog.findViewById(R.id.d_input_email_doneBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** CustomDialogNotice closes itself, or the screen under a "Bye!" title. */
    @Test
    public void customDialogNoticeShowsItsTextsAndItsButtonClosesItOrTheScreen() {
        Activity main = Device.mainScreen(Device.LINE);
        Dialog dialog = show(() -> CustomDialogNotice.show(main.getFragmentManager(), "알림", "점검 안내"));
        // The texts come in order: title, message, then the button label.
        assertEquals("알림\n점검 안내\nOK", Device.dialogText());
        Device.click(main, R.id.cust_dialog_btn);
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // With the title "Bye!", the same button finishes the main screen.
        show(() -> CustomDialogNotice.show(main.getFragmentManager(), "Bye!", "closing"));
        Device.click(main, R.id.cust_dialog_btn);
        assertTrue(main.isFinishing());
    }

    /** Restored after the process was killed, CustomDialog and CustomDialogNotice have lost their static texts; their button still closes them. */
    @Test
    public void dialogsRestoredWithoutTheirStaticTitleStillClose() {
        Activity main = Device.mainScreen(Device.LINE);
        Dialog custom = show(() -> {
            CustomDialog.show(main.getFragmentManager(), "알림", "점검 안내");
            // The static title is cleared before show idles the looper, so the dialog is built
            // with a null title, as after the process is restored.
            CustomDialog.titleString = null;
        });
        Device.click(main, R.id.cust_dialog_btn);
        assertFalse(custom.isShowing());

        Dialog notice = show(() -> CustomDialogNotice.show(main.getFragmentManager(), "알림", "점검 안내"));
        // Here the title is cleared after the notice is already showing, so only the button's
        // handling sees null, and the screen must not finish.
        CustomDialogNotice.titleString = null;
        Device.click(main, R.id.cust_dialog_btn);
        assertFalse(notice.isShowing());
        assertFalse(main.isFinishing());
    }

    /** EZDialog's message, quit and choice dialogs and what their buttons do. */
    @Test
    public void ezDialogsShowAndTheirButtonsDismissFinishOrReport() {
        Activity main = Device.mainScreen(Device.LINE);
        AlertDialog message = alert(() -> EZDialog.show(main, "충전이 완료되었습니다."));
        assertEquals("알림\n충전이 완료되었습니다.\n확인", Device.dialogText());
        press(message, DialogInterface.BUTTON_POSITIVE);
        assertFalse(message.isShowing());

        AlertDialog quit = alert(() -> EZDialog.showQuit(main));
        assertTrue(Device.dialogText().contains("어플리케이션을 종료하시겠습니까?"));
        // Declining the quit question leaves the screen open.
        press(quit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(quit.isShowing());
        assertFalse(main.isFinishing());

        List<Integer> chosen = new ArrayList<>();
        AlertDialog choose = alert(() -> EZDialog.showChooseDialog(main, "선택", new String[] {"005", "080"},
                (d, which) -> chosen.add(which)));
        // Clicking the second item reports index 1 to the listener.
        shadowOf(choose).clickOnItem(1);
        assertEquals(List.of(1), chosen);

        AlertDialog absQuit = alert(() -> EZDialog.showAbsQuit(main));
        assertTrue(Device.dialogText().contains("회선 인증 가능한 기기가 아닙니다."));
        // The positive button of the device notice finishes the screen.
        press(absQuit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets work that the click posted to the main looper run before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog show(Runnable show) {
        show.run();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the newest dialog, so for an opener that shows more than one,
        // only the last is returned.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static AlertDialog alert(Runnable show) {
        return (AlertDialog) show(show);
    }

    /** The stand-in's verdict on the code as the app prints it (all it does with it). */
    private static String answer(Runnable action) {
        // answered waits until the backend has a new request to the bridge path and AjaxCallback's
        // active count is zero, so the verdict has been printed before the capture ends.
        String printed = Device.printed(() -> Device.answered("/mobile/appBridgeTel.jsp", action));
        assertTrue(printed, printed.contains("문자인증성공") || printed.contains("인증실패"));
        // Once the assertion above has found one of the two phrases, any output without the
        // success phrase counts as a failure.
        return printed.contains("문자인증성공") ? "문자인증성공" : "인증실패";
    }
}
