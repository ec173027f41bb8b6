/*
 * Gives each page one way to fill its title bar and to read a stored preference. A subclass first
 * calls setContentView with a layout that holds left_btn, right_btn and child_title, then calls
 * setTitleContent. The buttons found there stay in mLeftBtn and mRightBtn for the subclass to use.
 */
package com.ixvafen.aiguanzhu;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Base of the app's pages: fills the page's title bar (title_layout) and reads the app's
 * preferences, where the merchant's login leaves "merchantid".
 */
public class BaseActivity extends Activity implements View.OnClickListener {

	protected Button mLeftBtn;
	protected Button mRightBtn;

	/**
	 * Sets the title bar's buttons (a drawable id, 0 for none) and title. The right button only
	 * shows when showRight is true.
	 */
	public void setTitleContent(int left, int right, int title, boolean showRight) {
		mLeftBtn = (Button) findViewById(R.id.left_btn);
		mRightBtn = (Button) findViewById(R.id.right_btn);
		((TextView) findViewById(R.id.child_title)).setText(title);
		setTitleButton(mLeftBtn, left, true);
		setTitleButton(mRightBtn, right, showRight);
	}

	public void setTitleContent(int left, int right, int title) {
		setTitleContent(left, right, title, true);
	}

	private void setTitleButton(Button button, int drawable, boolean show) {
		// INVISIBLE rather than GONE keeps the button's space, so the title does not shift.
		if (drawable == 0 || !show) {
			button.setVisibility(View.INVISIBLE);
		} else {
			button.setBackgroundResource(drawable);
			button.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
	}

	public Object getSharedPreferenceValue(String key) {
		// Returns null when the key was never stored, and the caller casts the raw Object.
		return PreferenceManager.getDefaultSharedPreferences(this).getAll().get(key);
	}
}
