/*
 * Received room request with both participants, a question and two devices, sdevice and tdevice,
 * all created up front.
 */
package org.valratro.palette.palette.queue;

public class RoomRequestReceive {

    public String student;

    public String teacher;

    public Question question = new Question();

    public Device sdevice = new Device();

    public Device tdevice = new Device();

}
