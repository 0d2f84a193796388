/*
 * Declares one callback, goInputBack, that receives a single String.
 */
package com.garvoto.alertdialog.Listener;

public interface InputListener {
	 void goInputBack(String input);
}
