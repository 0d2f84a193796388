/*
 * Gate entry payload with a role, a user id and a device created up front.
 */
package org.valratro.palette.palette.queue;

public class GateEnterRequest {

    public String role;

    public String uid;

    public Device device = new Device();

}
