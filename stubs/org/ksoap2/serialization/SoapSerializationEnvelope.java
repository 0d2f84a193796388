/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope: writes the
 * request envelope and holds the reply that HttpTransportSE parsed.
 */
package org.ksoap2.serialization;

import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /**
     * The first value inside the response element of the reply body; a Fault reply throws.
     */
    public Object getResponse() throws SoapFault {
        // This gives the reply text as a String, where ksoap2 gives a SoapPrimitive or a
        // SoapObject.
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        return bodyIn;
    }

    /**
     * The request as SOAP XML text.
     */
    public String toXml() {
        String env = "http://schemas.xmlsoap.org/soap/envelope/";
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:v=\"").append(env).append("\"><v:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject rpc = (SoapObject) bodyOut;
            sb.append("<n0:").append(rpc.getName()).append(" xmlns:n0=\"")
                    .append(escape(rpc.getNamespace())).append("\">");
            for (Map.Entry<String, Object> e : rpc.getProperties().entrySet()) {
                sb.append('<').append(e.getKey()).append('>').append(escape(String.valueOf(e.getValue())))
                        .append("</").append(e.getKey()).append('>');
            }
            sb.append("</n0:").append(rpc.getName()).append('>');
        }
        return sb.append("</v:Body></v:Envelope>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
