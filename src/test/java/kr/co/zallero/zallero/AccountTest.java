/*
 * Robolectric tests drive the virtual account screen through the real launch path. Each test signs
 * in with a SIM line number, goes from the main screen's setup button to the account screen, and
 * then clicks and reads views through Device and SetupTest. The first test checks the shown
 * account and a bank change from start to finish. The second checks that the stored language and
 * the line type pick the button labels and the entries of the bank popup. The language is stored
 * before the screen is opened.
 */
package kr.co.zallero.zallero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;

import kr.co.zallero.zallero.ez.EZShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/** The virtual account screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void virtualAccountShowsAndChangesToTheChosenBank() {
        Activity account = open("+821044445555");
        // The content view may still be empty when the screen opens, so waitFor runs the main
        // looper until it is filled, for up to 15 s.
        Device.waitFor(() -> !SetupTest.text(account, R.id.a_virtual_account_contentTv).isEmpty());
        String before = SetupTest.text(account, R.id.a_virtual_account_contentTv);
        assertTrue(before, before.startsWith("Current virtual account\n"));
        assertEquals("Change", SetupTest.text(account, R.id.a_virtual_account_accBtn));

        // Pressing change before any bank is picked only shows a prompt. Once it is closed with
        // its button, no dialog may be showing, which dialogText reports as "".
        Device.click(account, R.id.a_virtual_account_accBtn);
        assertTrue(Device.dialogText().contains("Please choose the bank to change."));
        Device.click(account, R.id.cust_dialog_btn);
        assertEquals("", Device.dialogText());

        Device.click(account, R.id.a_virtual_account_acclistBtn);
        // The bank item is chosen through the menu's performIdentifierAction, and the chosen
        // bank's name replaces the list button's text.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.woori_bank, 0);
        assertEquals("WOORI", SetupTest.text(account, R.id.a_virtual_account_acclistBtn));
        Device.click(account, R.id.a_virtual_account_accBtn);
        Device.waitForDialog("Account has been changed.");
        // After the change notice, the content must start with the new bank name followed by a
        // space, and must differ from the text read before.
        Device.waitFor(() -> SetupTest.text(account, R.id.a_virtual_account_contentTv).startsWith("Current virtual account\nWOORI "));
        assertFalse(SetupTest.text(account, R.id.a_virtual_account_contentTv).equals(before));
    }

    /** The bank popup follows the line type (freeS or the others) and the language, and so do the labels. */
    @Test
    public void bankMenuAndLabelsFollowLineTypeAndLanguage() {
        // The language is stored in the shared preferences under "language" before the screen
        // opens, and the Korean labels asserted next depend on it.
        EZShare.setValue(RuntimeEnvironment.getApplication(), "language", "ko");
        Activity freeS = open("+821033334444");
        assertEquals("변경", SetupTest.text(freeS, R.id.a_virtual_account_accBtn));
        assertEquals("충전계좌", SetupTest.text(freeS, R.id.a_virtual_account_accTv));
        // banks opens the popup, so getLatestPopupMenu on the next line sees that same menu.
        assertEquals("기업은행 국민은행 농협 우리은행 신한은행 우체국 외환은행", banks(freeS));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.post_bank, 0);
        assertEquals("우체국", SetupTest.text(freeS, R.id.a_virtual_account_acclistBtn));
        freeS.finish();

        EZShare.setValue(RuntimeEnvironment.getApplication(), "language", "zh");
        // Device.LINE is the default line. Under Chinese the labels change, while the bank names
        // stay in Latin letters.
        Activity zalleRo = open(Device.LINE);
        assertEquals("更改", SetupTest.text(zalleRo, R.id.a_virtual_account_accBtn));
        assertEquals("虚拟账户", SetupTest.text(zalleRo, R.id.a_virtual_account_accTv));
        assertEquals("IBK KB NH WOORI SHINHAN POST KEB", banks(zalleRo));
        Device.click(zalleRo, R.id.a_virtual_account_accBtn);
        assertTrue(Device.dialogText().contains("请选择要更换的银行."));
    }

    /** Signs in with this SIM line and opens the virtual account screen from setup. */
    private static Activity open(String line) {
        Activity main = Device.mainScreen(line);
        Device.click(main, R.id.a_main_setupBtn);
        Device.click(main, R.id.f_setup_5btn);
        // Device.follow opens the newest activity started, so the two clicks must leave the
        // account screen's intent as that newest one.
        return Device.follow();
    }

    private static String banks(Activity account) {
        Device.click(account, R.id.a_virtual_account_acclistBtn);
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        StringBuilder titles = new StringBuilder();
        // Titles are joined in menu order with single spaces, so IBK and then KB gives "IBK KB".
        for (int i = 0; i < menu.size(); i++) titles.append(i > 0 ? " " : "").append(menu.getItem(i).getTitle());
        return titles.toString();
    }
}
