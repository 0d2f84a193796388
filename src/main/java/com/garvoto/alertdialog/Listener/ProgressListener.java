/*
 * Declares two no-argument callbacks, rePaint and onAction, that implementers supply.
 */
package com.garvoto.alertdialog.Listener;

public interface ProgressListener{
	public void rePaint();
	public void onAction();
}
