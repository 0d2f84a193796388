/*
 * Reports whether SDK initialization succeeded, or why it failed.
 */
package org.valratro.rlytx.listener;

public interface RLYTXSDKInitListener {

	void onInitSuccess();

	void onInitFailed(String reason);
}
