/*
 * Player callbacks: start carries an int duration, while buffering and pause carry nothing.
 */
package org.valratro.palette.palette.listener;

public interface OnPlayerListener {

    void onPlayerStart(int duration);

    void onPlayerBuf();

    void onPlayerPause();
}
