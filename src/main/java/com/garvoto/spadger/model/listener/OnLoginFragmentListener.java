/*
 * Four callbacks: three with no arguments, and completeOptions, which passes a string.
 */
package com.garvoto.spadger.model.listener;

public interface OnLoginFragmentListener {
	void changeToLogin();

	void changeToRegist();

	void changeToForget();

	void completeOptions(String info);
}
