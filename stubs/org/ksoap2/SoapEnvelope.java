/*
 * Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope (ksoap2 is not served by Maven Central).
 * Only the members the project calls.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER10 = 100;

    public Object bodyOut;
    public Object bodyIn;

    /**
     * The version is ignored here, while ksoap2 keeps it and picks the envelope namespaces by it.
     */
    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
