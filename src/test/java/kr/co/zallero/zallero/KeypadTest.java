/*
 * Robolectric tests for the keypad page and its dialogs, starting from sign-in on a SIM line.
 * press turns characters into keypad button clicks. Calls and SMS are checked as the intents the
 * app starts, read from the shadow application by started and dialed, so nothing is really dialed.
 * Calls are logged and read back through DBAdapter, requests sent to the backend through
 * CarrierBackend.lastRequest, and messages through ShadowToast or dialog text. The Contacts
 * provider stands in for the contacts app, and pick feeds a chosen contact back into the main
 * screen as an activity result.
 */
package kr.co.zallero.zallero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import carrier.CarrierBackend;
import kr.co.zallero.zallero.db.DBAdapter;
import kr.co.zallero.zallero.ez.EZShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Keypad, contacts, call history and rate info, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class KeypadTest {
    /**
     * KEYS and KEY_IDS must stay in the same order: the character at index i presses the button at
     * index i, so '*' is squareBtn and '#' is hashBtn. A character not in KEYS gives index -1,
     * which throws.
     */
    private static final String KEYS = "0123456789*#";
    private static final int[] KEY_IDS = {R.id.f_keypad_zeroBtn, R.id.f_keypad_oneBtn, R.id.f_keypad_twoBtn,
        R.id.f_keypad_threeBtn, R.id.f_keypad_fourBtn, R.id.f_keypad_fiveBtn, R.id.f_keypad_sixBtn,
        R.id.f_keypad_sevenBtn, R.id.f_keypad_eightBtn, R.id.f_keypad_nineBtn, R.id.f_keypad_squareBtn,
        R.id.f_keypad_hashBtn};

    /** Starts the app with this SIM line; the known line reaches the main screen, whose charge page fetches the balance. */
    static MainActivity signedIn(String line) {
        MainActivity main = Device.mainScreen(line);
        // The balance sent in the predial request (REMAINS) depends on this wait.
        Device.waitForChargePage(main);
        return main;
    }

    static String text(Activity activity, int id) {
        return ((TextView) Device.find(activity, id)).getText().toString();
    }

    static Intent started() {
        // peekNextStartedActivity leaves the intent queued and getNextStartedActivity removes it.
        // Each call therefore consumes one started activity in order, and the next call sees the
        // one after it.
        Device.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void press(Activity main, String keys) {
        for (char key : keys.toCharArray()) Device.click(main, KEY_IDS[KEYS.indexOf(key)]);
    }

    /** The number of the next call handed to the dialer. */
    private static String dialed() {
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The part after the URI scheme, e.g. "114" for a tel: URI holding 114.
        return call.getData().getSchemeSpecificPart();
    }

    private static String newestCall() {
        // Index 0 is taken as the newest entry, so this relies on getCallHistory listing newest
        // first.
        return String.valueOf(DBAdapter.getCallHistory().get(0).get("NUMBER"));
    }

    /**
     * In 005 mode the field starts with "005". Typing 114 dials just "114", while the log keeps
     * "005114". In 080 mode the field starts empty. The dialer gets the fixed "0808608844", a
     * comma, the typed digits and "#", and the log stores that same string.
     */
    @Test
    public void keypadCallsThrough005And080AndRemembersTheMode() {
        MainActivity main = signedIn(Device.LINE);
        assertEquals("005", text(main, R.id.f_keypad_numberTv));
        press(main, "114");
        Device.click(main, R.id.f_keypad_callBtn);
        assertEquals("114", dialed());
        assertEquals("005114", newestCall());

        Device.click(main, R.id.button080);
        assertEquals("", text(main, R.id.f_keypad_numberTv));
        press(main, "8613912345678");
        Device.click(main, R.id.f_keypad_callBtn);
        assertEquals("0808608844,8613912345678#", dialed());
        assertEquals("0808608844,8613912345678#", newestCall());

        // A second sign-in on the same line makes a new main screen, which shows an empty field
        // with 005 selected and 080 not selected.
        MainActivity again = signedIn(Device.LINE);
        assertEquals("", text(again, R.id.f_keypad_numberTv));
        assertFalse(again.findViewById(R.id.button080).isSelected());
        assertTrue(again.findViewById(R.id.button005).isSelected());
    }

    @Test
    public void keysAppendAndDeleteKeepsThe005PrefixOnlyIn005Mode() {
        MainActivity main = signedIn(Device.LINE);
        press(main, "*#0");
        assertEquals("005*#0", text(main, R.id.f_keypad_numberTv));
        // In 005 mode "005*#0" loses one key per delete down to "005", and a further delete leaves
        // "005" in place.
        for (String left : new String[] {"005*#", "005*", "005", "005"}) {
            Device.click(main, R.id.f_keypad_delBtn);
            assertEquals(left, text(main, R.id.f_keypad_numberTv));
        }
        Device.click(main, R.id.button080);
        press(main, "12");
        // In 080 mode there is no prefix: "12" becomes "1", then "", and stays empty.
        for (String left : new String[] {"1", "", ""}) {
            Device.click(main, R.id.f_keypad_delBtn);
            assertEquals(left, text(main, R.id.f_keypad_numberTv));
        }
    }

    @Test
    public void shortCodesDialTheirServiceAndSmsNeedsMoreThanSevenDigits() {
        MainActivity main = signedIn(Device.LINE);
        for (String code : new String[] {"119", "112", "113", "100"}) {
            // Each code starts from a freshly selected 005 mode. The four short codes are dialed
            // bare but logged with "005", while a full number is dialed with its "005" prefix.
            Device.click(main, R.id.button005);
            press(main, code);
            Device.click(main, R.id.f_keypad_callBtn);
            assertEquals(code, dialed());
            assertEquals("005" + code, newestCall());
        }
        Device.click(main, R.id.button005);
        press(main, "8613900002222");
        Device.click(main, R.id.f_keypad_callBtn);
        assertEquals("0058613900002222", dialed());

        Device.click(main, R.id.button005);
        // The length count includes the prefix. "0051234" has seven characters and is refused with
        // a toast. One more digit gives "00512345", which has eight, and opens an SMS intent to
        // it.
        press(main, "1234");
        Device.click(main, R.id.f_keypad_smsBtn);
        assertEquals("SMS를 보낼 전화번호를 정확히 입력후 다시 시도해 주세요.", ShadowToast.getTextOfLatestToast());
        press(main, "5");
        Device.click(main, R.id.f_keypad_smsBtn);
        Intent sms = started();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:00512345", sms.getData().toString());
    }

    @Test
    public void predialSendsTheCleanedBalanceAndTheLanguageCode() {
        // Each pair is the app language setting and the code the predial request must send as
        // LANG.
        String[][] cases = {{"ko", "KOR"}, {"en", "ENG"}, {"zh", "CHN"}, {"mo", "MON"}, {"in", "IDO"}};
        for (String[] lang : cases) {
            // The language is stored before sign-in, on the prepared device, so the new main
            // screen starts with it.
            EZShare.setValue(Device.prepare(Device.LINE), "language", lang[0]);
            MainActivity main = signedIn(Device.LINE);
            Device.click(main, R.id.button080);
            press(main, "639171234567");
            // Device.printed collects what is printed while the call is placed, so the log can be
            // checked for the caller's number.
            String log = Device.printed(() -> {
                Device.click(main, R.id.f_keypad_callBtn);
                assertEquals("0808608844,639171234567#", dialed());
            });
            assertFalse("the caller's number is not logged", log.contains("01012345678"));
            Map<String, String> sent = CarrierBackend.lastRequest("/APP_COMMON/api.php");
            assertEquals(lang[1], sent.get("LANG"));
            // REMAINS carries the balance as bare digits, and ANI carries the line's own number.
            assertEquals("12000", sent.get("REMAINS"));
            assertEquals("01012345678", sent.get("ANI"));
        }
    }

    @Test
    @Config(qualifiers = "ko")
    public void predialRefusalsShowTheirMessages() {
        MainActivity main = signedIn(Device.LINE);
        // Each case pairs the digits typed in 080 mode with part of the refusal dialog it must
        // bring up: a wrong number or an unserved country.
        String[][] cases = {{"12", "전화번호가 잘못됨"}, {"8112345678", "서비스를 제공하지 않는 국가"}};
        for (String[] c : cases) {
            Device.click(main, R.id.button080);
            press(main, c[0]);
            Device.click(main, R.id.f_keypad_callBtn);
            Device.waitForDialog(c[1]);
            // The dialog is dismissed before the next case so the next wait sees a new dialog.
            Device.click(main, R.id.cust_dialog_btn);
        }
        // A zero balance stored as "0(원)" makes the call attempt end in the no-balance dialog.
        EZShare.setValue(main, "balance", "0(원)");
        Device.click(main, R.id.button080);
        press(main, "8613912345678");
        Device.click(main, R.id.f_keypad_callBtn);
        Device.waitForDialog("잔액 없음");
        // No activity was started, so no call was handed to the dialer.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Plays the contacts app: answers the app's query for the picked phone row. */
    public static class Contacts extends ContentProvider {
        /**
         * Set by pick before the result is delivered. It is static because the provider instance
         * is created by Robolectric, not by the test.
         */
        static String number;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The URI, selection and order are ignored. The single row puts "Friend" and the
            // number into the first two requested columns, and MatrixCursor.addRow throws if the
            // app asks for a different number of columns.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] {"Friend", number});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** Taps the contacts button and picks a contact with this number. */
    private static void pick(MainActivity main, String number) {
        // On the keypad page the left action-bar button opens the phone picker.
        Device.click(main, R.id.v_actionbar_leftBtn);
        Intent pick = started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(Phone.CONTENT_URI, pick.getData());
        Contacts.number = number;
        // The result URI ends in a row id of 7, which Contacts.query ignores; any picked id yields
        // Contacts.number.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "7")));
    }

    @Test
    public void pickedContactLosesItsCarrierPrefix() {
        MainActivity main = signedIn(Device.LINE);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The dashes are dropped and the leading "00700" is removed, then the keypad's "005" is
        // put back: "0058613912345678".
        pick(main, "00700-86-139-1234-5678");
        assertEquals("0058613912345678", text(main, R.id.f_keypad_numberTv));
        assertEquals("Carrier code has been changed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void carrierPrefixesAndThe0808608844Form() {
        MainActivity main = signedIn(Device.LINE);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Numbers without a carrier prefix lose only their dashes and get no "005":
        // "010-9876-5432" becomes "01098765432".
        String[][] in005 = {{"010-9876-5432", "01098765432"}, {"112", "112"}, {"1541", "1541"}};
        for (String[] c : in005) {
            pick(main, c[0]);
            assertEquals(c[1], text(main, R.id.f_keypad_numberTv));
        }
        // Without the carrier-code list (an empty answer) the picked number goes in as it is.
        Device.whileBackendIsDown(() -> pick(main, "00700-86-139-1234-5678"));
        // With the backend down, the digits keep "00700" and get no "005": "007008613912345678".
        assertEquals("007008613912345678", text(main, R.id.f_keypad_numberTv));
        Device.click(main, R.id.button080);
        // In 080 mode "001-1-555-0100" becomes "15550100" once "001" and the dashes are removed. A
        // number already in the 0808608844 form is unwrapped to the digits between the comma and
        // "#".
        String[][] in080 = {{"001-1-555-0100", "15550100"}, {"0808608844,8613912345678#", "8613912345678"}};
        for (String[] c : in080) {
            pick(main, c[0]);
            assertEquals(c[1], text(main, R.id.f_keypad_numberTv));
        }
    }

    @Test
    public void callHistoryListsNewestFirstAndDeletesSmsesAndDials() {
        MainActivity main = signedIn(Device.LINE);
        // Emptying the stored history makes the dialog open empty, with textView6 shown as its
        // empty-list view.
        DBAdapter.removeAll();
        Device.click(main, R.id.v_actionbar_rightBtn);
        assertEquals(View.VISIBLE, Device.find(main, R.id.textView6).getVisibility());
        Device.click(main, R.id.d_call_history_closeBtn);
        Device.click(main, R.id.button080);
        press(main, "8613912345678");
        Device.click(main, R.id.f_keypad_callBtn);
        // dialed consumes each call intent, so the later started() call sees the SMS intent rather
        // than an old call.
        dialed();
        Device.click(main, R.id.button005);
        press(main, "8613900001111");
        Device.click(main, R.id.f_keypad_callBtn);
        dialed();

        Device.click(main, R.id.v_actionbar_rightBtn);
        ListView list = (ListView) Device.find(main, R.id.d_call_history_listView);
        // Two calls give two rows, the later 005 call first.
        Device.waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.INVISIBLE, Device.find(main, R.id.textView6).getVisibility());
        assertEquals("0058613900001111", rowNumber(list, 0));
        assertEquals("0808608844,8613912345678#", rowNumber(list, 1));

        // A row stored in the 0808608844 form refuses SMS with a toast saying the number can only
        // be called. The 005 row opens an SMS to its stored number, and tapping its number redials
        // it as stored.
        list.getChildAt(1).findViewById(R.id.r_call_history_smsBtn).performClick();
        assertEquals("해당 번호는 통화만 가능 합니다.", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).findViewById(R.id.r_call_history_smsBtn).performClick();
        assertEquals("smsto:0058613900001111", started().getData().toString());
        list.getChildAt(0).findViewById(R.id.r_call_history_numberTv).performClick();
        assertEquals("0058613900001111", dialed());

        // Deleting a row removes it from the list and from the database.
        list.getChildAt(0).findViewById(R.id.r_call_history_delBtn).performClick();
        Device.waitFor(() -> list.getChildCount() == 1);
        assertEquals("0808608844,8613912345678#", rowNumber(list, 0));
        assertEquals(1, DBAdapter.getCallHistory().size());
    }

    /**
     * getChildAt indexes the row views currently laid out, so the row must be on screen.
     */
    private static String rowNumber(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.r_call_history_numberTv)).getText().toString();
    }

    @Test
    public void rateInfoListsBothTabsAndCloseRestores005() {
        MainActivity main = signedIn(Device.LINE);
        Device.click(main, R.id.global_btn);
        ListView list = (ListView) Device.find(main, R.id.d_charge_listView);
        Device.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
        assertEquals("", text(main, R.id.f_keypad_numberTv));
        assertRow(list.getAdapter(), 0, " (1) USA", "1.2 KRW/Sec");

        Device.click(main, R.id.d_charge_secondBtn);
        Device.waitFor(() -> list.getAdapter().getCount() == 6);
        assertRow(list.getAdapter(), 4, " (62) Indonesia", "2.9 KRW/Sec");

        // The dialog is kept before closing so isShowing is checked on that same instance.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Device.click(main, R.id.d_charge_closeBtn);
        assertFalse(dialog.isShowing());
        assertEquals("005", text(main, R.id.f_keypad_numberTv));

        // Closed before the rates come in; then opened while the backend is out: the tabs work again.
        Device.answered("/mobile/nationRate.jsp", () -> {
            // Pending fragment transactions are run at once, so the dialog is both shown and
            // dismissed inside the answered block.
            main.findViewById(R.id.global_btn).performClick();
            main.getFragmentManager().executePendingTransactions();
            ShadowDialog.getLatestDialog().findViewById(R.id.d_charge_closeBtn).performClick();
            main.getFragmentManager().executePendingTransactions();
        });
        // The dialog is opened again with the backend down, inside an answered block for the rate
        // path.
        Device.whileBackendIsDown(() -> Device.answered("/mobile/nationRate.jsp", () -> Device.click(main, R.id.global_btn)));
        ListView again = (ListView) Device.find(main, R.id.d_charge_listView);
        Device.click(main, R.id.d_charge_secondBtn);
        Device.waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 6);
    }

    /**
     * getItem returns Object; the items are taken to be maps of strings.
     */
    @SuppressWarnings("unchecked")
    private static void assertRow(ListAdapter adapter, int row, String country, String rate) {
        Map<String, String> item = (Map<String, String>) adapter.getItem(row);
        assertEquals(country, item.get("country"));
        assertEquals(rate, item.get("rate"));
        // A flag value of "0" counts as no flag.
        assertFalse("no flag for " + country, item.get("flag").equals("0"));
    }
}
