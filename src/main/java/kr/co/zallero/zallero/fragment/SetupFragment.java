/*
 * A settings screen: each button in its inflated layout either opens the language popup, opens the
 * phone dialer, starts another activity, or copies a bundled PDF into public Downloads storage and
 * asks a viewer to show it. The chosen language code is kept in EZShare under "language".
 * languageSet reads that code and relabels the buttons, plus the host activity's bottom tab
 * images, through the AQuery field. That field must exist before any relabeling, which is why
 * onCreate builds it before its first languageSet call; onResume applies the stored language again
 * each time the screen returns.
 */
package kr.co.zallero.zallero.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.androidquery.AQuery;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import kr.co.zallero.zallero.AgentSystemActivity;
import kr.co.zallero.zallero.PasswdChgActivity;
import kr.co.zallero.zallero.R;
import kr.co.zallero.zallero.TermSystemActivity;
import kr.co.zallero.zallero.VirtualAccountActivity;
import kr.co.zallero.zallero.ez.EZShare;

public class SetupFragment extends Fragment implements View.OnClickListener {

    /**
     * Bound to the host activity rather than to this fragment's view, so its lookups can reach
     * both these buttons and the activity's a_main_* tab buttons.
     */
    protected AQuery _aq;


    /**
     * The param argument is not stored; the fragment gets an empty argument bundle.
     */
    public static SetupFragment newInstance(String param) {
        SetupFragment fragment = new SetupFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    public SetupFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, before languageSet, which uses it on every call.
        _aq = new AQuery(getActivity());

        String newGetLang = EZShare.getValue(getActivity(), "language");
        this.languageSet(newGetLang);
    }

    @Override
    public void onResume() {
        // onResume runs after onCreateView, so this pass reaches the fragment's own buttons and
        // also picks up a language changed while the screen was away.
        super.onResume();

        String newGetLang = EZShare.getValue(getActivity(), "language");
        this.languageSet(newGetLang);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_setup, container, false);

