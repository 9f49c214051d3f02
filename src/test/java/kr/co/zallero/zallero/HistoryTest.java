/*
 * Robolectric tests for the charge and usage history pages of the main screen. Each test opens the
 * main screen for a SIM line, switches to a page with its tab button, and reads the page's
 * ListView through its adapter as plain text. The action bar's right button opens the period
 * dialog, which offers 1, 3, 7 or 30 days. The tests check which day offsets appear in the rows,
 * the values stored through EZShare, and the start date the page's fragment computes. Dates are
 * computed from today, so the checks hold only if the listed records are dated relative to the day
 * the test runs.
 */
package kr.co.zallero.zallero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kr.co.zallero.zallero.ez.EZShare;
import kr.co.zallero.zallero.fragment.ChargeHistoryFragment;
import kr.co.zallero.zallero.fragment.UsageHistoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The charge and usage history pages and their search-period dialog. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * By default the charge list spans 30 days: rows 2, 5, 12 and 25 days back are shown, and 40
     * days back is not. Choosing 7 days keeps the -2 and -5 rows and drops the -12 and -25 rows.
     */
    @Test
    public void chargeHistoryListsLast30DaysAndSevenDaysFromTheDialog() {
        Activity main = Device.mainScreen(Device.LINE);
        Device.click(main, R.id.a_main_chargeHistoryBtn);
        ListView list = (ListView) main.findViewById(R.id.f_charge_history_listView);
        // rows is empty until the adapter is set and filled, so this wait must come before the
        // first assertion.
        Device.waitFor(() -> rows(list).size() > 0);
        assertTrue(shows(list, -2, -5, -12, -25));
        assertFalse(shows(list, -40));

        Device.click(main, R.id.v_actionbar_rightBtn);
        Device.click(main, R.id.d_search_7day);
        // The asserts follow the wait so they see the refilled 7-day list rather than the 30-day
        // one still on screen.
        Device.waitFor(() -> !shows(list, -12));
        assertTrue(shows(list, -2, -5));
        assertFalse(shows(list, -25));
    }

    /**
     * By default the usage list spans 7 days: exactly three rows, at -1, -3 and -6. The first row
     * also holds the called number.
     */
    @Test
    public void usageHistoryListsLast7DaysAnd30DaysFromTheDialog() {
        Activity main = Device.mainScreen(Device.LINE);
        Device.click(main, R.id.a_main_usageHistoryBtn);
        ListView list = (ListView) main.findViewById(R.id.f_usage_history_listView);
        Device.waitFor(() -> rows(list).size() > 0);
        assertEquals(3, rows(list).size());
        assertTrue(shows(list, -1, -3, -6));
        assertTrue(rows(list).get(0).contains("8613800001111"));

        Device.click(main, R.id.v_actionbar_rightBtn);
        Device.click(main, R.id.d_search_30day);
        // Here the wait is on the row count, not on a date, because every 7-day row also appears
        // in the 30-day list. Only the count, 3 becoming 5, shows that the reload happened.
        Device.waitFor(() -> rows(list).size() == 5);
        assertTrue(shows(list, -1, -3, -6, -10, -20));
        assertFalse(shows(list, -45));
    }

    /** A period with no records empties the shown list on both pages; one with records lists them again. */
    @Test
    public void emptyPeriodEmptiesTheListOnBothPages() {
        // The three arrays are read by the same index. Run 0 checks the charge page on Device.LINE
        // and run 1 checks the usage page on the other line. Each must have records within 30 days
        // but none within the last day.
        String[] lines = {Device.LINE, "+821022223333"};
        int[] pages = {R.id.a_main_chargeHistoryBtn, R.id.a_main_usageHistoryBtn};
        int[] lists = {R.id.f_charge_history_listView, R.id.f_usage_history_listView};
        for (int i = 0; i < lines.length; i++) {
            Activity main = Device.mainScreen(lines[i]);
            Device.click(main, pages[i]);
            ListView list = (ListView) main.findViewById(lists[i]);
            // getChildCount counts the row views laid out on screen, so these waits check what is
            // displayed, not only the adapter.
            Device.waitFor(() -> list.getChildCount() > 0);
            Device.click(main, R.id.v_actionbar_rightBtn);
            Device.click(main, R.id.d_search_1day);
            Device.waitFor(() -> list.getChildCount() == 0);
            Device.click(main, R.id.v_actionbar_rightBtn);
            Device.click(main, R.id.d_search_30day);
            Device.waitFor(() -> list.getChildCount() > 0);
        }
    }

    /** Each period button sets the range's start (today minus 1, 3, 7, 30 days); closing changes nothing. */
    @Test
    public void periodChoiceSetsTheRangeOnBothPages() {
        Activity main = Device.mainScreen(Device.LINE);
        int[] buttons = {R.id.d_search_1day, R.id.d_search_3day, R.id.d_search_7day, R.id.d_search_30day};
        long[] days = {1, 3, 7, 30};
        // Pages 2 and 3 are the pager positions of the charge and usage history pages. The
        // fragment is found by the tag FragmentPagerAdapter gives each page,
        // "android:switcher:<pager id>:<position>", so a change to the page order breaks this
        // lookup.
        for (int page = 2; page <= 3; page++) {
            Device.click(main, page == 2 ? R.id.a_main_chargeHistoryBtn : R.id.a_main_usageHistoryBtn);
            Object fragment = ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.a_main_viewPager + ":" + page);
            for (int i = 0; i < buttons.length; i++) {
                Device.click(main, R.id.v_actionbar_rightBtn);
                Device.click(main, buttons[i]);
                // Each choice closes the dialog, stores the day count under the key "1", and
                // stores which page made the choice under "USAGE".
                assertEquals("", Device.dialogText());
                assertEquals(Long.toString(days[i]), EZShare.getValue(main, "1"));
                assertEquals(page == 2 ? "charge" : "usage", EZShare.getValue(main, "USAGE"));
                // For 30, day(-30) is the date thirty days back as eight digits (year, month,
                // day), and getTargetDay for today must give exactly that.
                assertEquals(day(-days[i]), startDate(fragment));
            }
            // This sets 3 days, then reopens the dialog and leaves it with the close button; the
            // start must still be 3 days back.
            Device.click(main, R.id.v_actionbar_rightBtn);
            Device.click(main, R.id.d_search_3day);
            Device.click(main, R.id.v_actionbar_rightBtn);
            assertTrue(Device.dialogText().contains("Inquiry period"));
            Device.click(main, R.id.d_search_date_closeBtn);
            assertEquals("", Device.dialogText());
            assertEquals(day(-3), startDate(fragment));
        }
    }

    /** Turned with the period dialog open: the restored dialog still sets the period and closes. */
    @Test
    public void periodDialogRestoredByATurnStillSetsThePeriod() {
        // The controller is needed for recreate, which rebuilds the activity as on a rotation.
        // main.get() then returns the new instance.
        ActivityController<MainActivity> main = Device.mainScreenController(Device.LINE);
        Device.click(main.get(), R.id.a_main_chargeHistoryBtn);
        Device.click(main.get(), R.id.v_actionbar_rightBtn);
        assertTrue(Device.dialogText().contains("Inquiry period"));
        main.recreate();
        // Running the main looper's pending work lets the restored dialog come up before its
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        Device.click(main.get(), R.id.d_search_7day);
        assertEquals("7", EZShare.getValue(main.get(), "1"));
        assertEquals("", Device.dialogText());
    }

    /**
     * Anything that is not a ChargeHistoryFragment is cast to UsageHistoryFragment, so a lookup
     * that found no page fails here. Each call passes a fresh Calendar for the current moment.
     */
    private static String startDate(Object fragment) {
        return fragment instanceof ChargeHistoryFragment
                ? ((ChargeHistoryFragment) fragment).getTargetDay(Calendar.getInstance())
                : ((UsageHistoryFragment) fragment).getTargetDay(Calendar.getInstance());
    }

    /**
     * BASIC_ISO_DATE writes a LocalDate with no separators. This is the form getTargetDay returns,
     * unlike the dashed form used in rows.
     */
    private static String day(long offset) {
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** Whether rows of all these days (from today) are listed. */
    private static boolean shows(ListView list, int... offsets) {
        // Returns false at the first offset with no matching row. With no offsets it returns true.
        for (int offset : offsets) {
            // LocalDate.toString gives the dashed ISO form (year-month-day), which is how the rows
            // show their dates.
            String shown = LocalDate.now().plusDays(offset).toString();
            // rows is rebuilt for each offset, so every check reads the adapter's current data.
            if (rows(list).stream().noneMatch(row -> row.contains(shown))) return false;
        }
        return true;
    }

    /** The texts of each row as the list shows them. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter yet gives no rows instead of failing, which lets the waits poll
        // before the page has loaded.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Passing null as the recycled view makes the adapter build a new row view for each
            // call.
            rows.add(Device.text(adapter.getView(i, null, list)));
        }
        return rows;
    }
}
