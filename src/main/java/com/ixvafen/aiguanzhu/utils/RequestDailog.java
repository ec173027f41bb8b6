/*
 * Keeps one wait dialog in a static field; showing a new one first dismisses any earlier one.
 */
package com.ixvafen.aiguanzhu.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ixvafen.aiguanzhu.R;

/**
 * The wait dialog shown while a request runs. One is shown at a time; the reply's handler closes
 * it.
 */
public class RequestDailog {

	private static Dialog dialog;

	public static void showDialog(Context context, String text) {
		// Without this, a second show would leave the earlier dialog open and no longer reachable.
		closeDialog();
		dialog = new Dialog(context, R.style.RequestDialog);
		dialog.setContentView(R.layout.dialog_request);
		((TextView) dialog.findViewById(R.id.dialog_text)).setText(text);
		dialog.show();
	}

	public static void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field makes repeated closes harmless; the second one does nothing.
			dialog = null;
		}
	}
}
