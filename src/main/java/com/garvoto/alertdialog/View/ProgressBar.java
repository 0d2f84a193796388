/*
 * Shows a modal waiting dialog whose layout is resolved through a style, and routes the back key
 * to an optional listener. The layout id is read once in the constructor. Each show(true) builds
 * and shows a fresh dialog, and onKey acts only on the dialog it last created.
 */
package com.garvoto.alertdialog.View;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.view.KeyEvent;
import android.view.View;

import com.garvoto.alertdialog.Listener.DialogKeyBackListener;
import com.garvoto.alertdialog.R;
import com.garvoto.alertdialog.View.AlertDialog.AlertDialog;

public class ProgressBar implements DialogInterface.OnKeyListener{
	private Context mContext;
	private com.garvoto.alertdialog.View.AlertDialog.AlertDialog progressDialog;
	private int mStyleId = R.style.LightDialog;
	private int mLayoutId = R.layout.general_progress;
	private DialogKeyBackListener mListener;
	public ProgressBar(Context mContext){
		this(mContext, R.style.LightDialog, null);
	}
	public ProgressBar(Context mContext, int styleId){
		this(mContext, styleId, null);
	}
	public ProgressBar(Context mContext, DialogKeyBackListener mListener){
		this(mContext, R.style.LightDialog, mListener);
	}
	public ProgressBar(Context mContext, int styleId, DialogKeyBackListener mListener){
		this.mContext = mContext;
		this.mStyleId = styleId;
		this.mListener = mListener;
		// The progressbarlayoutid attribute picks the content layout; if the style does not set
		// it, general_progress is used.
		TypedArray a = mContext.obtainStyledAttributes(null, R.styleable.AlertDialog, R.style.LightDialog, styleId);
		mLayoutId = a.getResourceId(R.styleable.AlertDialog_progressbarlayoutid, R.layout.general_progress);
	}
	public void setOnWaitingCancled(DialogKeyBackListener mListener){
		this.mListener = mListener;
	}
	
	public boolean isShowing() {
		if (progressDialog != null) {
			return progressDialog.isShowing();
		}
		return false;
	}

	public void show() {
		show(true);
	}

	/**
	 * show(false) dismisses a showing dialog and then drops the dialog reference.
	 */
	public void show(boolean visible) {
		// A null context is treated like show(false), so any dialog already showing is dismissed.
		if (visible && mContext != null) {
			AlertDialog.Builder b = new AlertDialog.Builder(mContext);
			progressDialog = b.create(mStyleId);
			progressDialog.show();
			progressDialog.setContentView(mLayoutId);
			progressDialog.setOnKeyListener(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}else{
			dismiss();
			progressDialog = null;
		}
	}

	public void dismiss() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public View getView() {
		if (progressDialog != null) {
			return progressDialog.getCurrentFocus();
		}
		return null;
	}
	
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (dialog == progressDialog) {
			// On back-key release with no listener the event is consumed, so back does not close
			// the dialog; with a listener, onKeyBack runs and returning false lets the dialog's
			// default back handling follow.
			if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_UP) {
				if(mListener == null){
					return true;
				}else{
					mListener.onKeyBack();
				}
			}
		}
		return false;
	}
}
