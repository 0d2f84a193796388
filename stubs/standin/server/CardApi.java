/*
 * Stand-in backend server (not part of the app): card packs and coupons. "cards" are the kinds on
 * offer, per school stage (grade primary/junior/senior), priced in yuan as the pay form shows and
 * sends them; category "coupon" marks a coupon. "cardNumbers" are the numbers that can be bound to
 * a user: binding one (an exchange code) makes it the user's card or coupon (status "sold");
 * using a card moves the user's VIP expiry for its stage on by its period.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardApi {
    private static final long DAY = 24L * 3600 * 1000;
    private static final Map<String, Integer> PERIOD_DAYS = new HashMap<String, Integer>();

    static {
        PERIOD_DAYS.put("weekly", 7);
        PERIOD_DAYS.put("monthly", 30);
        PERIOD_DAYS.put("quarterly", 90);
        PERIOD_DAYS.put("yearly", 365);
    }

    private final State state;

    private CardApi(BackendServer server) {
        state = server.state();
    }

    public static void register(BackendServer server) {
        CardApi api = new CardApi(server);
        server.route("/api/card/items", api::items);
        server.route("/api/card/loadRecords", req -> api.owned(req, false));
        server.route("/api/card/coupons", req -> api.owned(req, true));
        server.route("/api/card/bind", api::bind);
        server.route("/api/card/use", api::use);
        server.route("/api/card/getExpire", api::expire);
    }

    private static boolean isCoupon(JsonObject kind) {
        return "coupon".equals(kind.get("category").getAsString());
    }

    /** The card packs on sale, for one stage when grade is given. */
    private Object items(Request req) {
        String grade = req.param("grade", null);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject kind : TutorApi.records(state, "cards")) {
            if (kind.get("onsale").getAsBoolean() && !isCoupon(kind)
                    && (grade == null || grade.equals(kind.get("grade").getAsString()))) {
                list.add(kind);
            }
        }
        return TutorApi.page(list, req);
    }

    private JsonObject kind(JsonObject number) {
        return state.find("cards", "_id", number.get("type").getAsString());
    }

    /** The user's cards (coupons false) or coupons, each with its kind; overdue ones turn expired. */
    private Object owned(Request req, boolean coupons) {
        String uid = AccountApi.currentUser(state, req).get("uid").getAsString();
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject n : TutorApi.records(state, "cardNumbers")) {
            if (uid.equals(AccountApi.text(n, "uid")) && isCoupon(kind(n)) == coupons) {
                expireIfDue(n);
                JsonObject o = n.deepCopy();
                o.addProperty("_id", n.get("number").getAsString());
                o.add("type", kind(n));
                list.add(o);
            }
        }
        return TutorApi.page(list, req);
    }

    private static void expireIfDue(JsonObject n) {
        long expire = Long.parseLong(n.get("expireTimestamp").getAsString());
        if ("sold".equals(n.get("status").getAsString()) && expire != 0 && expire < System.currentTimeMillis()) {
            n.addProperty("status", "expired");
        }
    }

    /** Binds an exchange code to the user; it must be unbound. */
    private Object bind(Request req) {
        JsonObject user = AccountApi.currentUser(state, req);
        JsonObject n = state.find("cardNumbers", "number", req.require("cardNumber"));
        if (n == null) {
            throw new ApiError(404, "兑换码不存在");
        }
        if (n.has("uid")) {
            throw new ApiError(400, "该兑换码已被使用");
        }
        long now = System.currentTimeMillis();
        int useExpire = kind(n).get("useExpire").getAsInt();
        n.add("uid", user.get("uid"));
        n.addProperty("status", "sold");
        n.addProperty("sellTimestamp", String.valueOf(now));
        n.addProperty("expireTimestamp", String.valueOf(useExpire > 0 ? now + useExpire * DAY : 0));
        return null;
    }

    /** Uses one of the user's unused cards: the VIP expiry of its stage moves on by its period. */
    private Object use(Request req) {
        JsonObject user = AccountApi.currentUser(state, req);
        JsonObject n = state.find("cardNumbers", "number", req.require("cardNumber"));
        if (n == null || !user.get("uid").getAsString().equals(AccountApi.text(n, "uid"))) {
            throw new ApiError(404, "没有这张卡");
        }
        JsonObject kind = kind(n);
        if (isCoupon(kind)) {
            throw new ApiError(400, "优惠券只能在购卡时使用");
        }
        expireIfDue(n);
        if (!"sold".equals(n.get("status").getAsString())) {
            throw new ApiError(400, "used".equals(n.get("status").getAsString()) ? "这张卡已使用" : "这张卡已失效");
        }
        long now = System.currentTimeMillis();
        JsonObject vip = user.getAsJsonObject("vip");
        String stage = kind.get("grade").getAsString();
        long from = vip.has(stage) ? Math.max(now, vip.get(stage).getAsLong()) : now;
        vip.addProperty(stage, String.valueOf(from + PERIOD_DAYS.get(kind.get("period").getAsString()) * DAY));
        user.add("cardType", kind.get("member"));
        n.addProperty("status", "used");
        n.addProperty("useTimestamp", String.valueOf(now));
        return null;
    }

    /** The user's VIP expiry per stage (absent where none). */
    private Object expire(Request req) {
        JsonObject user = AccountApi.currentUser(state, req);
        JsonObject o = user.getAsJsonObject("vip").deepCopy();
        o.add("uid", user.get("uid"));
        o.addProperty("_id", "vip" + user.get("uid").getAsString());
        return o;
    }
}
