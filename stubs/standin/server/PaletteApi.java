/*
 * Stand-in backend server (not part of the app): the live-lesson endpoints (room config, teacher
 * info, evaluation, replay records, the teachers' HTTP queue) and the gate/room hub
 * (standin.hub.Hub) that starts with the server. The hub keeps its answers, drawing records and
 * teacher statuses in the server's data, under the server's lock.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import standin.hub.Hub;

public class PaletteApi implements Hub.Backend {
    /** Where the hub's rooms are (in-process only: the pomelo Client stand-in picks the hub by it). */
    public static final String ROOM_HOST = "127.0.0.1";
    public static final int ROOM_PORT = 3014;
    /** The gate address that the palette dials (SequenceController); the hub answers it in-process. */
    static final String GATE = "qa.palette.example:3020";

    private final BackendServer server;
    private final State state;
    private final Hub hub;

    private PaletteApi(BackendServer server) {
        this.server = server;
        state = server.state();
        hub = new Hub(state, this, ROOM_HOST, ROOM_PORT, GATE);
    }

    public static void register(BackendServer server) {
        PaletteApi api = new PaletteApi(server);
        server.route("/api/room/conf", req -> api.hub(() -> api.hub.roomConf(req.require("id"))));
        server.route("/api/tutor/teacher", req -> api.teacher(req.require("uid")));
        server.route("/api/answer/getOps", api::ops);
        server.route("/api/answer/ops/list", api::ops);
        server.route("/api/answer/evaluate", api::evaluate);
        server.route("/api/answer/noanswer", req -> {
            api.answer(req.require("answerId")).addProperty("solved", false);
            return null;
        });
        server.route("/TeacherCenterInterface/answerEnter", api::queueEnter);
        server.route("/TeacherCenterInterface/answerLeave", req -> {
            String uid = api.queuedTeacher(req);
            if ("idle".equals(api.teacherStatus(uid))) {
                api.setTeacherStatus(uid, "offline");
            }
            return null;
        });
        server.route("/TeacherCenterInterface/answerAgree",
                req -> api.hub(() -> api.hub.respond(req.require("room"), api.queuedTeacher(req))));
        server.route("/TeacherCenterInterface/answerDecline",
                req -> api.hub(() -> api.hub.decline(req.require("room"), api.queuedTeacher(req))));
        server.route("/TeacherCenterInterface/answerStatus", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", api.teacherStatus(api.queuedTeacher(req)));
            return o;
        });
    }

    private interface HubCall {
        Object call();
    }

    /** A hub error becomes the server's error reply. */
    private Object hub(HubCall call) {
        try {
            return call.call();
        } catch (Hub.HubError e) {
            throw new ApiError(e.code, e.desc);
        }
    }

    /** {tutor, info, status} of one teacher. */
    private Object teacher(String uid) {
        JsonObject t = TutorApi.teacher(state, uid);
        JsonObject o = new JsonObject();
        o.add("tutor", TutorApi.tutor(state, t));
        o.add("info", t.get("info"));
        o.add("status", t.get("status"));
        return o;
    }

    /** The teacher signed in on this session, who queues over HTTP. */
    private String queuedTeacher(Request req) {
        Object uid = req.requireSession().get("uid");
        if (uid == null || state.find("teachers", "uid", uid.toString()) == null) {
            throw new ApiError(403, "不是老师");
        }
        return uid.toString();
    }

    private Object queueEnter(Request req) {
        String uid = queuedTeacher(req);
        JsonObject device = new JsonObject();
        device.addProperty("width", req.intParam("width", 0));
        device.addProperty("height", req.intParam("height", 0));
        hub.teacherDevice(uid, device);
        setTeacherStatus(uid, "idle");
        return null;
    }

    private JsonObject answer(String answerID) {
        JsonObject a = state.find("answers", "answerID", answerID);
        if (a == null) {
            throw new ApiError(404, "没有这个答疑");
        }
        return a;
    }

    private Object evaluate(Request req) {
        JsonObject a = answer(req.require("answerID"));
        float score;
        try {
            score = Float.parseFloat(req.require("score"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "评分不对");
        }
        JsonObject evaluate = new JsonObject();
        evaluate.addProperty("score", score);
        String comment = req.decoded("comment");
        evaluate.addProperty("comment", comment == null ? "" : comment);
        a.add("evaluate", evaluate);
        a.addProperty("evaluateTime", String.valueOf(System.currentTimeMillis()));
        a.addProperty("solved", true);
        return null;
    }

    /** The answer's drawing records in time order, one page (start, count) at a time. */
    private Object ops(Request req) {
        String aid = req.require("answerID");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : state.table("ops")) {
            if (aid.equals(e.getAsJsonObject().get("aid").getAsString())) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((x, y) -> Long.compare(x.get("t").getAsLong(), y.get("t").getAsLong()));
        return TutorApi.page(list, req);
    }

    @Override
    public String teacherStatus(String uid) {
        JsonObject t = state.find("teachers", "uid", uid);
        return t == null ? null : t.get("status").getAsString();
    }

    @Override
    public void setTeacherStatus(String uid, String status) {
        TutorApi.teacher(state, uid).addProperty("status", status);
    }

    @Override
    public String newAnswer(String roomID, String student, String teacher, JsonObject question,
                            JsonObject sdevice, JsonObject tdevice) {
        int id = state.nextId("answers");
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("answerID", "a" + id);
        a.addProperty("_id", "a" + id);
        a.addProperty("roomID", roomID);
        a.addProperty("student", student);
        a.addProperty("teacher", teacher);
        a.add("question", question);
        JsonObject device = new JsonObject();
        device.add("student", size(sdevice));
        device.add("teacher", size(tdevice));
        a.add("device", device);
        a.addProperty("created", String.valueOf(System.currentTimeMillis()));
        state.table("answers").add(a);
        return "a" + id;
    }

    private static JsonArray size(JsonObject device) {
        JsonArray wh = new JsonArray();
        wh.add(device == null ? 0 : device.get("width").getAsInt());
        wh.add(device == null ? 0 : device.get("height").getAsInt());
        return wh;
    }

    /**
     * The lesson's length runs from the call to the room's close. Its voice recording, which no
     * VoIP cloud makes here, is a silent 8 kHz 8-bit mono WAV of that length that /files/ serves.
     */
    @Override
    public void lessonOver(String answerID) {
        JsonObject a = answer(answerID);
        long ms = System.currentTimeMillis() - Long.parseLong(a.get("created").getAsString());
        byte[] wav = new byte[44 + (int) (ms * 8)];
        java.util.Arrays.fill(wav, 44, wav.length, (byte) 0x80);
        java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes())
                .putInt(wav.length - 8).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(wav.length - 44);
        a.addProperty("duration", String.valueOf(ms));
        a.addProperty("audio", server.fileUrl(state.storeFile(answerID + ".wav", wav)));
    }

    @Override
    public void addOp(String answerID, JsonObject record) {
        JsonArray ops = state.table("ops");
        record.addProperty("_id", "op" + (ops.size() + 1));
        record.addProperty("__v", 0);
        ops.add(record);
    }
}
