/*
 * Shows a full-screen, bottom-anchored error dialog with retry and cancel buttons, and reports
 * which one was tapped through OnDialogListener.
 */
package com.garvoto.spadger.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garvoto.spadger.R;
import com.garvoto.spadger.dialog.listener.OnDialogListener;

import org.valratro.baseutil.UtilTools;

public class InternetErrorDialog {
	
	/**重试**/
	public final static int FLAG_RETRY = 1;
	/**取消**/
	public final static int FLAG_CANCEL = 2;
	
	private InternetErrorDialog() {
		super();
	}
	
	protected static InternetErrorDialog newInstance() {
		return InternetErrorDialogHolder.instance;
	}
	
	/**
	 * Each call builds a new dialog and nothing is kept on the shared instance, so several of
	 * these dialogs can be open at once.
	 */
	public void showDialog(Context ctx,String errorText,final OnDialogListener listener){
		final AlertDialog dialog = new AlertDialog.Builder(ctx, R.style.Dialog_Fullscreen_white_trans).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.date_dilog_style_white_trans);
		// The content is set after show() because an AlertDialog installs its own layout while
		// showing.
		window.setContentView(R.layout.dialog_server_disconnect);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        TextView et = (TextView)window.findViewById(R.id.dialog_server_text);
        // When UtilTools.stringIsNull rejects errorText, the text view keeps the message from the
        // layout.
        if(!UtilTools.stringIsNull(errorText)){
        	et.setText(errorText);
        }
        Button retry = (Button)window.findViewById(R.id.dialog_server_retry);
        retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener hears the choice before the dialog closes; with a null listener,
				// the button only closes the dialog.
				if(listener!=null){
					listener.onDialogItemClicked(FLAG_RETRY);
				}
				dialog.dismiss();
			}
		});
        Button cancel = (Button)window.findViewById(R.id.dialog_server_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onDialogItemClicked(FLAG_CANCEL);
				}
				dialog.dismiss();
			}
		});
	}

	/** 
	 * Holder Class
	 */
	private static class InternetErrorDialogHolder{
		private final static InternetErrorDialog instance = new InternetErrorDialog();
	}
}