        // Every button uses this fragment as its listener; onClick tells them apart by view id.
        rootView.findViewById(R.id.lang_btn).setOnClickListener(this);
        rootView.findViewById(R.id.f_setup_1btn).setOnClickListener(this);
        rootView.findViewById(R.id.f_setup_2btn).setOnClickListener(this);
        rootView.findViewById(R.id.f_setup_3btn).setOnClickListener(this);
        rootView.findViewById(R.id.f_setup_4btn).setOnClickListener(this);
        rootView.findViewById(R.id.f_setup_5btn).setOnClickListener(this);
        rootView.findViewById(R.id.f_setup_6btn).setOnClickListener(this);
        rootView.findViewById(R.id.f_setup_7btn).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lang_btn:{
                PopupMenu pm = new PopupMenu(getActivity(), view);
                pm.getMenuInflater().inflate(R.menu.menu_mypage_lang, pm.getMenu());
                // Each menu item sets the button label at once, stores its code, then reads the
                // stored value back and passes it to languageSet. The rest of the screen therefore
                // follows what EZShare holds, not the literal code.
                pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        String newGetLang;

                        switch (item.getItemId()) {
                            case R.id.menu_lang_ko:{
                                _aq.id(R.id.lang_btn).text("한국어");

                                EZShare.setValue(getActivity(), "language", "ko");
                                newGetLang = EZShare.getValue(getActivity(), "language");
                                languageSet(newGetLang);
                            } break;
                            case R.id.menu_lang_en:{
                                _aq.id(R.id.lang_btn).text("English");

                                EZShare.setValue(getActivity(), "language", "en");
                                newGetLang = EZShare.getValue(getActivity(), "language");
                                languageSet(newGetLang);
                            } break;
                            case R.id.menu_lang_zh:{
                                _aq.id(R.id.lang_btn).text("中國語");

                                EZShare.setValue(getActivity(), "language", "zh");
                                newGetLang = EZShare.getValue(getActivity(), "language");
                                languageSet(newGetLang);
                            } break;
                            case R.id.menu_lang_mo:{
                                _aq.id(R.id.lang_btn).text("Монгол");

                                EZShare.setValue(getActivity(), "language", "mo");
                                newGetLang = EZShare.getValue(getActivity(), "language");
                                languageSet(newGetLang);
                            } break;
                            case R.id.menu_lang_in:{
                                _aq.id(R.id.lang_btn).text("Indonesia");

                                EZShare.setValue(getActivity(), "language", "in");
                                newGetLang = EZShare.getValue(getActivity(), "language");
                                languageSet(newGetLang);
                            } break;
                        }

                        // Returning true marks the click as handled for every item, including ids
                        // that match no case.
                        return true;
                    }
                });
                pm.show();
            } break;

            case R.id.f_setup_1btn:{
                Intent dialIntent = new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to start the call.
                dialIntent.setAction(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:114"));
                startActivity(dialIntent);
            } break;
            // Buttons 2 and 4 start the same activity.
            case R.id.f_setup_2btn: {
                Intent intent = new Intent(getActivity(), AgentSystemActivity.class);
                startActivity(intent);
            } break;
            case R.id.f_setup_3btn: {
                Intent intent = new Intent(getActivity(), TermSystemActivity.class);
                startActivity(intent);
            } break;
            case R.id.f_setup_4btn: {
                Intent intent = new Intent(getActivity(), AgentSystemActivity.class);
                startActivity(intent);
            } break;
            case R.id.f_setup_5btn: {
                Intent intent = new Intent(getActivity(), VirtualAccountActivity.class);
                startActivity(intent);

            } break;
            case R.id.f_setup_6btn: {
                // The copy runs on the calling thread, which is the UI thread for a click.
                copyReadAssets();
            } break;
            case R.id.f_setup_7btn: {
                Intent intent = new Intent(getActivity(), PasswdChgActivity.class);
                startActivity(intent);
            } break;
        }
    }


    private void copyReadAssets() {
        AssetManager assetManager = getActivity().getAssets();

        // Target is Downloads/Pdfs in public external storage. mkdirs returns false when the
        // folder already exists, and that result is ignored.
        String strDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "Pdfs";
        File fileDir = new File(strDir );
        fileDir.mkdirs();
        File file = new File(fileDir, "zallero_ref.pdf");

        // Any failure while opening the asset or copying it is only logged. The method then still
        // goes on to the view intent, so a viewer may open a file from an earlier copy or find
        // none.
        try {
            InputStream in = assetManager.open("zallero_ref.pdf");
            OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            Log.e("tag", String.valueOf(e.getMessage()));
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URI is built again from the same directory and file name used for the copy above, so
        // those two must stay in step.
        intent.setDataAndType(Uri.parse("file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "Pdfs/zallero_ref.pdf"),"application/pdf");
        // No PDF viewer on the device: nothing opens.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies in 1024-byte chunks until read returns -1. Only the count actually read is written,
     * because the last chunk can be short: a 2500-byte asset goes out as 1024, 1024, then 452.
     * Closing and flushing are left to the caller.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }


    private void chargeInfo(String comType, String type) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The subscriber's "number" from EZShare goes into the map under the key seqNo.
        String seqNo = EZShare.getValue(getActivity(), "number");

        params.put("seqNo", seqNo);
    }

    //언어에 따라 변경되는 메소드
    private void languageSet(String lang) {
        // Lowercasing makes the match case-insensitive: "EN" selects the same branch as "en". A
        // null code is not handled and fails on this call.
        String s = lang.toLowerCase();
        Log.e("set : ", s);


        // Only ko, en, zh, mo and in change the text. Any other code leaves the labels as they
        // are. f_setup_4btn is never relabeled in any branch.
        if(s.equals("ko")) {
            _aq.id(R.id.lang_btn).text("한국어");
            _aq.id(R.id.imageView3).text("언어");
            _aq.id(R.id.f_setup_1btn).text("고객센터 연결");
            _aq.id(R.id.f_setup_2btn).text("가입정보보기");
            _aq.id(R.id.f_setup_3btn).text("이용약관");
            _aq.id(R.id.f_setup_5btn).text("충전전용계좌 변경");
            _aq.id(R.id.f_setup_6btn).text("선불충전 안내");
            _aq.id(R.id.f_setup_7btn).text("비밀번호 변경/로그아웃");
        } else if(s.equals("en")) {
            _aq.id(R.id.lang_btn).text("English");
            _aq.id(R.id.imageView3).text("Language");
            _aq.id(R.id.f_setup_1btn).text("Connect to the Customer Center");
            _aq.id(R.id.f_setup_2btn).text("My Info");
            _aq.id(R.id.f_setup_3btn).text("Terms and conditions");
            _aq.id(R.id.f_setup_5btn).text("Change the virtual account");
            _aq.id(R.id.f_setup_6btn).text("Help");
            _aq.id(R.id.f_setup_7btn).text("Password change / Logout");
        } else if(s.equals("zh")) {
            _aq.id(R.id.lang_btn).text("中國語");
            _aq.id(R.id.imageView3).text("语言");
            _aq.id(R.id.f_setup_1btn).text("连接客户中心");
            _aq.id(R.id.f_setup_2btn).text("套餐介绍");
            _aq.id(R.id.f_setup_3btn).text("使用条款");
            _aq.id(R.id.f_setup_5btn).text("改变虚拟帐户");
            _aq.id(R.id.f_setup_6btn).text("预付充值介绍");
            // The zh, mo and in branches reuse the English wording for this button.
            _aq.id(R.id.f_setup_7btn).text("Password change / Logout");
        } else if(s.equals("mo")) {
            _aq.id(R.id.lang_btn).text("Монгол");
            _aq.id(R.id.imageView3).text("Хэл");
            _aq.id(R.id.f_setup_1btn).text("хэрэглэгчийн төвтэй холбогдох");
            _aq.id(R.id.f_setup_2btn).text("хэрэглэгчийн мэдээлэл");
            _aq.id(R.id.f_setup_3btn).text("ашиглах заавар");
            _aq.id(R.id.f_setup_5btn).text("Дансны дугаар өөрчлөх");
            _aq.id(R.id.f_setup_6btn).text("нэгжээр цэнэглэх заавар");
            _aq.id(R.id.f_setup_7btn).text("Password change / Logout");
        } else if(s.equals("in")) {
            _aq.id(R.id.lang_btn).text("Indonesia");
            _aq.id(R.id.imageView3).text("Bahasa");
            _aq.id(R.id.f_setup_1btn).text("Hubuni Call Center");
            _aq.id(R.id.f_setup_2btn).text("Info Sistem Tarif");
            _aq.id(R.id.f_setup_3btn).text("Persyaratan penggunaan");
            _aq.id(R.id.f_setup_5btn).text("Pengubahan akun virtual");
            _aq.id(R.id.f_setup_6btn).text("pengisian ulang prabayar");
            _aq.id(R.id.f_setup_7btn).text("Password change / Logout");
        }

        // The tab images come in only three sets. Every code other than ko and zh, including mo,
        // in and unknown codes, falls through to the _en drawables; "mo", for example, relabels
        // the text in Mongolian but shows English tabs.
        if(s.equals("ko")){
            // These ids belong to the host activity's layout and are found through the
            // activity-bound AQuery, not through this fragment's view.
            _aq.id(R.id.a_main_keypadBtn).background(R.drawable.tab_01);
            _aq.id(R.id.a_main_chargeBtn).background(R.drawable.tab_02);
            _aq.id(R.id.a_main_chargeHistoryBtn).background(R.drawable.tab_03);
            _aq.id(R.id.a_main_usageHistoryBtn).background(R.drawable.tab_04);
            _aq.id(R.id.a_main_setupBtn).background(R.drawable.tab_05);
        } else if(s.equals("zh")){
            _aq.id(R.id.a_main_keypadBtn).background(R.drawable.tab_01_zh);
            _aq.id(R.id.a_main_chargeBtn).background(R.drawable.tab_02_zh);
            _aq.id(R.id.a_main_chargeHistoryBtn).background(R.drawable.tab_03_zh);
            _aq.id(R.id.a_main_usageHistoryBtn).background(R.drawable.tab_04_zh);
            _aq.id(R.id.a_main_setupBtn).background(R.drawable.tab_05_zh);
        } else {
            _aq.id(R.id.a_main_keypadBtn).background(R.drawable.tab_01_en);
            _aq.id(R.id.a_main_chargeBtn).background(R.drawable.tab_02_en);
            _aq.id(R.id.a_main_chargeHistoryBtn).background(R.drawable.tab_03_en);
            _aq.id(R.id.a_main_usageHistoryBtn).background(R.drawable.tab_04_en);
            _aq.id(R.id.a_main_setupBtn).background(R.drawable.tab_05_en);
        }
    }
}
