/*
 * Main screen with five pages in a ViewPager, switched by swiping or by five tab buttons. A page
 * index from 0 to 4 ties everything together. onPageSelected turns each index into a title, an
 * action bar button layout and a single selected tab. The tab clicks in onClick turn a button back
 * into an index. The stored "language" preference chooses the drawables for the tabs and bar
 * buttons, and the text of the exit dialog. Adding or reordering a page means changing
 * MenuAdapter, changeTitle, changeActionBarButton, changeTabState and onClick together.
 */
package kr.co.zallero.zallero;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;


import kr.co.zallero.zallero.dialog.CallHistoryDialog;
import kr.co.zallero.zallero.dialog.ChargeDialog;
import kr.co.zallero.zallero.dialog.CustomDialogFinish;
import kr.co.zallero.zallero.ez.EZActivity;
import kr.co.zallero.zallero.ez.EZShare;
import kr.co.zallero.zallero.fragment.ChargeFragment;
import kr.co.zallero.zallero.fragment.ChargeHistoryFragment;
import kr.co.zallero.zallero.fragment.KeypadFragment;
import kr.co.zallero.zallero.fragment.SetupFragment;
import kr.co.zallero.zallero.fragment.UsageHistoryFragment;

public class MainActivity extends EZActivity implements View.OnClickListener {
  /**
   * Static reference to the most recently created instance of this screen, assigned at the start
   * of onCreate.
   */
  public static Activity FirstAct;


    /**
     * Assigned in onCreate; onClick moves pages through it and reads the current page from it.
     */
    ViewPager _pager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
      FirstAct =this;
      String comtype=EZShare.getValue(getApplicationContext(),"comtype");
    String seqNo=EZShare.getValue(getApplicationContext(),"number");
      System.out.println("com: "+comtype+"  "+seqNo);
        // actionbar Customize
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View actionbarView = mInflater.inflate(R.layout.view_actionbar, null, false);

        // 디폴트 액션바를 대체할 뷰 생성.
        ActionBar.LayoutParams param = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(actionbarView, param);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // Both bar buttons report to onClick here. changeActionBarButton may set the right
        // button's listener again when page 0 is shown.
        findViewById(R.id.v_actionbar_leftBtn).setOnClickListener(this);
        findViewById(R.id.v_actionbar_rightBtn).setOnClickListener(this);
      // Page 0 is shown first, and it is the only page that shows the left button.
      findViewById(R.id.v_actionbar_leftBtn).setVisibility(View.VISIBLE);

      String lang = EZShare.getValue(getApplicationContext(), "language");

      // Only "ko" gets the Korean icons; every other code, including an empty one, falls to the
      // English ones.
      if(lang.toLowerCase().equals("ko")) {
        _aq.id(R.id.v_actionbar_rightBtn).image(R.drawable.src1_icon02_kr_1080);
        _aq.id(R.id.v_actionbar_leftBtn).image(R.drawable.src1_icon01_kr_1080);
      }
      else {
        _aq.id(R.id.v_actionbar_rightBtn).image(R.drawable.src1_icon02_en_1080);
        _aq.id(R.id.v_actionbar_leftBtn).image(R.drawable.src1_icon01_en_1080);
      }


    // tab 메뉴 구성
    {
      // The keypad tab is selected by hand because onPageSelected is not called for the page shown
      // at start.
      findViewById(R.id.a_main_keypadBtn).setSelected(true);
      findViewById(R.id.a_main_keypadBtn).setOnClickListener(this);
      findViewById(R.id.a_main_chargeBtn).setOnClickListener(this);
      findViewById(R.id.a_main_chargeHistoryBtn).setOnClickListener(this);
      findViewById(R.id.a_main_usageHistoryBtn).setOnClickListener(this);
      findViewById(R.id.a_main_setupBtn).setOnClickListener(this);
      String newGetLang = EZShare.getValue(getApplicationContext(), "language");
      languageSet(newGetLang);
    }

