/*
 * Declares no methods, so it can serve only as a type marker.
 */
package org.valratro.palette.palette.listener;

public interface SequenceListener {
}
