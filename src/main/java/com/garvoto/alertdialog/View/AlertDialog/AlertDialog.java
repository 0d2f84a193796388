/*
 * Builder holds the title, message and the neutral and negative buttons until create makes the
 * dialog; parts never set are left out, and show creates with the default theme and shows at once.
 */
package com.garvoto.alertdialog.View.AlertDialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框: the platform alert dialog, with a Builder that can also build it in a given theme.
 */
public class AlertDialog extends android.app.AlertDialog {

	/**
	 * Protected, so dialogs come from Builder or a subclass; theme goes straight to the platform
	 * dialog.
	 */
	protected AlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context mContext;
		private CharSequence mTitle;
		private CharSequence mMessage;
		private CharSequence mNeutralText;
		private DialogInterface.OnClickListener mNeutralListener;
		private CharSequence mNegativeText;
		private DialogInterface.OnClickListener mNegativeListener;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setTitle(CharSequence title) {
			mTitle = title;
			return this;
		}

		public Builder setMessage(CharSequence message) {
			mMessage = message;
			return this;
		}

		/**
		 * Calling again replaces the text and listener.
		 */
		public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
			mNeutralText = text;
			mNeutralListener = listener;
			return this;
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			mNegativeText = text;
			mNegativeListener = listener;
			return this;
		}

		public AlertDialog create() {
			return create(0);
		}

		/**
		 * @param theme	style of the dialog, 0 for the context's alert dialog theme
		 */
		public AlertDialog create(int theme) {
			AlertDialog dialog = new AlertDialog(mContext, theme);
			// Each part is applied only when its text is not null, so a null title leaves the
			// dialog without one.
			if (mTitle != null) {
				dialog.setTitle(mTitle);
			}
			if (mMessage != null) {
				dialog.setMessage(mMessage);
			}
			if (mNeutralText != null) {
				// A button appears only when its text was set; its listener may be null.
				dialog.setButton(BUTTON_NEUTRAL, mNeutralText, mNeutralListener);
			}
			if (mNegativeText != null) {
				dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
			}
			return dialog;
		}

		public AlertDialog show() {
			AlertDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
