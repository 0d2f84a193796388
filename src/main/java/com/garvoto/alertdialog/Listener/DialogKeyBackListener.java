/*
 * Declares one no-argument callback, onKeyBack, that implementers supply.
 */
package com.garvoto.alertdialog.Listener;

public interface DialogKeyBackListener{
	void onKeyBack();

}
