/*
 * Response holder that carries a single room id string.
 */
package org.valratro.palette.palette.queue;

public class RequestResponse {

    public String roomId;
}
