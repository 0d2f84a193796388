/*
 * Stand-in backend server (not part of the app): the student account endpoints. Captchas go out
 * through the SmsGateway per phone; registration needs the one issued for its phone; login checks
 * the password and starts the cookie session (its "uid" names the user). Users live in the "users"
 * table; the login reply adds the computed card (VIP expiry) and pcount (answers, starred teachers,
 * unused cards) to the stored profile. The app URL-encodes mobile/password/captcha on register,
 * login and reset, old/new password, the feedback text and the profile texts.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AccountApi {
    private final BackendServer server;
    private final State state;

    private AccountApi(BackendServer server) {
        this.server = server;
        state = server.state();
    }

    public static void register(BackendServer server) {
        AccountApi api = new AccountApi(server);
        server.route("/api/sendMobileCaptcha", req -> api.captcha(req, false));
        server.route("/api/student/sendMobileCaptcha", req -> api.captcha(req, true));
        server.route("/api/student/register", api::register);
        server.route("/api/student/login", api::login);
        server.route("/api/student/resetPassword", api::resetPassword);
        server.route("/api/student/changePassword", api::changePassword);
        server.route("/api/student/update", api::update);
        server.route("/api/feedback/add", api::feedback);
    }

    /** The user signed in on the request's session, or an error reply. */
    static JsonObject currentUser(State state, Request req) {
        JsonObject user = state.find("users", "uid", String.valueOf(req.requireSession().get("uid")));
        if (user == null) {
            throw new ApiError(401, "请先登录");
        }
        return user;
    }

    /** The signed-in user, or null when the request has no session. */
    static JsonObject optionalUser(State state, Request req) {
        return req.session() == null ? null : state.find("users", "uid", String.valueOf(req.session().get("uid")));
    }

    /** The field as text, or null when it is absent or null. */
    static String text(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? null : o.get(field).getAsString();
    }

    /** Registration captcha: the phone must be new. Reset captcha: the phone must be registered. */
    private Object captcha(Request req, boolean reset) {
        String mobile = req.require("mobile");
        JsonObject user = state.find("users", "phone", mobile);
        if (reset && user == null) {
            throw new ApiError(404, "该手机号未注册");
        }
        if (!reset && user != null) {
            throw new ApiError(400, "该手机号已注册");
        }
        server.sms().issue(mobile);
        return null;
    }

    private Object register(Request req) {
        String mobile = required(req, "mobile");
        String password = required(req, "password");
        if (state.find("users", "phone", mobile) != null) {
            throw new ApiError(400, "该手机号已注册");
        }
        if (!server.sms().check(mobile, req.decoded("captcha"))) {
            throw new ApiError(400, "验证码错误");
        }
        int uid = 1000;
        for (JsonElement e : state.table("users")) {
            uid = Math.max(uid, e.getAsJsonObject().get("uid").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", String.valueOf(uid + 1));
        user.addProperty("phone", mobile);
        user.addProperty("password", password);
        user.addProperty("nickname", "");
        user.addProperty("photo", "");
        user.addProperty("birthday", "");
        user.addProperty("sex", 0);
        user.addProperty("role", "student");
        JsonObject info = new JsonObject();
        info.addProperty("grade", "");
        info.addProperty("school", "");
        info.addProperty("city", "");
        info.addProperty("money", "0");
        info.addProperty("created", String.valueOf(System.currentTimeMillis()));
        user.add("info", info);
        user.add("starred", new JsonArray());
        user.add("vip", new JsonObject());
        state.table("users").add(user);
        req.startSession().put("uid", user.get("uid").getAsString());
        return userView(user);
    }

    private Object login(Request req) {
        JsonObject user = state.find("users", "phone", required(req, "mobile"));
        if (user == null) {
            throw new ApiError(404, "该手机号未注册");
        }
        String password = text(user, "password");
        if (password == null || !password.equals(req.decoded("password"))) {
            throw new ApiError(400, "密码错误");
        }
        req.startSession().put("uid", user.get("uid").getAsString());
        return userView(user);
    }

    private Object resetPassword(Request req) {
        String mobile = required(req, "mobile");
        JsonObject user = state.find("users", "phone", mobile);
        if (user == null) {
            throw new ApiError(404, "该手机号未注册");
        }
        if (!server.sms().check(mobile, req.decoded("captcha"))) {
            throw new ApiError(400, "验证码错误");
        }
        user.addProperty("password", required(req, "password"));
        return null;
    }

    private Object changePassword(Request req) {
        JsonObject user = currentUser(state, req);
        String password = text(user, "password");
        if (password == null || !password.equals(req.decoded("oldPassword"))) {
            throw new ApiError(400, "原密码错误");
        }
        user.addProperty("password", required(req, "newPassword"));
        return null;
    }

    /** Changes only the fields sent. */
    private Object update(Request req) {
        JsonObject user = currentUser(state, req);
        JsonObject info = user.getAsJsonObject("info");
        String grade = req.param("grade");
        if (grade != null && state.find("grades", "code", grade) == null) {
            throw new ApiError(400, "年级不对");
        }
        int sex = req.intParam("sex", -1);
        if (req.param("sex") != null && sex < 0) {
            throw new ApiError(400, "性别不对");
        }
        for (String field : new String[] {"nickname", "photo", "birthday"}) {
            if (req.param(field) != null) {
                user.addProperty(field, req.decoded(field));
            }
        }
        if (sex >= 0) {
            user.addProperty("sex", sex);
        }
        for (String field : new String[] {"city", "school"}) {
            if (req.param(field) != null) {
                info.addProperty(field, req.decoded(field));
            }
        }
        if (grade != null) {
            info.addProperty("grade", grade);
        }
        return null;
    }

    private Object feedback(Request req) {
        String content = required(req, "content");
        JsonObject user = optionalUser(state, req);
        JsonObject o = new JsonObject();
        o.addProperty("id", state.nextId("feedback"));
        o.addProperty("uid", user == null ? null : user.get("uid").getAsString());
        o.addProperty("content", content);
        o.addProperty("qq", req.decoded("qq"));
        o.addProperty("created", String.valueOf(System.currentTimeMillis()));
        state.table("feedback").add(o);
        return null;
    }

    /** An encoded value, decoded, or an error reply when it is missing or empty. */
    private static String required(Request req, String name) {
        String v = req.decoded(name);
        if (v == null || v.length() == 0) {
            throw new ApiError(400, "缺少参数 " + name);
        }
        return v;
    }

    /** The user as the app reads it: the profile without the password, plus card and pcount. */
    private JsonObject userView(JsonObject user) {
        String uid = user.get("uid").getAsString();
        JsonObject o = user.deepCopy();
        o.remove("password");
        o.remove("starred");
        o.remove("vip");
        o.remove("cardType");
        o.getAsJsonObject("info").addProperty("uid", uid);
        o.getAsJsonObject("info").add("role", user.get("role"));
        JsonObject card = new JsonObject();
        long expire = 0;
        for (String stage : user.getAsJsonObject("vip").keySet()) {
            expire = Math.max(expire, user.getAsJsonObject("vip").get(stage).getAsLong());
        }
        if (expire > 0) {
            card.addProperty("expire", String.valueOf(expire));
        }
        card.add("cardType", user.get("cardType"));
        o.add("card", card);
        JsonObject pcount = new JsonObject();
        int answers = 0;
        for (JsonElement e : state.table("answers")) {
            answers += uid.equals(text(e.getAsJsonObject(), "student")) ? 1 : 0;
        }
        int cards = 0;
        for (JsonElement e : state.table("cardNumbers")) {
            JsonObject n = e.getAsJsonObject();
            cards += uid.equals(text(n, "uid")) && "sold".equals(text(n, "status")) ? 1 : 0;
        }
        pcount.addProperty("answer", answers);
        pcount.addProperty("starred", user.getAsJsonArray("starred").size());
        pcount.addProperty("card", cards);
        o.add("pcount", pcount);
        return o;
    }
}
