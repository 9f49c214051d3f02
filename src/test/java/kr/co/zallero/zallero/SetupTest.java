/*
 * Drives the setup tab of the main screen and checks four things: what each button starts, how the
 * language popup relabels the page, and the agency/fee and terms screens it opens. Each test
 * starts from Device.mainScreen with the known test line and taps the setup tab first. Started
 * intents are read back in order through next(), and view texts through text() and fees(). The
 * agency test waits for backend answers because the fee cells fill in after the screen shows.
 */
package kr.co.zallero.zallero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import kr.co.zallero.zallero.ez.EZShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/** The setup page, the agency and fee screen and the terms screen. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    @Test
    public void setupButtonsDialOpenTheirScreensAndShowTheHelpPdf() throws Exception {
        Activity main = Device.mainScreen(Device.LINE);
        Device.click(main, R.id.a_main_setupBtn);

        Device.click(main, R.id.f_setup_1btn);
        // next() takes the oldest started intent off the queue, so each click's intent has to be
        // read before the following click, or the later assertions compare against the wrong
        // intent.
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:114", dial.getDataString());

        // The two arrays pair up by index. The 2nd and 4th buttons both expect
        // AgentSystemActivity, and f_setup_6btn is left out because it opens the PDF, which is
        // checked below.
        int[] buttons = {R.id.f_setup_2btn, R.id.f_setup_3btn, R.id.f_setup_4btn, R.id.f_setup_5btn, R.id.f_setup_7btn};
        Class<?>[] screens = {AgentSystemActivity.class, TermSystemActivity.class, AgentSystemActivity.class,
                VirtualAccountActivity.class, PasswdChgActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            Device.click(main, buttons[i]);
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }

        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Pdfs/zallero_ref.pdf");
        // Deleting the copy first means the byte comparison below can only pass if this tap writes
        // the file out of the app's assets again.
        pdf.delete();
        Device.click(main, R.id.f_setup_6btn);
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("file://" + pdf.getPath(), view.getDataString());
        try (InputStream asset = main.getAssets().open("zallero_ref.pdf")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(pdf.toPath()));
        }
        // A device with no PDF viewer: the tap opens nothing and the page stays.
        shadowOf(main.getApplication()).checkActivities(true);
        // Robolectric's checkActivities(true) makes startActivity throw ActivityNotFoundException
        // when no activity resolves the intent, so the screen stays unfinished only if the app
        // handles that exception.
        Device.click(main, R.id.f_setup_6btn);
        assertFalse(main.isFinishing());
    }

    /** The language popup stores each code and relabels the setup buttons and the main tabs. */
    @Test
    public void languagePopupStoresTheCodeAndRelabelsSetupAndTabs() {
        Activity main = Device.mainScreen(Device.LINE);
        Device.click(main, R.id.a_main_setupBtn);
        // items, codes, labels, centre and tabs are parallel arrays read by the same index. For
        // example, index 1 taps menu_lang_zh and expects code "zh", label "中國語" and the tab_05_zh
        // background; "mo" and "in" share the English tab image.
        int[] items = {R.id.menu_lang_ko, R.id.menu_lang_zh, R.id.menu_lang_mo, R.id.menu_lang_in, R.id.menu_lang_en};
        String[] codes = {"ko", "zh", "mo", "in", "en"};
        String[] labels = {"한국어", "中國語", "Монгол", "Indonesia", "English"};
        String[] centre = {"고객센터 연결", "连接客户中心", "хэрэглэгчийн төвтэй холбогдох", "Hubuni Call Center",
                "Connect to the Customer Center"};
        int[] tabs = {R.drawable.tab_05, R.drawable.tab_05_zh, R.drawable.tab_05_en, R.drawable.tab_05_en, R.drawable.tab_05_en};
        // Each pass opens a fresh popup from lang_btn, because getLatestPopupMenu returns only the
        // last menu shown.
        for (int i = 0; i < items.length; i++) {
            Device.click(main, R.id.lang_btn);
            // performIdentifierAction returns true only when the menu has an item with that id and
            // handles it, so a missing language item fails here rather than at the stored code.
            assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(items[i], 0));
            assertEquals(codes[i], EZShare.getValue(main, "language"));
            assertEquals(labels[i], text(main, R.id.lang_btn));
            assertEquals(centre[i], text(main, R.id.f_setup_1btn));
            assertEquals(tabs[i], shadowOf(main.findViewById(R.id.a_main_setupBtn).getBackground()).getCreatedFromResId());
        }
        // The last choice in the loop is "en", so the keypad tab must also show its English image;
        // this shows the relabel reaches tabs other than setup.
        assertEquals(R.drawable.tab_01_en, shadowOf(main.findViewById(R.id.a_main_keypadBtn).getBackground()).getCreatedFromResId());
    }

    @Test
    public void agencyScreenShowsTheAgencyAndTogglesVoiceAndDataFees() {
        Activity main = Device.mainScreen(Device.LINE);
        Device.click(main, R.id.a_main_setupBtn);
        Device.click(main, R.id.f_setup_2btn);
        Activity agency = Device.follow();
        // The agency fields and the first fee cell are filled by backend answers after the screen
        // opens, so the test waits until both are non-empty instead of reading at once.
        Device.waitFor(() -> text(agency, R.id.agencyName).length() > 0 && text(agency, R.id.feeText1).length() > 0);
        assertEquals("서울중앙 대리점|서울특별시 중구 예시로 12, 3층|02-1234-5678|02-1234-5679",
                fees(agency, new int[] {R.id.agencyName, R.id.agencyAddr, R.id.agencyTel, R.id.agencyFax}));
        // Kept so the header row can be compared again after toggling back from the data fees.
        String voice = "Calling plan|Monthly minimum|Phone bill per sec|Text message (SMS)";
        assertEquals(voice, fees(agency, HEADERS));
        assertEquals("선불 음성 알뜰형|3,300원|1.5원/초|15원/건", fees(agency, CELLS));

        // The right action-bar button flips between voice and data fees. The header row is
        // asserted without waiting, while the cells wait for their own answer.
        Device.click(agency, R.id.v_actionbar_rightBtn);
        assertEquals("Product name|Payment|Total data|Use period", fees(agency, HEADERS));
        // The test waits for "LTE" specifically, not for any text, because the third cell still
        // holds the voice value "1.5원/초" until the data answer replaces it.
        Device.waitFor(() -> text(agency, R.id.feeText3).equals("LTE"));
        assertEquals("데이터 1GB|12,000원|LTE|30일", fees(agency, CELLS));

        Device.click(agency, R.id.v_actionbar_rightBtn);
        assertEquals(voice, fees(agency, HEADERS));
        // Waiting for the voice value to return in the third cell shows the cells were refilled on
        // toggling back, not left over from the data view.
        Device.waitFor(() -> text(agency, R.id.feeText3).equals("1.5원/초"));
    }

    @Test
    public void termsScreenSwitchesBetweenPrivacyAndTerms() {
        Activity main = Device.mainScreen(Device.LINE);
        Device.click(main, R.id.a_main_setupBtn);
        Device.click(main, R.id.f_setup_3btn);
        Activity terms = Device.follow();
        // Privacy is the tab shown and selected on arrival, and the terms article is absent from
        // the screen text while it is shown.
        assertTrue(Device.text(terms).contains("1. 수집하는 개인정보 항목"));
        assertFalse(Device.text(terms).contains("제1조 (목적)"));
        assertTrue(terms.findViewById(R.id.a_term_system_privacyBtn).isSelected());

        // Switching moves the selected state to the terms button and swaps the content, so each
        // tab's text appears only while that tab is selected.
        Device.click(terms, R.id.a_term_system_termBtn);
        assertTrue(Device.text(terms).contains("제1조 (목적)"));
        assertFalse(Device.text(terms).contains("1. 수집하는 개인정보 항목"));
        assertTrue(terms.findViewById(R.id.a_term_system_termBtn).isSelected());
        assertFalse(terms.findViewById(R.id.a_term_system_privacyBtn).isSelected());

        Device.click(terms, R.id.a_term_system_privacyBtn);
        assertFalse(Device.text(terms).contains("제1조 (목적)"));
    }

    /**
     * getNextStartedActivity removes the intent it returns from Robolectric's queue, unlike
     * peekNextStartedActivity, and returns null when the queue is empty.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Casts the found view to TextView, so an id of any other kind of view throws
     * ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) Device.find(activity, id)).getText().toString();
    }

    /**
     * Header and cell views of the fee table in column order, so fees() joins them left to right.
     */
    private static final int[] HEADERS = {R.id.vhText1, R.id.vhText2, R.id.vhText3, R.id.vhText4};
    private static final int[] CELLS = {R.id.feeText1, R.id.feeText2, R.id.feeText3, R.id.feeText4};

    /** The texts of these views, split by "|". */
    private static String fees(Activity activity, int[] ids) {
        // For example, HEADERS on the voice view gives "Calling plan|Monthly minimum|Phone bill
        // per sec|Text message (SMS)". A cell text that itself held "|" would make the columns
        // ambiguous in the joined string.
        String[] cells = new String[ids.length];
        for (int i = 0; i < ids.length; i++) cells[i] = text(activity, ids[i]);
        return String.join("|", cells);
    }
}
