/*
 * Robolectric tests drive the fee charge flow from the app's start. signedIn reaches the main
 * screen for a SIM line, the charge page shows that line's balance, data and virtual account, and
 * its two buttons open the fee or the data charge screen. The static helpers here pick a popup
 * item, parse won amounts, open a screen from the charge page and close a dialog by its button;
 * DataChargeTest reuses them. Effects on the backend are checked either by signing in again and
 * reading the balance, or through the request CarrierBackend last received.
 */
package kr.co.zallero.zallero;

import static kr.co.zallero.zallero.KeypadTest.signedIn;
import static kr.co.zallero.zallero.KeypadTest.started;
import static kr.co.zallero.zallero.KeypadTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import java.util.Map;

import carrier.CarrierBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The charge page and fee charge, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    /** Picks this item of the popup menu on screen. */
    static void choose(int itemId) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener the app registered on the popup is called directly. The looper is then
        // idled so the screen's reaction has run before the caller reads anything.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static long won(String money) {
        // Only the digits are kept, so "30,000(KRW)" gives 30000 and "500(KRW)" gives 500. A text
        // with no digit makes parseLong throw NumberFormatException.
        return Long.parseLong(money.replaceAll("[^0-9]", ""));
    }

    /** The charge page's button, and the screen it opens. */
    static Activity openFromChargePage(MainActivity main, int button) {
        Device.click(main, R.id.a_main_chargeBtn);
        Device.click(main, button);
        // Device.open builds the activity named by the intent's component, so the button must have
        // started an explicit intent.
        return Device.open(started());
    }

    /** Shows the dialog with this text and closes it with its button. */
    static String confirm(Activity screen, String text) {
        // The value returned is the dialog's visible texts joined by newlines, such as
        // "Notice\nSuccess\nconfirm".
        String shown = Device.waitForDialog(text);
        Device.click(screen, R.id.cust_dialog_btn);
        return shown;
    }

    @Test
    public void chargePageShowsEachLineTypeAndOpensBothCharges() {
        // Each row holds the local number and then the expected balance, data remaining and
        // virtual account texts; the first row expects no data text.
        String[][] lines = {
            {"01044445555", "500(KRW)", "", "NH 301-4445-5555-11"},
            {"01055556666", "30,000(KRW)", "800", "POST 600123-01-555666"},
            {"01033334444", "15,000(KRW)", "10", "SHINHAN 562-04-333444"}};
        for (String[] line : lines) {
            // The international form replaces the leading 0 with +82, so 01044445555 becomes
            // +821044445555.
            MainActivity main = signedIn("+82" + line[0].substring(1));
            Device.click(main, R.id.a_main_chargeBtn);
            assertEquals(line[0], text(main, R.id.f_charge_cellnum));
            assertEquals(line[1], text(main, R.id.f_charge_balance));
            assertEquals(line[2], text(main, R.id.f_charge_dataremain));
            assertEquals(line[3], text(main, R.id.f_charge_vaccount));
        }
        MainActivity main = signedIn(Device.LINE);
        assertTrue(openFromChargePage(main, R.id.f_charge_fillUpBtn) instanceof NormalChargeActivity);
        assertTrue(openFromChargePage(main, R.id.f_charge_dateFillUpBtn) instanceof DataChargeActivity);
    }

    @Test
    public void ppsCardChargeRaisesTheBalance() {
        MainActivity main = signedIn("+821066667777");
        // This is the balance before charging; the card typed below is expected to raise it by
        // 10000.
        long before = won(text(main, R.id.f_charge_balance));
        Activity charge = openFromChargePage(main, R.id.f_charge_fillUpBtn);
        assertEquals("01066667777", text(charge, R.id.a_voice_charge_numberEt));
        Device.click(charge, R.id.a_voice_charge_methodBtn);
        choose(R.id.menu_pps_card);
        Device.type(charge, R.id.a_voice_charge_dataBtn, "100000777777");
        Device.click(charge, R.id.a_voice_charge_doneBtn);
        assertEquals("Notice\nSuccess\nconfirm", confirm(charge, "Success"));

        // A fresh sign-in reads the balance again, which shows the charge's effect.
        MainActivity again = signedIn("+821066667777");
        assertEquals(before + 10000, won(text(again, R.id.f_charge_balance)));
    }

    @Test
    public void feeChargeChecksItsInputHandsCardsToTheBrowserAndShowsRefusals() {
        MainActivity main = signedIn(Device.LINE);
        Activity charge = openFromChargePage(main, R.id.f_charge_fillUpBtn);
        // Pressing done before choosing a payment method only raises a toast.
        Device.click(charge, R.id.a_voice_charge_doneBtn);
        assertEquals("Please select payment option.", ShadowToast.getTextOfLatestToast());

        // Each row pairs a menu item's resource name, looked up with getIdentifier, with the page
        // name expected in the browser URL.
        String[][] cards = {{"menu_credit_card", "creditCharge00"}, {"menu_credit_card1", "creditCharge01"}};
        for (String[] card : cards) {
            Device.click(charge, R.id.a_voice_charge_methodBtn);
            choose(charge.getResources().getIdentifier(card[0], "id", charge.getPackageName()));
            Intent browser = started();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://www.prepaid.example/mobile/" + card[1] + ".jsp?telNo=01012345678&lang=en",
                    browser.getDataString());
            // The card methods hand payment to the browser and hide the done button.
            assertEquals(View.INVISIBLE, charge.findViewById(R.id.a_voice_charge_doneBtn).getVisibility());
        }

        Device.click(charge, R.id.a_voice_charge_methodBtn);
        choose(R.id.menu_pps_card);
        // An 11-digit number is refused with a toast rather than a dialog.
        Device.type(charge, R.id.a_voice_charge_dataBtn, "10000011111");
        Device.click(charge, R.id.a_voice_charge_doneBtn);
        assertEquals("Please enter correct card number.", ShadowToast.getTextOfLatestToast());

        String[][] refused = {{"200000112345", "Card number has already been used."},
            {"9999999123456", "Card Number Error."},
            {"1000008999991", "The Password of PPC card does not match."}};
        for (String[] card : refused) {
            Device.type(charge, R.id.a_voice_charge_dataBtn, card[0]);
            Device.click(charge, R.id.a_voice_charge_doneBtn);
            confirm(charge, card[1]);
        }
        // The last refused card shows how a number is sent: for 1000008999991, the first seven
        // digits go as cardNum (1000008) and the next five as passWd (99999).
        Map<String, String> sent = CarrierBackend.lastRequest("/mobile/ppcCharge.jsp");
        assertEquals("1000008", sent.get("cardNum"));
        assertEquals("99999", sent.get("passWd"));
        // None of the refusals may leave a success dialog showing.
        assertFalse(Device.dialogText().contains("Success"));

        // With the backend down, the charge ends in the app's communication notice.
        // whileBackendIsDown brings the backend back even if an assertion fails inside.
        Device.whileBackendIsDown(() -> {
            Device.type(charge, R.id.a_voice_charge_dataBtn, "100000777777");
            Device.click(charge, R.id.a_voice_charge_doneBtn);
            confirm(charge, Device.OUTAGE);
        });
        // An empty line number, as many devices report, counts as none.
        Device.prepare("");
        // Opening the charge screen again with no line number must bring up the not-available
        // notice.
        Device.open(new Intent(charge, NormalChargeActivity.class));
        Device.waitForDialog("서비스 이용불가 번호입니다.");
    }
}
