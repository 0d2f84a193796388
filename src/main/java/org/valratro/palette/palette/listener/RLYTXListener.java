/*
 * Login failure passes a data string, while login success and call acceptance pass nothing.
 */
package org.valratro.palette.palette.listener;

public interface RLYTXListener {

    void onLoginFailed(String data);

    void onAcceptCall();

    void onLoginSuccess();
}
