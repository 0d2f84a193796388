/*
 * Gives callers one shared entry point that forwards each request to the matching dialog's shared
 * instance, passing the arguments through unchanged. It keeps no state of its own.
 */
package com.garvoto.spadger.dialog;

import android.content.Context;
import android.graphics.Bitmap;

import com.garvoto.spadger.dialog.listener.OnDialogListener;

public class DialogController {
	
	private DialogController() {
		super();
	}
	
	/**
	 * The instance is created lazily and thread-safely when DialogControllerHolder is first
	 * loaded, by the usual class-initialisation rules.
	 */
	public static DialogController getInstanceOfDialogController(){
		return DialogControllerHolder.instance;
	}
	
	/**
	 * 获取服务器信息出错对话框
	 * @param ctx
	 * @param errorText
	 * @param listener
	 */
	public void showDialog(Context ctx,String errorText,OnDialogListener listener){
		InternetErrorDialog.newInstance().showDialog(ctx,errorText,listener);
	}
	
	/**
	 * 选择科目对话框
	 * @param ctx
	 * @param bmp
	 * @param listener
	 */
	public void showSelectSubject(Context ctx,Bitmap bmp,OnDialogListener listener){
		SubjectSelectDialog.newInstance().showSelectSubject(ctx, bmp, listener);
	}
	
	/**
	 * 用于显示首界面广告
	 * @param ctx
	 * @param bmp
	 * @param listener
	 */
	public void showAdvert(Context ctx ,Bitmap bmp ,OnDialogListener listener){
		AdvertDialog.newInstance().showAdvert(ctx, bmp, listener);
	}
	/**
	 * 显示菜单对话框
	 */
	public void showMenu(Context ctx ,Bitmap bmp ,OnDialogListener listener){
		MenuDialog.newInstance().showMenuDialog(ctx ,bmp , listener);
	}
	
	/**
	 * 刷新侧滑中信息
	 */
	public void refreshMenuInfo(){
		// Refreshes the views of the last shown menu; before any menu has been shown, this does
		// nothing.
		MenuDialog.newInstance().refreshData();
	}
	
	/**
	 * Holder Class
	 */
	private static class DialogControllerHolder{
		private final static DialogController instance = new DialogController();
	}
	
}
