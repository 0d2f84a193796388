/*
 * Two callbacks: one passes changed text content, the other signals evaluation without arguments.
 */
package org.valratro.palette.palette.listener;

public interface OnEvaluateListener {

    void onChangeText(String content);

    void onEvaluate();
}
