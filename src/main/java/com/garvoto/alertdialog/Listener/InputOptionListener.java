/*
 * Callback that DivInputOption's confirm button calls with its whole item list, checked flags
 * included.
 */
package com.garvoto.alertdialog.Listener;

import com.garvoto.alertdialog.View.DivInputBase;

import java.util.ArrayList;

public interface InputOptionListener {
	public void goInputOptionBack(ArrayList<DivInputBase> mBase);
}
