/*
 * Draw notification with untyped ops, a long t, and answer, room and role strings.
 */
package org.valratro.palette.palette.queue;

public class NotifyDrawData {

    public Object[] op;

    public long t;

    public String answerID;

    public String roomID;

    public String role;

}
