/*
 * Static helpers that build and show a dialog through the library's AlertDialog.Builder. Each
 * overload turns resource ids into strings with context.getString and fills in defaults: an empty
 * title, an alt_define label for the first button and an alt_cancel label for the second. Most
 * overloads then return through the seven-argument show, which sets only the parts that are
 * non-null and non-empty. The first button goes in the neutral slot and the second in the negative
 * slot. showQuit reuses this path for a quit prompt whose confirm button ends the process.
 */
package com.garvoto.alertdialog.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.garvoto.alertdialog.R;
import com.garvoto.alertdialog.View.AlertDialog.AlertDialog;
import com.garvoto.quickbase.System.MyApp;

public class DivAlertDialog {
    /**
     * The title is the app name, and the quit_name format string gets that name as its argument.
     * The confirm button calls MyApp.KillMyProcess, while the cancel button has a null listener.
     * Unlike the show overloads, this method does not return the dialog.
     */
    static public void showQuit(final Context context){
    	final String mTitle=context.getString(R.string.app_name);
    	String mQuit=context.getString(R.string.quit_name,mTitle);
		DialogInterface.OnClickListener mBtnListener=new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	MyApp.KillMyProcess(context); 
	        }
		};
		String mBtn1=context.getString(R.string.alt_define);
		String mBtn2=context.getString(R.string.alt_cancel);
		// The six-argument overload passes null as the second listener.
		show(context, mTitle, mQuit,mBtn1,mBtnListener,mBtn2);
	    }
	public static Dialog show(Context context, int message_id){
		String message=context.getString(message_id);
		return show(context, message);
	}
	public static Dialog show(Context context, int message_id,DialogInterface.OnClickListener listener1){
		String message=context.getString(message_id);
		return show(context,message,listener1);
	}

	/**
	 * An empty title means no title is set, because the final show skips empty strings.
	 */
	public static Dialog show(Context context, String message){
		return show(context, "", message);
	}
	public static Dialog show(Context context, String message,DialogInterface.OnClickListener listener1){
		return show(context,"",message,listener1);
	}
	

	public static Dialog show(Context context, int titile_id,int message_id){
		String titile=context.getString(titile_id);
		String message=context.getString(message_id);
		return show(context, titile, message);
	}
	public static Dialog show(Context context, int titile_id,int message_id,DialogInterface.OnClickListener listener1){
		String titile=context.getString(titile_id);
		String message=context.getString(message_id);
		return show(context,titile,message,listener1);
	}
	public static Dialog show(Context context, int titile_id, int message_id,int btn1_id){
		String titile=context.getString(titile_id);
		String message=context.getString(message_id);
		String btn1=context.getString(btn1_id);
		return show(context, titile, message,btn1);
	}
	public static Dialog show(Context context, int titile_id, int message_id,int btn1_id,DialogInterface.OnClickListener listener1){
		String titile=context.getString(titile_id);
		String message=context.getString(message_id);
		String btn1=context.getString(btn1_id);
		return show(context, titile, message,btn1,listener1);
	}
	
	
	/**
	 * When no button text is given, the single button is labelled with alt_define.
	 */
	public static Dialog show(Context context, String titile, String message){
		String btn1=context.getString(R.string.alt_define);
		return show(context, titile, message,btn1);
	}
	public static Dialog show(Context context, int titleId,int messageId,DialogInterface.OnClickListener listener1,DialogInterface.OnClickListener listener2){
		String btn1=context.getString(R.string.alt_define);
		String btn2=context.getString(R.string.alt_cancel);
		String message=context.getString(messageId);
		String title=context.getString(titleId);
		return show(context, title, message,btn1,listener1,btn2,listener2);
	}
	/**
	 * This gives a message-only dialog with both an alt_define and an alt_cancel button. The
	 * listeners are bound in that order.
	 */
	public static Dialog show(Context context, int messageId,DialogInterface.OnClickListener listener1,DialogInterface.OnClickListener listener2){
		String btn1=context.getString(R.string.alt_define);
		String btn2=context.getString(R.string.alt_cancel);
		String message=context.getString(messageId);
		return show(context, "", message,btn1,listener1,btn2,listener2);
	}
	public static Dialog show(Context context, String message,DialogInterface.OnClickListener listener1,DialogInterface.OnClickListener listener2){
		String btn1=context.getString(R.string.alt_define);
		String btn2=context.getString(R.string.alt_cancel);
		return show(context, "", message,btn1,listener1,btn2,listener2);
	}
	public static Dialog show(Context context, String titile, String message,DialogInterface.OnClickListener listener1,DialogInterface.OnClickListener listener2){
		String btn1=context.getString(R.string.alt_define);
		String btn2=context.getString(R.string.alt_cancel);
		return show(context, titile, message,btn1,listener1,btn2,listener2);
	}

	public static Dialog show(Context context, String titile, String message,DialogInterface.OnClickListener listener1){
		String btn1=context.getString(R.string.alt_define);
		return show(context, titile, message,btn1,listener1);
	}
	/**
	 * Passing a null listener still adds the button; only the button text decides whether it
	 * appears.
	 */
	public static Dialog show(Context context, String titile, String message,String btn1){
		return show(context, titile, message,btn1,null);
	}
	public static Dialog show(Context context, String titile, String message,String btn1,DialogInterface.OnClickListener listener1){
		return show(context, titile, message,btn1,listener1,null,null);
	}
	public static Dialog show(Context context, String titile, String message,String btn1,DialogInterface.OnClickListener listener1,String btn2){
		return show(context, titile, message,btn1,listener1,btn2,null);
	}
	/**
	 * Every text argument is applied only when it is non-null and non-empty. A button with null or
	 * "" text is left out even if it has a listener. For example, show(ctx, "", "Hi", "OK", l,
	 * null, null) gives a dialog with only a message and one neutral button bound to l.
	 */
	public static Dialog show( Context context,String titile, String message,String btn1,DialogInterface.OnClickListener listener1,String btn2,DialogInterface.OnClickListener listener2){
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
		if(titile!=null && titile.length()>0){
			mBuilder.setTitle(titile);
		}
		if(message!=null && message.length()>0){
			mBuilder.setMessage(message);
		}
		if(btn1!=null && btn1.length()>0){
			// The first button uses the neutral slot, not the positive one.
			mBuilder.setNeutralButton(btn1, listener1);
		}
		if(btn2!=null && btn2.length()>0){
			mBuilder.setNegativeButton(btn2, listener2);
		}
		// Builder.show() both creates and displays the dialog, and the dialog is returned so the
		// caller can dismiss it later.
		Dialog dialog=mBuilder.show();
		return dialog;
	}
	   



}
