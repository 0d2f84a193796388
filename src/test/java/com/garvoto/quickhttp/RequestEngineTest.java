/*
 * Sends quickhttp requests to an in-process BackendServer started on a free port and checks what
 * reaches the caller's HttpEnd. CallerHttp turns on cookies and parses replies in the form {code,
 * desc, data}, putting either data or mErrorMsg in place. Each test registers its routes, sends
 * through connectionHttp and polls Heard until success or error is set. The cases covered are: a
 * session cookie carried from a login into a later multipart request, a server error's desc, a
 * refused connection, a back press on the loading dialog, and a package state after which the
 * request is sent once more before an error is reported.
 */
package com.garvoto.quickhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.app.Dialog;
import android.os.Message;
import android.view.KeyEvent;

import com.garvoto.quickhttp.Inter.Http.CatchHttp;
import com.garvoto.quickhttp.Inter.Http.JsonHttp;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.quickhttp.Inter.HttpProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import Div.Animation.DivHttpProcess;
import standin.server.ApiError;
import standin.server.BackendServer;
import testsupport.Await;

/** The request engine: CatchHttp requests through quickhttp to the stand-in server and back. */
@RunWith(RobolectricTestRunner.class)
public class RequestEngineTest {
    /**
     * A fresh server per test, on the port the system picks, stopped in tearDown, so routes
     * registered by one test never reach another.
     */
    private BackendServer server;
    private Activity activity;

    /** Plays the caller's part the way the app's own request classes do. */
    static class CallerHttp extends CatchHttp {
        /**
         * A full URL including host and port, so the same class can be aimed at the live server or
         * at a closed port.
         */
        final String url;
        final Map<String, File> files = new HashMap<String, File>();
        JSONObject data;

        /**
         * With the cookie switches on, the session cookie set by the login route comes back on the
         * next request; without it, requireSession in the sum route would fail.
         */
        CallerHttp(Context context, String url, HttpEnd end) {
            super(context, end);
            this.url = url;
            openCookie();
            openGetCookie();
            openHttpResponse();
        }

        @Override
        public String getHttpUrl() {
            return url;
        }

        @Override
        public Map<String, File> getSendFile() {
            return files;
        }

        @Override
        public HttpProcess getProcess() {
            return new DivHttpProcess(this);
        }

