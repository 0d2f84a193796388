/*
 * Reports a call response as a success flag and a data string.
 */
package org.valratro.palette.palette.listener;

public interface OnResponseCallListener {

    void onResponseCall(boolean success,String data);
}
