/*
 * Robolectric tests drive the data product charge screen that the charge page's second button
 * opens. Choosing the balance method asks for a check message, and the product popup's entries
 * depend on the line type. Done then either charges, refuses with a toast or, for the card
 * methods, is hidden while the browser opens a payment page. Results are checked by reading
 * balance and data remaining after a fresh sign-in, or through the last request CarrierBackend
 * received. choose, confirm and won come from ChargeTest, so the fee charge tests share their
 * behaviour.
 */
package kr.co.zallero.zallero;

import static kr.co.zallero.zallero.ChargeTest.choose;
import static kr.co.zallero.zallero.ChargeTest.confirm;
import static kr.co.zallero.zallero.ChargeTest.openFromChargePage;
import static kr.co.zallero.zallero.ChargeTest.won;
import static kr.co.zallero.zallero.KeypadTest.signedIn;
import static kr.co.zallero.zallero.KeypadTest.started;
import static kr.co.zallero.zallero.KeypadTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import java.util.Map;

import carrier.CarrierBackend;
import kr.co.zallero.zallero.ez.EZShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Data product charge, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DataChargeTest {

    /** Chooses charging by the voice balance and returns the check's message. */
    private static String checkBalance(Activity screen) {
        Device.click(screen, R.id.a_data_charge_methodBtn);
        choose(R.id.menu_balance);
        // The check's answer comes later, so the dialog is awaited before its description is read
        // and before it is closed with its button.
        Device.waitFor(() -> !Device.dialogText().isEmpty());
        // Only the description view is read, so the message comes back without the dialog's title
        // and button texts.
        String message = text(screen, R.id.cust_dialog_desc);
        Device.click(screen, R.id.cust_dialog_btn);
        return message;
    }

    @Test
    public void balanceChargeBuysTheProductAndLowersTheBalance() {
        MainActivity main = signedIn("+821022223333");
        long before = won(text(main, R.id.f_charge_balance));
        // Data remaining is shown as a plain number, so it is parsed directly and not through
        // won().
        long dataBefore = Long.parseLong(text(main, R.id.f_charge_dataremain));
        Activity screen = openFromChargePage(main, R.id.f_charge_dateFillUpBtn);
        // The check message embeds the charge page's balance text as shown and ends in "\n \n ".
        assertEquals("[ZalleRo KT] Current balance " + text(main, R.id.f_charge_balance) + ".\nPossible data charge.\n \n ",
                checkBalance(screen));
        // Done with no product chosen raises a toast and does not charge.
        Device.click(screen, R.id.a_data_charge_doneBtn);
        assertEquals("Please select data product.", ShadowToast.getTextOfLatestToast());
        Device.click(screen, R.id.a_data_charge_dataBtn);
        choose(R.id.menu_ktdata_500m);
        // The 500 MB product shows its price of 11000KRW. The charge then lowers the balance by
        // 11000 and adds 500 to data remaining.
        assertEquals("11000KRW", text(screen, R.id.a_data_charge_resultTv));
        Device.click(screen, R.id.a_data_charge_doneBtn);
        confirm(screen, "Data charging is completed.");

        MainActivity again = signedIn("+821022223333");
        assertEquals(before - 11000, won(text(again, R.id.f_charge_balance)));
        assertEquals(dataBefore + 500, Long.parseLong(text(again, R.id.f_charge_dataremain)));
    }

    @Test
    public void checkRefusalsStopTheCharge() {
        // Each row holds the line, the refusal its check returns, and a product valid for its
        // carrier. In the first row, 500 won is below the 1000 won minimum; in the second, data is
        // still left.
        String[][] lines = {{"+821044445555", "[ZalleRo LGU+] Current balance 500(KRW).\n"
                + "[Not enough balance] The minimum balance must be at least 1000 won\n \n ", "menu_lgdata_500m"},
            {"+821055556666", "[ZalleRo KT] Current balance 30,000(KRW).\n"
                + "[Possible charged less than 50MB] You remain the data.\n \n ", "menu_ktdata_500m"}};
        for (String[] line : lines) {
            Activity screen = openFromChargePage(signedIn(line[0]), R.id.f_charge_dateFillUpBtn);
            Device.click(screen, R.id.a_data_charge_doneBtn);
            assertEquals("Please select data product.", ShadowToast.getTextOfLatestToast());
            assertEquals(line[1], checkBalance(screen));
            Device.click(screen, R.id.a_data_charge_dataBtn);
            choose(screen.getResources().getIdentifier(line[2], "id", screen.getPackageName()));
            Device.click(screen, R.id.a_data_charge_doneBtn);
            // After a refused check, done is blocked by a toast even though a product is chosen.
            assertEquals("데이터 충전이 가능한 상태가 아닙니다.", ShadowToast.getTextOfLatestToast());
        }

        Activity screen = openFromChargePage(signedIn("+821022223333"), R.id.f_charge_dateFillUpBtn);
        // A check made while the backend is down returns the communication notice as its message.
        Device.whileBackendIsDown(() -> assertEquals(Device.OUTAGE, checkBalance(screen)));
        // An empty line number, as many devices report, counts as none.
        Device.prepare("");
        Device.open(new Intent(screen, DataChargeActivity.class));
        Device.waitForDialog("서비스 이용불가 번호입니다.");
    }

    @Test
    @Config(qualifiers = "ko")
    public void checkMessagePutsTheBalanceInsideItsLineAndKeepsTheLineOrder() {
        MainActivity main = signedIn("+821033334444");
        Activity screen = openFromChargePage(main, R.id.f_charge_dateFillUpBtn);
        assertEquals("[ZalleRo SKT] 현재 잔액은 15,000(원) 입니다.\n데이터 충전 가능\n \n ", checkBalance(screen));

        // A check value the backend does not know: the answer has no balance line.
        EZShare.setValue(main, "telno2", "1");
        screen = openFromChargePage(main, R.id.f_charge_dateFillUpBtn);
        assertEquals("데이터 충전 불가능\n \n \n ", checkBalance(screen));
    }

    @Test
    public void productsFollowTheLineTypeAndCardsOpenTheirPages() {
        // Each row holds the line, the product titles joined by commas, a product resource name,
        // its shown price, and the aocId expected in the charge request. The aocId is null for a
        // line that only opens the first card page.
        String[][] lines = {
            {"+821055556666", "DATA 500MB,DATA 1GB,DATA 2GB", "menu_ktdata_2g", "22000KRW", null},
            {"+821066667777", "DATA 500MB,DATA 1GB", "menu_lgdata_1g", "12000KRW", "14"},
            {"+821033334444", "DATA 500MB,DATA 1GB,DATA 2GB", "menu_skdata_3m", "30000KRW", "20000"}};
        for (String[] line : lines) {
            Activity screen = openFromChargePage(signedIn(line[0]), R.id.f_charge_dateFillUpBtn);
            // The local number replaces +82 with 0, so +821055556666 gives 01055556666, and it
            // appears as telNo in the card page URL.
            String telNo = "0" + line[0].substring(3);
            // A row without an aocId only checks the first card page; the other rows run the
            // balance check first.
            if (line[4] == null) {
                Device.click(screen, R.id.a_data_charge_methodBtn);
                choose(R.id.menu_credit_card);
                assertEquals("https://www.prepaid-charge.example/mobile/creditCharge00_data.jsp?telNo=" + telNo + "&lang=en",
                        started().getDataString());
            } else {
                checkBalance(screen);
            }
            Device.click(screen, R.id.a_data_charge_dataBtn);
            Menu products = ShadowPopupMenu.getLatestPopupMenu().getMenu();
            StringBuilder titles = new StringBuilder();
            for (int i = 0; i < products.size(); i++) titles.append(i > 0 ? "," : "").append(products.getItem(i).getTitle());
            assertEquals(line[1], titles.toString());
            choose(screen.getResources().getIdentifier(line[2], "id", screen.getPackageName()));
            assertEquals(line[3], text(screen, R.id.a_data_charge_resultTv));
            // Rows without an aocId end after the price check.
            if (line[4] == null) continue;

            Device.click(screen, R.id.a_data_charge_methodBtn);
            choose(R.id.menu_credit_card1);
            Intent browser = started();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://www.prepaid-charge.example/mobile/creditCharge01_data.jsp?telNo=" + telNo + "&lang=en",
                    browser.getDataString());
            // The card methods hide done; pressed anyway, the charge goes as a card payment (payType 6).
            Device.click(screen, R.id.a_data_charge_doneBtn);
            // The charge ends as failed, yet its request is still recorded. Its aocId therefore
            // matches the row's last column, for example 14 for menu_lgdata_1g.
            confirm(screen, "Data charging is failed.");
            Map<String, String> sent = CarrierBackend.lastRequest("/mobile/dataCharge.jsp");
            assertEquals(line[4], sent.get("aocId"));
            assertEquals("6", sent.get("payType"));
        }
    }
}
