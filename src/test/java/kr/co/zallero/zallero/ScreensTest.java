/*
 * Robolectric tests that open screens directly from an Intent and check what each one shows. The
 * rate screen's list is read as rows of cells joined by "|" and compared with the full expected
 * table, header included. Its right action-bar button switches between the voice and data tables.
 * The two card screens load the "url" extra into their WebView and close from the right button.
 * The PPS card and prepaid screens come up with a single Settings menu item that handles its
 * selection.
 */
package kr.co.zallero.zallero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens the manifest declares and nothing in the app starts, opened by their manifest entries. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void rateSystemListsVoicePlansAndTogglesToDataPlans() {
        // The main screen is started on this line first; its result is not used.
        Device.mainScreen("+821022223333");
        Activity rates = Device.open(new Intent(RuntimeEnvironment.getApplication(), RateSystemActivity.class));
        ListView list = (ListView) rates.findViewById(R.id.a_rate_system_listView);
        List<String> voice = List.of("요금제|월 기본료|1초 통화료|문자(SMS)",
                "선불 음성 표준형|0원|1.9원/초|22원/건", "선불 음성 절약형|5,500원|1.4원/초|18원/건");
        // equals compares the whole list in order, header row first, so an extra, missing or
        // reordered plan fails the wait.
        Device.waitFor(() -> rows(list).equals(voice));

        Device.click(rates, R.id.v_actionbar_rightBtn);
        Device.waitFor(() -> rows(list).equals(List.of("상품명|이용요금|데이터량|사용기간",
                "데이터 500MB|11,000원|LTE|30일", "데이터 1GB|16,500원|LTE|30일", "데이터 2GB|22,000원|LTE|30일")));

        // A second click switches back to the voice table.
        Device.click(rates, R.id.v_actionbar_rightBtn);
        Device.waitFor(() -> rows(list).equals(voice));
    }

    @Test
    public void cardPaymentScreensLoadTheUrlAndCloseAndPpsAndPrepaidOpenWithTheirMenus() {
        // The application is taken from the main screen, so the main screen is also started before
        // the card screens.
        Application app = (Application) Device.mainScreen(Device.LINE).getApplicationContext();
        String url = "http://www.carrier.example/mobile/payment.jsp?telNo=01012345678";
        for (Class<?> screen : new Class<?>[] {CreditCardActivity.class, CreditCardExActivity.class}) {
            Activity card = Device.open(new Intent(app, screen).putExtra("url", url));
            // The url extra is loaded unchanged.
            assertEquals(url, shadowOf((WebView) card.findViewById(R.id.webView)).getLastLoadedUrl());
            Device.click(card, R.id.v_actionbar_rightBtn);
            assertTrue(card.isFinishing());
        }
        for (Class<?> screen : new Class<?>[] {PPSCardActivity.class, PrepaidSystemActivity.class}) {
            Activity activity = Device.open(new Intent(app, screen));
            // Running the main looper lets the toolbar's menu be built before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            Menu menu = ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
            assertEquals(1, menu.size());
            assertEquals("Settings", menu.getItem(0).getTitle().toString());
            // performIdentifierAction returns true only if the Settings item's selection is
            // handled.
            assertTrue(menu.performIdentifierAction(R.id.action_settings, 0));
        }
    }

    /** Each row of the list (its header first) as the screen shows it, its cells split by "|". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Line breaks inside a row become "|", so a row showing a name above a price reads
            // "name|price".
            rows.add(Device.text(adapter.getView(i, null, list)).replace("\n", "|"));
        }
        return rows;
    }
}
