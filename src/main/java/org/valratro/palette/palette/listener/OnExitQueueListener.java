/*
 * Reports a queue-exit outcome as a boolean result plus a data string.
 */
package org.valratro.palette.palette.listener;

public interface OnExitQueueListener {

    void onExitQueue(boolean result,String data);

}