        /**
         * A code of 200 fills data from the reply's optional data object; any other code copies
         * desc into mErrorMsg, and text that is not JSON gives a fixed message.
         * serverErrorReachesCallerAsDesc shows that a non-empty mErrorMsg reaches doError.
         */
        @Override
        public void parseData(String response) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.getInt("code") != 200) {
                    mErrorMsg = json.getString("desc");
                } else {
                    data = json.optJSONObject("data");
                }
            } catch (JSONException e) {
                mErrorMsg = "bad reply";
            }
        }
    }

    /** Records what the caller hears. */
    static class Heard extends HttpEnd {
        /**
         * Both fields are volatile because the callbacks may write them on a thread other than the
         * test thread that polls them.
         */
        volatile Message success;
        volatile String error;

        @Override
        public void doSucess(Message msg) {
            success = msg;
        }

        @Override
        public void doError(String msg) {
            error = msg;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        // Starts a session that holds the user query parameter; returning null sends no data.
        server.route("/test/login", req -> {
            req.startSession().put("user", req.require("user"));
            return null;
        });
        // Needs the session from the login, the query numbers a and b, and an uploaded file part
        // named photo. For a=2, b=40 and a 37-byte file it answers sum 42 and bytes 37.
        server.route("/test/sum", req -> {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("user", req.requireSession().get("user"));
            data.put("sum", Integer.parseInt(req.require("a")) + Integer.parseInt(req.require("b")));
            data.put("bytes", req.files.get("photo").bytes.length);
            return data;
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CallerHttp send(String path, Heard heard, File file) {
        // Uses the running server's port; the overload below lets a test pass a port where nothing
        // listens.
        return send(server.port(), path, heard, file);
    }

    private CallerHttp send(int port, String path, Heard heard, File file) {
        CallerHttp http = new CallerHttp(activity, "http://127.0.0.1:" + port + "/test.example" + path, heard);
        // Only a non-null file is added, and it goes under "photo", the part name the sum route
        // reads.
        if (file != null) {
            http.files.put("photo", file);
        }
        http.connectionHttp(true);
        // Returns as soon as either callback has fired, or after ten seconds; the test then checks
        // which one fired.
        Await.until(() -> heard.success != null || heard.error != null, 10000);
        return http;
    }

    @Test
    public void multipartPostWithCookieGetsServerResult() throws Exception {
        Heard login = new Heard();
        send("/test/login?user=lily", login, null);
        assertNull(login.error);

        // The file sits in the activity's cache dir, so it needs no storage permission under
        // Robolectric.
        File photo = new File(activity.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        // 37 zero bytes; only the length matters, because the route reports the size back.
        out.write(new byte[37]);
        out.close();
        Heard heard = new Heard();
        CallerHttp http = send("/test/sum?a=2&b=40", heard, photo);

        assertNull(heard.error);
        assertEquals("lily", http.data.getString("user"));
        assertEquals(42, http.data.getInt("sum"));
        assertEquals(37, http.data.getInt("bytes"));
    }

    @Test
    public void serverErrorReachesCallerAsDesc() {
        server.route("/test/fail", req -> {
            // The error's desc must reach doError unchanged, through CallerHttp.parseData's
            // non-200 branch.
            throw new ApiError(403, "卡号已被使用");
        });
        Heard heard = new Heard();
        send("/test/fail?card=7", heard, null);

        assertEquals("卡号已被使用", heard.error);
        assertNull(heard.success);
    }

    @Test
    public void unreachableServerReachesDoError() throws Exception {
        // Binding port 0 and then closing the socket gives a local port with nothing listening, so
        // the connect is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        Heard heard = new Heard();
        send(closed.getLocalPort(), "/test/sum?a=1&b=2", heard, null);

        // The engine's own connection-failure message, since no reply ever arrives to parse.
        assertEquals("连接服务器失败，请检查网络连接", heard.error);
    }

    @Test
    public void backOnTheLoadingDialogStopsTheRequest() throws Exception {
        CountDownLatch release = new CountDownLatch(1), answered = new CountDownLatch(1);
        server.route("/test/slow", req -> {
            // The handler blocks until released, which keeps the request in flight while back is
            // pressed on the loading dialog.
            release.await(10, TimeUnit.SECONDS);
            answered.countDown();
            return null;
        });
        Heard heard = new Heard();
        // Sent directly rather than through send, because send would wait for an answer that this
        // test expects never to come.
        new CallerHttp(activity, "http://127.0.0.1:" + server.port() + "/test.example/test/slow", heard).connectionHttp(true);
        Dialog loading = ShadowDialog.getLatestDialog();
        // A down/up pair makes one complete back press for the dialog's key handling.
        loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        release.countDown();
        // Waits until the handler has actually replied, then lets another second pass, so a
        // success delivered late would already be recorded when the assertions run.
        answered.await(10, TimeUnit.SECONDS);
        long end = System.currentTimeMillis() + 1000;
        Await.until(() -> System.currentTimeMillis() > end, 2000);

        assertNull(heard.success);
        assertEquals(false, loading.isShowing());
    }

    @Test
    public void clientErrorStateIsSentAgainThenReported() {
        AtomicInteger calls = new AtomicInteger();
        server.route("/test/client", req -> {
            calls.incrementAndGet();
            return null;
        });
        Heard heard = new Heard();
        // An anonymous JsonHttp whose parsePackage returns 4 for every reply; the assertions show
        // the server is hit twice and then doError is called with no success.
        new JsonHttp(activity, heard) {
            @Override
            public String getHttpUrl() {
                return "http://127.0.0.1:" + server.port() + "/test.example/test/client";
            }

            @Override
            public void parseData(JSONObject json) {
            }

            @Override
            public int parsePackage(JSONObject obj) {
                return 4;
            }
        }.connectionHttp(false);
        Await.until(() -> heard.success != null || heard.error != null, 10000);

        assertNull(heard.success);
        assertNotNull(heard.error);
        // Exactly two hits: the first send plus one repeat, with no further retries.
        assertEquals(2, calls.get());
    }
}
