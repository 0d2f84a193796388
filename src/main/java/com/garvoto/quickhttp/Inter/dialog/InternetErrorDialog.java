/*
 * Shows a full-screen, bottom-anchored error dialog with a message and retry and cancel buttons,
 * and reports the pressed button through OnDialogListener. All callers share one instance from
 * newInstance, while showDialog builds a fresh AlertDialog on each call.
 */
package com.garvoto.quickhttp.Inter.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garvoto.quickhttp.Inter.dialog.listener.OnDialogListener;
import com.garvoto.quickhttp.R;

import org.valratro.baseutil.UtilTools;

/**
 * 自定义网络错误Dilaog
 * 
 */
public class InternetErrorDialog {

	private InternetErrorDialog() {
	}

	/**
	 * The holder class delays creating the single instance until newInstance first runs, and JVM
	 * class initialisation makes that creation happen once.
	 */
	private static class InternetErrorDialogHolder {
		private static final InternetErrorDialog INSTANCE = new InternetErrorDialog();
	}

	// 重试
	public final static int FLAG_RETRY = 1;
	// 取消
	public final static int FLAG_CANCEL = 2;

	public static InternetErrorDialog newInstance() {
		return InternetErrorDialogHolder.INSTANCE;
	}

	/**
	 * 显示网络错误对话框
	 * 
	 * @param context
	 * @param msg
	 * @param listener
	 */
	public void showDialog(Context context, String msg,
			final OnDialogListener listener) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context,
				R.style.Dialog_Fullscreen_internet_trans).create();
		// show() runs before the window is configured, so the custom layout replaces the content
		// the AlertDialog installs when it is first shown.
		alertDialog.show();

		Window window = alertDialog.getWindow();

		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.date_dilog_style_white_trans); // 添加动画
		window.setContentView(R.layout.dialog_server_disconnect); // 设置窗口内容

		WindowManager.LayoutParams lp = window.getAttributes();
		// The window fills the screen in both directions, and the decor padding is removed below.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;

		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setAttributes(lp);

		TextView info = (TextView) window.findViewById(R.id.dialog_server_text);

		// With a null or empty message, the layout's default text stays.
		if (!UtilTools.stringIsNull(msg)) {
			info.setText(msg);
		}

		// 重试
		Button retry = (Button) window.findViewById(R.id.dialog_server_retry);
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is optional; the dialog is dismissed after the flag is reported, or
				// right away when there is no listener.
				if (listener != null)
					listener.onDialogItemClicked(FLAG_RETRY);
				alertDialog.dismiss();
			}

		});

		// 取消
		Button cancel = (Button) window.findViewById(R.id.dialog_server_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onDialogItemClicked(FLAG_CANCEL);
				alertDialog.dismiss();
			}

		});
	}

}
