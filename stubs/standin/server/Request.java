/*
 * Stand-in backend server (not part of the app): one request as a route sees it. Query values,
 * URL-encoded bodies and multipart text parts all end up in params, file parts in files.
 * Query and URL-encoded values arrive decoded; multipart text parts arrive as sent (the app puts
 * some values into them URL-encoded: decoded(name) reads those).
 */
package standin.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Request {
    /** An uploaded file part. */
    public static class FilePart {
        public final String fileName;
        public final byte[] bytes;

        FilePart(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final String method;
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    public final Map<String, FilePart> files = new LinkedHashMap<String, FilePart>();
    /** The names of the multipart text parts, whose values arrive as sent. */
    final Set<String> asSent = new HashSet<String>();
    /** The request body as received (e.g. a SOAP envelope). */
    public byte[] body;
    private final BackendServer server;
    private Session session;
    boolean sessionStarted;

    Request(BackendServer server, String method, Session session) {
        this.server = server;
        this.method = method;
        this.session = session;
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.length() == 0 ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The value, or an error reply (code 400) naming it when it is missing or empty. */
    public String require(String name) {
        String v = params.get(name);
        if (v == null || v.length() == 0) {
            throw new ApiError(400, "缺少参数 " + name);
        }
        return v;
    }

    /**
     * The value URL-decoded once, for the fields that the app encodes before sending: a multipart
     * value is decoded here, a query or URL-encoded one already was.
     */
    public String decoded(String name) {
        return asSent.contains(name) ? decode(params.get(name)) : params.get(name);
    }

    /** The session named by the request's cookie, or null. */
    public Session session() {
        return session;
    }

    /** The session, or an error reply (code 401) when there is none. */
    public Session requireSession() {
        if (session == null) {
            throw new ApiError(401, "请先登录");
        }
        return session;
    }

    /** Starts a new session; the reply carries its cookie. */
    public Session startSession() {
        session = server.newSession();
        sessionStarted = true;
        return session;
    }

    static String decode(String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
