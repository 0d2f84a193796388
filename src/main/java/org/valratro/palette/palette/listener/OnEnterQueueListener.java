/*
 * Reports a queue-entry outcome as a success flag plus a data string.
 */
package org.valratro.palette.palette.listener;

public interface OnEnterQueueListener {

    void onEnterQueue(boolean isSuccess,String data);
}
