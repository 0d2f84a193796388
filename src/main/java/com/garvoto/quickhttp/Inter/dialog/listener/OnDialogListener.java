/*
 * Callbacks a dialog uses to report selected text or a clicked flag.
 */
package com.garvoto.quickhttp.Inter.dialog.listener;

/**
 * dilaog选择后确定监听
 * 
 */
public interface OnDialogListener {

	public void onDialogItemSelectedText(String name, String selectedTxt);

	public void onDialogItemClicked(int flag);

}
