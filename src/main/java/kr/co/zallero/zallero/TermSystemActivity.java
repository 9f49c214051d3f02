/*
 * Two-tab screen that shows either the privacy text or the terms text under a custom action bar
 * with its side buttons hidden. The two buttons act as tabs: onClick swaps which content and
 * scroll view are visible and moves the selected state to the tapped button, with privacy shown
 * first.
 */
package kr.co.zallero.zallero;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class TermSystemActivity extends ActionBarActivity implements View.OnClickListener{

	/**
	 * Kept as fields so onClick can flip both buttons' selected state together.
	 */
	private Button _privacyBtn;
	private Button _termBtn;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_term_system);
		
		// custom 액션바 설정
		LayoutInflater inflater = (LayoutInflater) getSystemService
	             (Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and attached through setCustomView. DISPLAY_SHOW_CUSTOM replaces
		// the other display options, so only this view shows.
		View actionBar = inflater.inflate(R.layout.view_actionbar, null, false);
		ActionBar.LayoutParams pm = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);		
		getSupportActionBar().setCustomView(actionBar, pm);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		findViewById(R.id.v_actionbar_leftBtn).setVisibility(View.INVISIBLE);
		findViewById(R.id.v_actionbar_rightBtn).setVisibility(View.INVISIBLE);
		
		showPrivacyContent();
		
		_privacyBtn = (Button)findViewById(R.id.a_term_system_privacyBtn);
		_termBtn = (Button)findViewById(R.id.a_term_system_termBtn);
		
		// Matches the showPrivacyContent call above, so the highlighted tab agrees with the
		// visible text on first display.
		_privacyBtn.setSelected(true);
		_termBtn.setSelected(false);

		_privacyBtn.setOnClickListener(this);
		_termBtn.setOnClickListener(this);
	}

	private void showPrivacyContent(){
		// The privacy text pairs with scrollView2 and the terms text with scrollView. INVISIBLE
		// keeps hidden views in the layout, still taking their space.
		findViewById(R.id.a_term_system_privacyContentTv).setVisibility(View.VISIBLE);
		findViewById(R.id.a_term_system_termContentTv).setVisibility(View.INVISIBLE);
		findViewById(R.id.scrollView).setVisibility(View.INVISIBLE);
		findViewById(R.id.scrollView2).setVisibility(View.VISIBLE);
	}
	
	private void showTermContent(){
		findViewById(R.id.a_term_system_privacyContentTv).setVisibility(View.INVISIBLE);
		findViewById(R.id.a_term_system_termContentTv).setVisibility(View.VISIBLE);
		findViewById(R.id.scrollView2).setVisibility(View.INVISIBLE);
		findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		// Taps on any other view fall through the switch with no effect.
		switch(v.getId()){
		case R.id.a_term_system_privacyBtn:
			showPrivacyContent();
			_privacyBtn.setSelected(true);
			_termBtn.setSelected(false);
			
			break;
		case R.id.a_term_system_termBtn:
			showTermContent();
			_privacyBtn.setSelected(false);
			_termBtn.setSelected(true);
			break;
		}
	}
}
