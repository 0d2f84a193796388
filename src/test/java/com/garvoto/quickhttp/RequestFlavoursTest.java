/*
 * Drives each request flavour of the quickhttp package through a subclass that supplies its URL,
 * optional files and a parseData hook, against a local BackendServer whose echo route returns the
 * request's parameters, file sizes and method. send starts a request and blocks until the Heard
 * listener reports, so each flavour's parsed reply is in the shared reply field before the next
 * assertion. The hits counter counts echo-route calls, which is how the tests see a request that
 * reports to no listener and a reply answered from cache. The SOAP test replaces the echo route
 * with a handler that builds envelopes by hand.
 */
package com.garvoto.quickhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garvoto.quickhttp.Inter.Http.CacheHttp;
import com.garvoto.quickhttp.Inter.Http.CatchPostHttp;
import com.garvoto.quickhttp.Inter.Http.JsonFixedHttp;
import com.garvoto.quickhttp.Inter.Http.JsonHttp;
import com.garvoto.quickhttp.Inter.Http.JsonPostHttp;
import com.garvoto.quickhttp.Inter.Http.WebService;
import com.garvoto.quickhttp.Inter.HttpBase;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.quickhttp.Inter.NoParseHttp;
import com.garvoto.quickhttp.RequestEngineTest.Heard;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ApiError;
import standin.server.BackendServer;
import testsupport.AppServer;
import testsupport.Await;

