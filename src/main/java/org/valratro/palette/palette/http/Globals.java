/*
 * Holds the queue host prefix and a shared cookie read by BasicHttp.
 */
package org.valratro.palette.palette.http;

public class Globals {
    public final static String QUEUE_HOST = "172.16.3.141:8804";

    public static String cookie;
}
