/*
 * Shows errors from an HTTP request as dialogs and lets the Back key cancel the request. Every
 * sendMessage overload ends in the four-argument form, which hides the loading indicator, puts the
 * text in a Bundle, tags it with a flag and posts it to the showEroor Handler. The handler picks a
 * dialog by flag: a retry dialog that reconnects, a plain notice, or a notice whose confirm button
 * starts an Intent. Subclasses supply the loading indicator, and a retry tells connectionHttp
 * whether one exists.
 */
package com.garvoto.quickhttp.Inter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garvoto.alertdialog.Listener.DialogKeyBackListener;
import com.garvoto.alertdialog.View.DivAlertDialog;
import com.garvoto.quickhttp.Inter.dialog.InternetErrorDialog;
import com.garvoto.quickhttp.Inter.dialog.listener.OnDialogListener;
import com.garvoto.quickhttp.R;

/**
 * http影响类, 网络不能连接等信息
 * 
 */
public abstract class HttpProcess implements DialogKeyBackListener,
		HttpProcessListener {
	public HttpBase mHttpBase;

	/**
	 * 再次访问
	 */
	public static final int NETWORK_AGAIN = 0x01;
	/**
	 * key
	 */
	private static final String KEY_MSG = "message";
	/**
	 * 访问失败，报错
	 */
	private static final int NETWORK_MESSAGE = 0x02;
	/**
	 * 访问失败，确认后跳转
	 */
	private static final int NETWORK_INTENT = 0x03;

	public HttpProcess(HttpBase httpBase) {
		mHttpBase = httpBase;
	}

	/**
	 * A null Intent falls back to the plain NETWORK_MESSAGE notice, so the Intent-launching dialog
	 * is used only when there is an Intent to start.
	 */
	public void sendMessage(String errMsg, final Intent intent) {
		if (intent != null) {
			sendMessage(errMsg, intent, NETWORK_INTENT);
		} else {
			sendMessage(errMsg);
		}
	}

	public void sendMessage(String errMsg) {
		sendMessage(errMsg, NETWORK_MESSAGE);
	}

	public void sendMessage(String errMsg, final int flag) {
		sendMessage(errMsg, null, flag);

	}

	public void sendMessage(String errMsg, final Intent obj, final int flag) {
		// Null or empty text, or a missing HttpBase or context, drops the message silently, and
		// the loading indicator is then left as it is.
		if (errMsg == null || errMsg.length() <= 0 || mHttpBase == null || mHttpBase.getContext() == null)
			return;
		// Hides the loading indicator before the error dialog is queued, so the two are not on
		// screen at once.
		this.dismiss();
		Message msg = new Message();
		final Bundle bundle = new Bundle();
		bundle.putString(KEY_MSG, errMsg);
		msg.setData(bundle);
		msg.what = flag;
		if (obj != null) {
			msg.obj = obj;
		}
		if (showEroor != null) {
			showEroor.sendMessage(msg);
		}

	}

	/**
	 * Built with the no-argument Handler constructor, so handleMessage runs on the Looper of the
	 * thread that created this object, even when sendMessage is called from a worker thread.
	 */
	public Handler showEroor = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Checked again because the context may be gone between posting the message and
			// handling it.
			if (mHttpBase == null || mHttpBase.getContext() == null)
				return;
			Bundle data = msg.getData();
			if (data == null)
				return;
			String errMsg = data.getString(KEY_MSG);
			final Context context = mHttpBase.getContext();
			final String title = context.getString(R.string.alt_tiltle);
			DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int which) {
					if (getLoading() != null) {
						mHttpBase.connectionHttp(true);
					} else {
						mHttpBase.connectionHttp(false);
					}
				}
			};
			OnDialogListener onDialogListener = new OnDialogListener() {
				@Override
				public void onDialogItemSelectedText(String key, String value) {

				}

				@Override
				public void onDialogItemClicked(int flag) {
					// Only flag 1 reconnects. It passes true when getLoading returns an indicator,
					// for example after show(true), and false otherwise. Any other flag does
					// nothing.
					switch (flag) {
					case 1:
						if (getLoading() != null) {
							mHttpBase.connectionHttp(true);
						} else {
							mHttpBase.connectionHttp(false);
						}
						break;
					}
				}
			};
			switch (msg.what) {
			case NETWORK_AGAIN:
				InternetErrorDialog.newInstance().showDialog(context,
						errMsg, onDialogListener);
				// Runs right after the retry dialog appears, before the user picks anything.
				mHttpBase.mHttpEnd.doReset();
				break;
			case NETWORK_MESSAGE:
				String posMsg = context.getString(R.string.alt_define);
				DivAlertDialog.show(context, title, errMsg, posMsg);
				break;
			case NETWORK_INTENT:
				final Intent intent = (Intent) msg.obj;
				// Without an Intent there is nothing to start, so no dialog is shown.
				if (intent == null)
					return;
				DialogInterface.OnClickListener _onClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int which) {
						context.startActivity(intent);
					}
				};
				String _posMsg = context.getString(R.string.alt_define);
				DivAlertDialog.show(context, title, errMsg, _posMsg,
						_onClickListener);
				break;
			}
		}
	};

	/**
	 * 返回事件
	 */
	@Override
	public void onKeyBack() {
		// Back stops the running connection. The null check covers a process built without an
		// HttpBase.
		if (mHttpBase != null) {
			mHttpBase.stopConnection();
		}
	}

	@Override
	public abstract Object getLoading();

	@Override
	public abstract void dismiss();

	@Override
	public abstract void show(boolean isLoading);
}