/** The request flavours no app request uses, each as a caller would subclass it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RequestFlavoursTest {
    /**
     * Incremented on the server's request thread and read from the test thread, hence atomic; it
     * counts echo-route calls only.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private BackendServer server;
    private Activity activity;
    private String url;
    /**
     * Set by each flavour's parseData: a JSONObject for the JSON flavours, a String for
     * CatchPostHttp, and the SOAP response or the caught exception for Greet.
     */
    private Object reply;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Every test starts a server before its first request, so server is set by the time this
        // runs.
        server.stop();
    }

    /** A test-only route: the request's own values, its method and the sizes of its files. */
    private void startEchoServer() throws Exception {
        // Port 0 lets the server pick a free port, read back through port() when url is built.
        server = BackendServer.start(0);
        server.route("/test/echo", req -> {
            hits.incrementAndGet();
            // A TreeMap sorts the echoed keys, so the reply's JSON lists them alphabetically and
            // the exact-string assertions below can match it.
            Map<String, Object> data = new TreeMap<String, Object>(req.params);
            // Files are echoed as their byte counts, e.g. the 123-byte photo below comes back as
            // "photo":123.
            req.files.forEach((name, file) -> data.put(name, file.bytes.length));
            data.put("method", req.method);
            return data;
        });
        // The trailing '?' lets each flavour append its query straight onto the URL.
        url = "http://127.0.0.1:" + server.port() + "/test.example/test/echo?";
    }

    private Heard send(HttpBase http, HttpEnd end) {
        http.connectionHttp(true);
        Heard heard = (Heard) end;
        // Waits up to 10 s for either callback; a request that ends in error fails here rather
        // than at a later assertion.
        Await.until(() -> heard.success != null || heard.error != null, 10000);
        assertNull(heard.error);
        return heard;
    }

    private String data() {
        // The echoed map sits under the reply's "data" key.
        return ((JSONObject) reply).optJSONObject("data").toString();
    }

    @Test
    public void jsonAndStringFlavoursSendTheirRequestAndParseTheReply() throws Exception {
        startEchoServer();
        Heard end = new Heard();
        send(new JsonHttp(activity, end) {
            public String getHttpUrl() {
                return url + "grade=7";
            }

            public void parseData(JSONObject json) {
                reply = json;
            }
        }, end);
        assertEquals("{\"grade\":\"7\",\"method\":\"GET\"}", data());

        end = new Heard();
        send(new JsonFixedHttp(activity, end) {
            public String getHttpUrl() {
                return url;
            }

            public String getFixedKey() {
                return "&grade=7&page=2";
            }

            public void parseData(JSONObject json) {
                reply = json;
            }
        }, end);
        // The fixed key starts with '&' after url's '?', and both of its parameters reach the
        // server.
        assertEquals("{\"grade\":\"7\",\"method\":\"GET\",\"page\":\"2\"}", data());

        File photo = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[123]);
        }
        Map<String, File> files = new HashMap<String, File>();
        files.put("photo", photo);
        end = new Heard();
        send(new JsonPostHttp(activity, end) {
            public String getHttpUrl() {
                return url + "text=hi";
            }

            public Map<String, File> getSendFile() {
                return files;
            }

            public void parseData(JSONObject json) {
                reply = json;
            }
        }, end);
        // The post carries the query value and the file, which arrives as a 123-byte part.
        assertEquals("{\"method\":\"POST\",\"photo\":123,\"text\":\"hi\"}", data());

        end = new Heard();
        send(new CatchPostHttp(activity, end) {
            public String getHttpUrl() {
                return url + "text=hi";
            }

            public Map<String, File> getSendFile() {
                // An empty file map still makes a POST, so the echo holds only the method and the
                // query value.
                return new HashMap<String, File>();
            }

            public void parseData(String text) {
                reply = text;
            }
        }, end);
        // The raw string is checked by substring, since its text outside "data" is not fixed here;
        // it also serves as the failure message.
        assertTrue((String) reply, ((String) reply).contains("\"data\":{\"method\":\"POST\",\"text\":\"hi\"}"));

        // No listener is given, so completion shows only on the server: this request is the fifth
        // echo hit, after the four flavours above.
        new NoParseHttp(activity, url + "ping=1", R.string.http);
        Await.until(() -> hits.get() == 5, 10000);
    }

    /** A caller's cached request: its name is the cache file's name. */
    class Grades extends CacheHttp {
        /**
         * Inner rather than static, so it shares the test's activity, url and reply.
         */
        Grades(HttpEnd end) {
            super(activity, end);
        }

        public String getHttpUrl() {
            return url + "list=grades";
        }

        public Class regCacheFile() {
            // The returned class names the cache file, which the test then finds as
            // Grades.cache.json_cache in the app's files directory.
            return Grades.class;
        }

        public void parseData(JSONObject json) {
            reply = json;
        }
    }

    @Test
    public void cacheHttpKeepsTheReplyAndAnswersFromItsFile() throws Exception {
        startEchoServer();
        Heard end = new Heard();
        send(new Grades(end), end);
        String first = data();
        assertTrue(new File(activity.getFilesDir(), "Grades.cache.json_cache").exists());

        // Cleared so the next comparison proves the second request parsed a reply of its own.
        reply = null;
        end = new Heard();
        send(new Grades(end), end);
        assertEquals(first, data());
        // One hit across two requests shows the second was answered from the cache file.
        assertEquals(1, hits.get());
    }

    /** The SOAP service, from the test: greet answers its name parameter; no name is a Fault. */
    private static Object soap(standin.server.Request req) {
        // The body is the SOAP envelope as UTF-8 text; the first name element's text is the
        // parameter, and a missing or empty name selects the Fault body.
        String body = new String(req.body, StandardCharsets.UTF_8);
        Matcher name = Pattern.compile("<name>([^<]*)</name>").matcher(body);
        String reply = name.find() && !name.group(1).isEmpty()
                ? "<n0:greetResponse xmlns:n0=\"http://service.example/\"><return>你好, " + name.group(1)
                        + "</return></n0:greetResponse>"
                : "<v:Fault><faultcode>v:Client</faultcode><faultstring>没有名字</faultstring></v:Fault>";
        // An envelope that does not call greet gets a 404 ApiError instead of either body.
        if (!body.contains("<n0:greet ")) {
            throw new ApiError(404, "no such method");
        }
        // Raw sends the bytes unwrapped as text/xml, so the client gets a bare SOAP envelope with
        // the greeting or the Fault inside Body.
        return new BackendServer.Raw("text/xml", ("<v:Envelope xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<v:Body>" + reply + "</v:Body></v:Envelope>").getBytes(StandardCharsets.UTF_8));
    }

    class Greet extends WebService {
        final String name;

        Greet(String name, HttpEnd end) {
            super(activity, end);
            this.name = name;
        }

        public String getHttpUrl() {
            // A method name followed by a query-style parameter, not a full URL; the "你好, lily"
            // reply shows greet was called with name passed as its parameter.
            return "greet?name=" + name;
        }

        public void parseData(SoapSerializationEnvelope envelope) {
            try {
                // getResponse can throw, so the exception is kept in reply instead of escaping the
                // callback.
                reply = envelope.getResponse();
            } catch (Exception e) {
                reply = e;
            }
        }
    }

    @Test
    public void webServiceCallsItsMethodAndAFaultReachesDoError() throws Exception {
        server = AppServer.start();
        // The SOAP route is added to the server AppServer.start returned, alongside that server's
        // own routes.
        server.route("/soap", RequestFlavoursTest::soap);
        Heard end = new Heard();
        send(new Greet("lily", end), end);
        assertEquals("你好, lily", reply);

        Heard fault = new Heard();
        // Started without send, because send asserts that no error arrived and here the Fault is
        // the expected outcome.
        new Greet("", fault).connectionHttp(true);
        Await.until(() -> fault.success != null || fault.error != null, 10000);
        // The error text joins the faultcode and the faultstring with ": ".
        assertEquals("v:Client: 没有名字", fault.error);
    }
}
