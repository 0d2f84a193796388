/*
 * Stand-in backend server (not part of the app): the services endpoints. The upload token that the
 * app asks for before a picture upload, the Qiniu upload host that the Qiniu UploadManager stand-in
 * posts to (files land in the server's file store and are served at the token's prefix + key), and
 * the Ping++ charge that the payment panel requests (created unpaid, kept in the "charges" table).
 * Tokens are signed with a secret of this server instance: a put policy (scope, deadline, upHost)
 * as URL-safe Base64, "standin:<sign>:<policy>".
 */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ServicesApi {
    /** The Ping++ channels the panel offers (the pingpay_div_*_key strings). */
    private static final List<String> CHANNELS = Arrays.asList("alipay", "wx", "upacp");

    private final BackendServer server;
    private final byte[] secret = new byte[20];
    private int orderCount;

    private ServicesApi(BackendServer server) {
        this.server = server;
        new SecureRandom().nextBytes(secret);
    }

    public static void register(BackendServer server) {
        ServicesApi api = new ServicesApi(server);
        server.route("/api/answer/uploadToken", req -> api.uploadToken());
        server.route("/qiniu/upload", api::upload);
        server.route("/api/pay/charge", api::charge);
    }

    private JsonObject uploadToken() throws Exception {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "uploads");
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        policy.addProperty("upHost", "http://127.0.0.1:" + server.port() + "/qiniu.example/qiniu/upload");
        String encoded = base64(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject o = new JsonObject();
        o.addProperty("uptoken", "standin:" + sign(encoded) + ":" + encoded);
        o.addProperty("prefix", server.fileUrl(""));
        return o;
    }

    /** Qiniu form upload: token and file; the key is always the one the store assigns. */
    private JsonObject upload(Request req) throws Exception {
        String[] token = req.require("token").split(":");
        if (token.length != 3 || !token[1].equals(sign(token[2]))) {
            throw new ApiError(401, "bad token");
        }
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token[2]),
                StandardCharsets.UTF_8)).getAsJsonObject();
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            throw new ApiError(401, "token out of date");
        }
        Request.FilePart file = req.files.get("file");
        if (file == null) {
            throw new ApiError(400, "file is empty");
        }
        JsonObject o = new JsonObject();
        // Real Qiniu stores the file under the key the form's key field names; here that field is
        // ignored and the store picks the key.
        o.addProperty("key", server.state().storeFile(file.fileName, file.bytes));
        o.addProperty("hash", base64(MessageDigest.getInstance("SHA-1").digest(file.bytes)));
        return o;
    }

    /** An unpaid charge for the card item (itemId) or a plain amount in fen (amount), on the channel. */
    private JsonObject charge(Request req) {
        String channel = req.require("channel");
        if (!CHANNELS.contains(channel)) {
            throw new ApiError(400, "不支持的支付渠道 " + channel);
        }
        String subject;
        int amount;
        String itemId = req.param("itemId");
        if (itemId != null) {
            JsonObject item = server.state().find("cards", "_id", itemId);
            if (item == null) {
                throw new ApiError(404, "没有这个卡包");
            }
            subject = item.has("desc") ? item.get("desc").getAsString() : itemId;
            amount = Math.round(item.get("price").getAsFloat() * 100);
        } else {
            subject = "充值";
            amount = req.intParam("amount", 0);
        }
        if (amount <= 0) {
            throw new ApiError(400, "金额不对");
        }
        long now = System.currentTimeMillis();
        JsonObject charge = new JsonObject();
        charge.addProperty("id", "ch_" + Long.toHexString(now) + (++orderCount));
        charge.addProperty("object", "charge");
        charge.addProperty("created", now / 1000);
        charge.addProperty("livemode", false);
        charge.addProperty("paid", false);
        charge.addProperty("channel", channel);
        charge.addProperty("order_no", now + "" + orderCount);
        charge.addProperty("amount", amount);
        charge.addProperty("currency", "cny");
        charge.addProperty("subject", subject);
        charge.addProperty("body", subject);
        if (itemId != null) {
            charge.addProperty("itemId", itemId);
        }
        JsonObject credential = new JsonObject();
        credential.addProperty("object", "credential");
        // A real Ping++ charge carries, under the channel's name, the parameters the client hands
        // on to that channel; here that object is always empty.
        credential.add(channel, new JsonObject());
        charge.add("credential", credential);
        server.state().table("charges").add(charge);
        return charge;
    }

    private String sign(String encodedPolicy) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret, "HmacSHA1"));
        return base64(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }
}
