/*
 * Holds the service host name; HOST is currently the same value, with no port.
 */
package org.valratro.baseutil;

public class BaseGlobals {

    public static final String HOST_WITHOUT_PORT = "api.service.example";
    public static final String HOST = HOST_WITHOUT_PORT;
}
