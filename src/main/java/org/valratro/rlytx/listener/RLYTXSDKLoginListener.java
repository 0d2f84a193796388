/*
 * Reports whether login succeeded, or why it failed.
 */
package org.valratro.rlytx.listener;

public interface RLYTXSDKLoginListener {

	void onLoginSuccess();

	void onLoginFailed(String reason);
}
