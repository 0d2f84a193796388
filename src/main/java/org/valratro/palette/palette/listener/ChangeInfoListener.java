/*
 * Two argument-free callbacks, one for an image change and one for a name change.
 */
package org.valratro.palette.palette.listener;

public interface ChangeInfoListener {

    void changeImage();

    void changeName();

}
