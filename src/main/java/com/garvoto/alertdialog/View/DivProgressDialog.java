/*
 * Shows a progress dialog, runs a listener's work on a background thread, and closes the dialog
 * when that work ends or throws. Updates from other threads go through sendMessage. It posts to a
 * Handler that applies message text and, for the horizontal style, progress on the Handler's
 * thread. A REPAINT message sent after the work finishes calls the listener's rePaint there.
 */
package com.garvoto.alertdialog.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.garvoto.alertdialog.Listener.ProgressListener;
import com.garvoto.alertdialog.View.AlertDialog.ProgressDialog;

public class DivProgressDialog {
	private static final int REPAINT = 0;
	private static final int UPDATE_PROGRESSDIALOG = 1;
	private static final int MAX = 100;
	private Context mContext = null;
	private  ProgressDialog mPDialog = null;
	private ProgressListener mListener = null;
	private int mStyle = 0;
	/**
	 * Created with no Looper argument, so the Handler binds to the Looper of the thread that
	 * constructs the object; that thread must have one, and every handled message runs on it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REPAINT:
				if (mListener != null) {
					mListener.rePaint();
				}
				break;
			case UPDATE_PROGRESSDIALOG:
				if(msg.obj != null){
					mPDialog.setMessage(msg.obj.toString());
				}
				// style 1 is the horizontal progress bar
				if(mStyle == 1 && msg.arg1 >= 0){
					// sendMessage passes a negative arg1 for a message-only update, so the
					// horizontal bar keeps its current progress.
					mPDialog.setProgress(msg.arg1);
				}
				break;
			default:
				break;
			}
		}
	};

	public DivProgressDialog(Context mContext, String title, String msg,
			int style, boolean isCancelable, ProgressListener mListener) {
		this.mContext = mContext;
		this.mListener = mListener;
		this.mStyle = style;
		mPDialog = new ProgressDialog(mContext);
		mPDialog.setProgressStyle(style);
		// The horizontal bar spans 0 to MAX with the secondary progress filled to MAX, so progress
		// values given to sendMessage act as percentages.
		if(style== 1){
			mPDialog.setMax(MAX);
			mPDialog.setProgress(0);
			mPDialog.setSecondaryProgress(MAX);
		}
		mPDialog.setIndeterminate(false);
		if( title!=null && title.length()>0 ){
			mPDialog.setTitle(title);
		}
		if(msg!=null && msg.length()>0 ){
			mPDialog.setMessage(msg);
		}
		mPDialog.setCancelable(isCancelable);
		mPDialog.show();
		// If onAction throws, the REPAINT message is skipped but cancel still runs, so the dialog
		// is closed either way.
		new Thread() {
			public void run() {
				try {
					if (mListener != null) {
						mListener.onAction();
					}
					if (handler != null) {
						handler.sendEmptyMessage(REPAINT);
					}
					cancel();
				} catch (Exception e) {
					cancel();
				}
			}
		}.start();
		
	}

	public DivProgressDialog(Context mContext, String msg,
			ProgressListener mListener) {
		// An empty title fails the length check and sets no title; these shorter forms use style 0
		// and a dialog that cannot be cancelled.
		this(mContext, "", msg, 0, false, mListener);
	}

	public DivProgressDialog(Context mContext, int msgId,
			ProgressListener mListener) {
		this(mContext,"", mContext.getString(msgId), 0, false,
				mListener);
	}
	public DivProgressDialog(Context mContext, int titleId, int msgId,
			ProgressListener mListener) {
		this(mContext, mContext.getString(titleId), mContext.getString(msgId), 0, false,
				mListener);
	}

	public DivProgressDialog(Context mContext,String title, String msg,
			ProgressListener mListener) {
		this(mContext, title, msg, 0, false, mListener);
	}

	public DivProgressDialog(Context mContext, String msg, int style,
			ProgressListener mListener) {
		this(mContext, "", msg, style, false, mListener);
	}

	public DivProgressDialog(Context mContext, String title, String msg, int style,
			ProgressListener mListener) {
		this(mContext, title, msg, style, false, mListener);
	}

	public void cancel(){
		if (mPDialog != null && mPDialog.isShowing()) {
			mPDialog.cancel();
		}
	}
	public Handler getHandler(){
		return handler;
	}
	public Context getContext() {
		return mContext;
	}
	public void sendMessage(String msg, int mProcess){
		if (handler != null) {
			Message meg = new Message();
			// A message with no text and zero progress still reaches the Handler, which then sets
			// progress 0 for the horizontal style.
			meg.what = UPDATE_PROGRESSDIALOG;
			if(msg != null && msg.length() > 0){
				meg.obj = msg;
			}
			// Zero progress leaves arg1 at its default 0; a negative value such as the -1 that
			// sendMessage(String) passes leaves the progress as is, so only the text changes.
			if(mProcess != 0){
				meg.arg1 = mProcess;
			}
			handler.sendMessage(meg);
		}
	}
	
	public void sendMessage(String msg){
		sendMessage(msg, -1);
	}
	
	public void sendMessage(int mProcess){
		sendMessage("", mProcess);
	}
}
