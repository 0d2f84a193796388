/*
 * Receives a finished HttpBase and, on its handler's thread, passes the stored result to the
 * matching parseData overload. It then either shows and reports the error message or calls
 * doSucess. doEnd must run first, because it records the HttpBase that the handler and getContext
 * read.
 */
package com.garvoto.quickhttp.Inter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.garvoto.alertdialog.View.DivAlertDialog;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickhttp.R;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public abstract class HttpEnd {
	
	private HttpBase mHttpBase;
	/**
	 * Bound to the looper of the thread that builds this object, so that thread needs a looper and
	 * all callbacks run on it.
	 */
	public Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (mHttpBase.mObject != null) {
				if (mHttpBase.mObject instanceof JSONObject) {
					mHttpBase.parseData((JSONObject) mHttpBase.mObject);
				} else if (mHttpBase.mObject instanceof SoapSerializationEnvelope) {
					mHttpBase.parseData((SoapSerializationEnvelope) mHttpBase.mObject);
				} else {
					// Anything that is neither a JSONObject nor a SOAP envelope is treated as a
					// String.
					mHttpBase.parseData((String) mHttpBase.mObject);
				}
			}
			if (mHttpBase.mErrorMsg != null && mHttpBase.mErrorMsg.length() > 0) {
				if (mHttpBase.mShowMsgMode == HttpBase.SHOWMSGMODE_DIALOG) {
					String tiltle = mHttpBase.mContext.getString(R.string.alt_tiltle);
					String btn = mHttpBase.mContext.getString(R.string.alt_define);
					DivAlertDialog.show(mHttpBase.mContext, tiltle, mHttpBase.mErrorMsg, btn);
				}
				else if (mHttpBase.mShowMsgMode == HttpBase.SHOWMSGMODE_TOAST) {
					MyLog.show(mHttpBase.mContext, mHttpBase.mErrorMsg);
				}
				doError(mHttpBase.mErrorMsg);
			} else {
				doSucess(msg);
			}
		}

	};
	
	/**
	 * 加载错误回调
	 * */
	public void doError(String msg) {
		
	}
	
	/**
	 * 重写
	 * */
	public void doReset() {
		
	}

	/**
	 * 加载完成回调
	 * @param msg 消息
	 * */
	public abstract void doSucess(Message msg);
	
	/**
	 * 发送结束消息到Handler
	 * */	
	public void doEnd(HttpBase mHttpBase) {
		doEnd(mHttpBase, null);
	}

	/**
	 * 发送结束消息到Handler
	 * */
	public void doEnd(HttpBase mHttpBase, Object obj) {
		// Stored before sending, so handleMessage can reach the request; obj, when given, reaches
		// doSucess as msg.obj.
		this.mHttpBase = mHttpBase;
		Message msg = new Message();
		msg.what = 0;
		if (obj != null) {
			msg.obj = obj;
		}
		mHandler.sendMessage(msg);
	}
	
	/**
	 * 获得程序上下文
	 * */
	public Context getContext() {
		Context context = null;
		if(mHttpBase!=null){
			context = mHttpBase.mContext;
		}
		return context;
	}
}
