/*
 * Displays the dialog4 layout in an untitled, non-cancelable dialog at construction, and hands out
 * two of its text views so the caller can attach actions.
 */
package com.ixvafen.aiguanzhu.custome;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.ixvafen.aiguanzhu.R;

public class AlertDialog4 {
	Dialog ad;
	Context context;
	public TextView txt_tuichu;
	public TextView txt_sq;
	public AlertDialog4(Context context) {
		this.context = context;
		ad = new Dialog(context);
		// The no-title feature must be requested before any content is set on the window, so this
		// call comes first.
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.dialog4);
		window.setBackgroundDrawableResource(R.drawable.border_white);
		ad.setCancelable(false);
		txt_tuichu = (TextView) window.findViewById(R.id.dialog4_txttuichu);
		txt_sq = (TextView) window.findViewById(R.id.dialog4_txtsq);
	}
	public void dismiss(){
		ad.dismiss();
	}
}
