/*
 * Callbacks for each stage of a call: request, waiting, answer, failure, release.
 */
package org.valratro.rlytx.listener;

public interface RLYTXCallStateListener {
	void requestServer();

	void waitResponse();

	void responseCall();

	void callFailed(String reason);
	
	void releaseCall();
}
