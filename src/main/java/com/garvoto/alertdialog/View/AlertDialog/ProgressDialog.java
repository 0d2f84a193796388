package com.garvoto.alertdialog.View.AlertDialog;

import android.content.Context;

/**
 * 进度对话框: the platform progress dialog.
 */
public class ProgressDialog extends android.app.ProgressDialog {

	public ProgressDialog(Context context) {
		// Uses the context's default progress dialog theme.
		super(context);
	}
}
