/*
 * Reports a refused-call outcome as a boolean result and a data string.
 */
package org.valratro.palette.palette.listener;

public interface OnRefuseCallListener {
    void onRefuseCall(boolean result,String data);
}
