/*
 * Builds a dialog from activity_main_code_dialog with a title, an EditText and two buttons.
 * Builder collects the title, the button texts and the listeners. create inflates the layout and
 * wires both buttons, and getMessage then reads the field of the dialog created last.
 */
package com.ixvafen.aiguanzhu.custome;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvafen.aiguanzhu.R;

/**
 * The order code dialog: a title, a field for the code and two buttons.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.CustomDialog);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		/**
		 * Set only in create, so getMessage works only after create; a second create points it at
		 * the new dialog.
		 */
		private EditText message;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/** An empty text keeps the button's own word. */
		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/** The code typed into the dialog. */
		public String getMessage() {
			return message.getText().toString();
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// The content must be set before the findViewById calls below, which otherwise find
			// nothing.
			dialog.setContentView(R.layout.activity_main_code_dialog);
			((TextView) dialog.findViewById(R.id.title)).setText(title);
			message = (EditText) dialog.findViewById(R.id.message);
			bind(dialog, R.id.positiveButton, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			bind(dialog, R.id.negativeButton, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private void bind(final CustomDialog dialog, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = (Button) dialog.findViewById(id);
			if (!TextUtils.isEmpty(text)) {
				button.setText(text);
			}
			// The button never dismisses the dialog itself; closing it is left to the listener.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// Passes the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, so one
						// listener can tell the two buttons apart and dismiss the dialog it
						// receives.
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
