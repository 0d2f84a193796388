/*
 * Stand-in for ksoap2-android's org.ksoap2.transport.HttpTransportSE: posts the envelope to the
 * endpoint over HTTP, returns the reply headers and puts the parsed reply into the envelope.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
    private String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public List call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers)
            throws IOException, XmlPullParserException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        // The content type is always text/xml here, while ksoap2 sends application/soap+xml for
        // SOAP 1.2.
        conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        conn.setRequestProperty("SOAPAction", soapAction == null ? "" : soapAction);
        if (headers != null) {
            for (HeaderProperty h : headers) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        OutputStream os = conn.getOutputStream();
        os.write(((SoapSerializationEnvelope) envelope).toXml().getBytes("UTF-8"));
        os.close();
        InputStream is = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; is != null && (n = is.read(buf)) != -1;) {
            body.write(buf, 0, n);
        }
        List<HeaderProperty> result = new ArrayList<HeaderProperty>();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            for (String v : e.getValue()) {
                result.add(new HeaderProperty(e.getKey(), v));
            }
        }
        // Only the text of the first value is kept, while ksoap2 parses the whole reply into
        // SoapObject and SoapPrimitive trees.
        envelope.bodyIn = parse(body.toByteArray());
        return result;
    }

    /**
     * Text of the first element inside the body's first element, or a SoapFault.
     */
    private static Object parse(byte[] xml) throws XmlPullParserException {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
            Element body = firstChild(root);
            Element reply = body == null ? null : firstChild(body);
            if (reply == null) {
                return null;
            }
            if ("Fault".equals(reply.getLocalName())) {
                Element code = child(reply, "faultcode");
                Element text = child(reply, "faultstring");
                return new SoapFault(code == null ? "" : code.getTextContent(),
                        text == null ? "" : text.getTextContent());
            }
            Element value = firstChild(reply);
            return value == null ? null : value.getTextContent();
        } catch (Exception e) {
            throw new XmlPullParserException(e.getMessage());
        }
    }

    private static Element firstChild(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(((Element) n).getLocalName())) {
                return (Element) n;
            }
        }
        return null;
    }
}
