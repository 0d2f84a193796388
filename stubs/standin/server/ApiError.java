/*
 * Stand-in backend server (not part of the app): an error reply, sent as
 * {"code":code,"desc":desc} with HTTP 200.
 */
package standin.server;

public class ApiError extends RuntimeException {
    public final int code;
    public final String desc;

    public ApiError(int code, String desc) {
        super(code + " " + desc);
        this.code = code;
        this.desc = desc;
    }
}
