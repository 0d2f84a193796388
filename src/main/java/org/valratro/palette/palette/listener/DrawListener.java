/*
 * Two argument-free callbacks that report a completed or a failed outcome.
 */
package org.valratro.palette.palette.listener;

public interface DrawListener {

    void isComplete();
    void isFailed();
}
