/*
 * Screen width and height as floats, both defaulting to zero.
 */
package org.valratro.palette.palette.queue;

public class Device {

    public float width;

    public float height;
}
