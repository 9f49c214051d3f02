/*
 * Robolectric tests for the main screen's five pages, leaving the app, password change and logout.
 * TABS, TITLES and BUTTONS are parallel arrays indexed by page position 0 to 4, and assertPage
 * checks a page against all three. Pages are reached both by tab clicks and by setting the
 * ViewPager's current item. The password test moves to PasswdChgActivity through the setup page
 * and ends by logging out to SigninActivity.
 */
package kr.co.zallero.zallero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's pages, leaving it, password change and logout. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The order must match the ViewPager's page positions. The titles are the Korean action-bar
     * titles of those pages.
     */
    private static final int[] TABS = {R.id.a_main_keypadBtn, R.id.a_main_chargeBtn,
            R.id.a_main_chargeHistoryBtn, R.id.a_main_usageHistoryBtn, R.id.a_main_setupBtn};
    private static final String[] TITLES = {"국제전화", "충전", "충전내역", "사용내역", "설정"};
    // Visibility of the left and right action-bar buttons per page.
    private static final boolean[][] BUTTONS = {{true, true}, {false, false}, {false, true}, {false, true}, {false, false}};

    private static void assertPage(Activity main, int page) {
        assertEquals(TITLES[page], ((TextView) main.findViewById(R.id.v_actionbar_titleTv)).getText().toString());
        assertEquals(BUTTONS[page][0], main.findViewById(R.id.v_actionbar_leftBtn).getVisibility() == View.VISIBLE);
        assertEquals(BUTTONS[page][1], main.findViewById(R.id.v_actionbar_rightBtn).getVisibility() == View.VISIBLE);
        // Exactly the shown page's tab is selected, and every other tab is not.
        for (int i = 0; i < TABS.length; i++) {
            assertEquals(i == page, main.findViewById(TABS[i]).isSelected());
        }
    }

    @Test
    public void tabsAndSwipesMoveBetweenPagesAndBackAsksBeforeLeaving() {
        Activity main = Device.mainScreen(Device.LINE);
        assertPage(main, 0);
        // The order jumps between pages that are not neighbours, so the selection must follow from
        // any page to any other.
        for (int page : new int[] {4, 2, 1, 3, 0}) {
            Device.click(main, TABS[page]);
            assertPage(main, page);
        }
        // After the history pages, whose search dialog takes the shared button over.
        Device.click(main, R.id.v_actionbar_rightBtn);
        assertTrue(Device.dialogText().contains("Call history"));
        Device.click(main, R.id.d_call_history_closeBtn);

        ViewPager pager = main.findViewById(R.id.a_main_viewPager);
        for (int page = 1; page < 5; page++) {
            pager.setCurrentItem(page);
            // Work posted by the page change runs before the page is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertPage(main, page);
        }

        main.onBackPressed();
        Device.waitFor(() -> Device.dialogText().contains("Do you want to exit the service?"));
        // The exit dialog ignores back. Its second button keeps the app open, and its first
        // finishes the main screen.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue("back does not close it", Device.dialogText().contains("Do you want to exit the service?"));
        Device.click(main, R.id.cust_dialog_btn2);
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        Device.waitFor(() -> Device.dialogText().contains("Do you want to exit the service?"));
        Device.click(main, R.id.cust_dialog_btn1);
        assertTrue(main.isFinishing());
    }

    @Test
    public void passwordChangeChecksTheInputAndTheCurrentPasswordThenLogoutReturnsToSignIn() {
        // On this line the current password is "pwOld1234".
        Activity main = Device.mainScreen("+821044445555");
        Device.click(main, R.id.a_main_setupBtn);
        Device.click(main, R.id.f_setup_7btn);
        Activity change = Device.follow();
        assertTrue(change instanceof PasswdChgActivity);

        // Each try gives the current password, the new password twice, and the expected dialog
        // text. "new1234" has seven characters and is refused for being under eight. Mismatched
        // copies are refused, and so is a wrong current password. After the successful change,
        // "pwOld1234" no longer works, so the last try fails.
        String[][] tries = {
            {"pwOld1234", "new1234", "new1234", "비밀번호를 입력해주세요.(8자이상)"},
            {"pwOld1234", "newPass12", "newPass13", "변경할 비밀번호를 다시 입력해주세요.(최소8자)"},
            {"notMine12", "newPass12", "newPass12", "비밀번호가 변경되지 않았습니다."},
            {"pwOld1234", "newPass12", "newPass12", "비밀번호가 성공적으로 변경되었습니다."},
            {"pwOld1234", "newPass34", "newPass34", "비밀번호가 변경되지 않았습니다."},
        };
        for (String[] t : tries) {
            Device.type(change, R.id.editText_pw, t[0]);
            Device.type(change, R.id.editText_pw_con, t[1]);
            Device.type(change, R.id.editText_pw_con1, t[2]);
            Device.click(change, R.id.pw_chg_button);
            Device.waitForDialog(t[3]);
            Device.click(change, R.id.cust_dialog_btn);
        }

        // The fields still hold the last try. With the backend down, submitting them shows the
        // outage message.
        Device.whileBackendIsDown(() -> {
            Device.click(change, R.id.pw_chg_button);
            Device.waitForDialog(Device.OUTAGE);
            Device.click(change, R.id.cust_dialog_btn);
        });

        // Logout finishes both the password screen and the main screen, then starts sign-in.
        Device.click(change, R.id.logout_button);
        assertTrue(change.isFinishing());
        assertTrue(main.isFinishing());
        assertTrue(Device.follow() instanceof SigninActivity);
    }
}