        _pager = (ViewPager) findViewById(R.id.a_main_viewPager);
        _pager.setAdapter(new MenuAdapter(getSupportFragmentManager()));
        // Called both for swipes and for setCurrentItem from the tab buttons whenever the page
        // really changes. Tapping the tab of the page already shown does not call it, so nothing
        // is redrawn.
        _pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                changeTitle(pos);
                changeActionBarButton(pos);
                changeTabState(pos);
            }

            @Override
            public void onPageScrolled(int pos, float offset, int size) {
            }

            @Override
            public void onPageScrollStateChanged(int pos) {
            }
        });

        // Only the title needs setting for the first page; the buttons and the selected tab were
        // already set for page 0 above.
        changeTitle(_pager.getCurrentItem());
    }

  @Override
  public void onResume() {
  // Tab images are applied again on each resume, so a language saved while this screen was hidden
  // shows when it returns.
  String newGetLang = EZShare.getValue(getApplicationContext(), "language");
    languageSet(newGetLang);
    super.onResume();
  }

  /**
   * super is not called, so Back never closes the screen directly; it only opens the exit dialog.
   * For a stored code other than the five checked ("ko", "en", "zh", "mo", "in"), no dialog
   * appears and Back does nothing.
   */
  @Override
  public void onBackPressed() {
    // 완료 다이얼로그
  String lang = EZShare.getValue(getApplicationContext(), "language");
    lang = lang.toLowerCase();

    if (lang.equals("ko")) {
      CustomDialogFinish.show(getFragmentManager(), "알 림", "서비스를 종료하시겠습니까?");
    }
    else if (lang.equals("en")) {
      CustomDialogFinish.show(getFragmentManager(), "Notification", "Do you want to exit the service?");
    }
    else if (lang.equals("zh")) {
      CustomDialogFinish.show(getFragmentManager(), "告示", "要结束服务吗？");
    }
    else if (lang.equals("mo")) {
      CustomDialogFinish.show(getFragmentManager(), "Мэдэгдэл ", "Үйлчилгээг дуусгах уу?");
    }
    else if (lang.equals("in")) {
      CustomDialogFinish.show(getFragmentManager(), "Pemberitahuan", "Maukah selesai layanan?");
    }
  }

    @Override
    public void setTitle(CharSequence title) {
        // Titles go to the TextView in the custom action bar, since the window title is hidden by
        // the display options set in onCreate.
        _aq.id(R.id.v_actionbar_titleTv).text(title);
    }

    /**
     * Titles are fixed Korean strings whatever the stored language. Any index other than 0 to 3
     * gets the settings title, the same as page 4.
     */
    private void changeTitle(int pos) {
        switch (pos) {
            case 0: {
                setTitle("국제전화");
                break;
            }
            case 1: {
                setTitle("충전");
                break;
            }
            case 2: {
                setTitle("충전내역");
                break;
            }
            case 3: {
                setTitle("사용내역");
                break;
            }
            case 4: {
                setTitle("설정");
                break;
            }
            default : {
                setTitle("설정");
                break;
            }
        }
    }

    /**
     * Page 0 shows both buttons, pages 1 and 4 hide both, and pages 2 and 3 show only the right
     * button with a different icon. INVISIBLE keeps each button's space, so the title does not
     * shift between pages.
     */
    private void changeActionBarButton(int pos) {
        ImageButton rightBtn = (ImageButton)findViewById(R.id.v_actionbar_rightBtn);
        ImageButton leftBtn = (ImageButton)findViewById(R.id.v_actionbar_leftBtn);
    String lang = EZShare.getValue(getApplicationContext(), "language");
    lang = lang.toLowerCase();
      Log.e("set : ", lang);
        switch (pos) {
            case 0: {
                leftBtn.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.VISIBLE);
                // The history pages take this button over for their search dialog; back on the
                // keypad it opens the call history again (onClick).
                rightBtn.setOnClickListener(this);
              // As in onCreate, only "ko" picks the Korean icons and every other code the English
              // ones.
              if (lang.equals("ko")) {
                _aq.id(R.id.v_actionbar_rightBtn).image(R.drawable.src1_icon02_kr_1080);
                _aq.id(R.id.v_actionbar_leftBtn).image(R.drawable.src1_icon01_kr_1080);
              }
              else {
                _aq.id(R.id.v_actionbar_rightBtn).image(R.drawable.src1_icon02_en_1080);
                _aq.id(R.id.v_actionbar_leftBtn).image(R.drawable.src1_icon01_en_1080);
              }
                break;
            }
            case 1: {
                leftBtn.setVisibility(View.INVISIBLE);
                rightBtn.setVisibility(View.INVISIBLE);
                break;
            }
            case 2: {
                leftBtn.setVisibility(View.INVISIBLE);
                rightBtn.setVisibility(View.VISIBLE);

              if (lang.equals("ko")) {
                // Pages 2 and 3 share this icon. Their click handling is left out of onClick,
                // which skips the call history dialog on these two pages.
                _aq.id(R.id.v_actionbar_rightBtn).image(R.drawable.src4_icon01_kr_1080);
              }
              else {
                _aq.id(R.id.v_actionbar_rightBtn).image(R.drawable.src4_icon01_en_1080);
              }
                break;
            }
            case 3: {
                leftBtn.setVisibility(View.INVISIBLE);
                rightBtn.setVisibility(View.VISIBLE);

              if (lang.equals("ko")) {
                _aq.id(R.id.v_actionbar_rightBtn).image(R.drawable.src4_icon01_kr_1080);
              }
              else {
                _aq.id(R.id.v_actionbar_rightBtn).image(R.drawable.src4_icon01_en_1080);
              }
                break;
            }
            case 4: {
                leftBtn.setVisibility(View.INVISIBLE);
                rightBtn.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }

    /**
     * Position order here defines the page order used by changeTitle, changeActionBarButton,
     * changeTabState and onClick. getItem is only asked for positions that have no fragment yet.
     * Positions past 3 all give SetupFragment.
     */
    private class MenuAdapter extends FragmentPagerAdapter {

        /**
         * The fragment manager is the activity's support manager, as passed in onCreate.
         */
        public MenuAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each fragment gets its class name as its newInstance argument. The default case also
         * covers page 4.
         */
        @Override
        public Fragment getItem(int pos) {
            Fragment fragment = null;

            switch (pos) {
                case 0: {
                    fragment = KeypadFragment.newInstance("KeypadFragment");
                    break;
                }
                case 1: {
                    fragment = ChargeFragment.newInstance("ChargeFragment");
                    break;
                }
                case 2: {
                    fragment = ChargeHistoryFragment.newInstance("ChargeHistoryFragment");
                    break;
                }
                case 3: {
                    fragment = UsageHistoryFragment.newInstance("UsageHistoryFragment");
                    break;
                }
                default: {
                    fragment = SetupFragment.newInstance("SetupFragment");
                    break;
                }
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the number of pages handled in changeTitle, changeActionBarButton,
            // changeTabState and onClick, which all assume indexes 0 to 4.
            return 5;
        }

    }

    /**
     * All five tabs are cleared first, so exactly one stays selected for indexes 0 to 4; any other
     * index leaves none selected.
     */
    private void changeTabState(int pos) {
        findViewById(R.id.a_main_keypadBtn).setSelected(false);
        findViewById(R.id.a_main_chargeBtn).setSelected(false);
        findViewById(R.id.a_main_chargeHistoryBtn).setSelected(false);
        findViewById(R.id.a_main_usageHistoryBtn).setSelected(false);
        findViewById(R.id.a_main_setupBtn).setSelected(false);
        switch (pos) {
            case 0: {
                findViewById(R.id.a_main_keypadBtn).setSelected(true);
                break;
            }
            case 1: {
                findViewById(R.id.a_main_chargeBtn).setSelected(true);
                break;
            }
            case 2: {
                findViewById(R.id.a_main_chargeHistoryBtn).setSelected(true);
                break;
            }
            case 3: {
                findViewById(R.id.a_main_usageHistoryBtn).setSelected(true);
                break;
            }
            case 4: {
                findViewById(R.id.a_main_setupBtn).setSelected(true);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_main_keypadBtn: {
                // setCurrentItem leads to onPageSelected, which updates the title, the bar buttons
                // and the tab state; the tab is not selected here directly.
                _pager.setCurrentItem(0);
                break;
            }
            case R.id.a_main_chargeBtn: {
                _pager.setCurrentItem(1);
                break;
            }
            case R.id.a_main_chargeHistoryBtn: {
                _pager.setCurrentItem(2);
                break;
            }
            case R.id.a_main_usageHistoryBtn: {
                _pager.setCurrentItem(3);
                break;
            }
            case R.id.a_main_setupBtn: {
                _pager.setCurrentItem(4);
                break;
            }
            case R.id.global_btn: {
                // Both listener methods are empty, so closing or choosing in the dialog does not
                // change this screen.
                ChargeDialog.show(getFragmentManager(), new ChargeDialog.ChargeDialogListener() {
                    @Override
                    public void onClickListener(int pos) {

                    }

                    @Override
                    public void onCancelListener() {

                    }
                });
                break;
            }
            case R.id.v_actionbar_rightBtn: {
                // The right button is invisible on pages 1 and 4, so in practice the dialog opens
                // only from page 0. Its three callbacks are empty, so a picked number or index is
                // not used here.
                if (_pager.getCurrentItem() != 2 && _pager.getCurrentItem() != 3) {
                    CallHistoryDialog.show(getFragmentManager(), new CallHistoryDialog.CallHistoryDialogListener() {
                        @Override
                        public void onClickNumberListener(String tel) {

                        }

                        @Override
                        public void onClickListener(int index) {

                        }

                        @Override
                        public void onCancelListener() {

                        }
                    });
                }
                break;
            }
            default: {
                break;
            }
        }
    }

  /**
   * "mo" and "in" reuse the English tab images. A code not listed leaves the tab backgrounds as
   * they were, either from the layout or from an earlier call. Example: "EN" is lowercased to "en"
   * and gets the _en images.
   */
  private void languageSet(String lang) {
  String tempLang = lang.toLowerCase();
  Log.e("set : ", tempLang);
    if (tempLang.equals("ko")) {
      _aq.id(R.id.a_main_keypadBtn).background(R.drawable.tab_01);
      _aq.id(R.id.a_main_chargeBtn).background(R.drawable.tab_02);
      _aq.id(R.id.a_main_chargeHistoryBtn).background(R.drawable.tab_03);
      _aq.id(R.id.a_main_usageHistoryBtn).background(R.drawable.tab_04);
      _aq.id(R.id.a_main_setupBtn).background(R.drawable.tab_05);
    }
    // 영어
    else if (tempLang.equals("en")) {
      _aq.id(R.id.a_main_keypadBtn).background(R.drawable.tab_01_en);
      _aq.id(R.id.a_main_chargeBtn).background(R.drawable.tab_02_en);
      _aq.id(R.id.a_main_chargeHistoryBtn).background(R.drawable.tab_03_en);
      _aq.id(R.id.a_main_usageHistoryBtn).background(R.drawable.tab_04_en);
      _aq.id(R.id.a_main_setupBtn).background(R.drawable.tab_05_en);
    }
    // 중국어
    else if (tempLang.equals("zh")) {
      _aq.id(R.id.a_main_keypadBtn).background(R.drawable.tab_01_zh);
      _aq.id(R.id.a_main_chargeBtn).background(R.drawable.tab_02_zh);
      _aq.id(R.id.a_main_chargeHistoryBtn).background(R.drawable.tab_03_zh);
      _aq.id(R.id.a_main_usageHistoryBtn).background(R.drawable.tab_04_zh);
      _aq.id(R.id.a_main_setupBtn).background(R.drawable.tab_05_zh);
    }
    // 몽고어
    else if (tempLang.equals("mo")) {
      _aq.id(R.id.a_main_keypadBtn).background(R.drawable.tab_01_en);
      _aq.id(R.id.a_main_chargeBtn).background(R.drawable.tab_02_en);
      _aq.id(R.id.a_main_chargeHistoryBtn).background(R.drawable.tab_03_en);
      _aq.id(R.id.a_main_usageHistoryBtn).background(R.drawable.tab_04_en);
      _aq.id(R.id.a_main_setupBtn).background(R.drawable.tab_05_en);
    }
    // 인도네시아어
    else if (tempLang.equals("in")) {
      _aq.id(R.id.a_main_keypadBtn).background(R.drawable.tab_01_en);
      _aq.id(R.id.a_main_chargeBtn).background(R.drawable.tab_02_en);
      _aq.id(R.id.a_main_chargeHistoryBtn).background(R.drawable.tab_03_en);
      _aq.id(R.id.a_main_usageHistoryBtn).background(R.drawable.tab_04_en);
      _aq.id(R.id.a_main_setupBtn).background(R.drawable.tab_05_en);
    }
  }


}
