/*
 * Stand-in for the live-lesson socket servers (not part of the app): the pomelo gate, where a
 * student calls a teacher, and the room connector, where both draw on one board. It runs in-process
 * only; the pomelo Client stand-in (com.netease.pomelo.Client) reaches it through the address it
 * listens under, and nothing goes on the network. Requests answer {"code","desc","data"}; pushes
 * carry a route and a JSON body. Every answer is computed from the request, the hub's rooms and the
 * teacher data of the stand-in backend server (the Backend it is given).
 */
package standin.hub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Hub {

    /** A connected client as the hub sees it: it gets pushes. */
    public interface Peer {
        void push(String route, String body);
    }

    /** The backend server's data that the gate decides from and writes to. */
    public interface Backend {
        /** "idle", "busy", "offline" …, or null when there is no such teacher. */
        String teacherStatus(String uid);

        void setTeacherStatus(String uid, String status);

        /** Records a new answer (one lesson) and returns its answerID. */
        String newAnswer(String roomID, String student, String teacher, JsonObject question,
                         JsonObject sdevice, JsonObject tdevice);

        /** Keeps one drawing record of the answer, for its replay. */
        void addOp(String answerID, JsonObject record);

        /** The lesson has ended: its length and voice recording are kept for the replay. */
        void lessonOver(String answerID);
    }

    /** An error answer {"code":code,"desc":desc}. */
    public static class HubError extends RuntimeException {
        public final int code;
        public final String desc;

        HubError(int code, String desc) {
            super(code + " " + desc);
            this.code = code;
            this.desc = desc;
        }
    }

    private static final Map<String, Hub> addresses = new ConcurrentHashMap<String, Hub>();

    /** The hub listening under host:port, or null. */
    public static Hub at(String host, int port) {
        return addresses.get(host + ":" + port);
    }

    private static final String CALLING = "calling", OPEN = "open", CLOSED = "closed";

    /** A lesson: made by the gate for a student and a teacher, entered on the room connector. */
    private class Room {
        final String roomID;
        String answerID;
        final String student, teacher;
        final JsonObject question, sdevice, tdevice;
        String state;
        Session caller;
        final Set<Session> members = new LinkedHashSet<Session>();

        Room(String roomID, String student, String teacher, JsonObject question, JsonObject sdevice, JsonObject tdevice) {
            this.roomID = roomID;
            this.student = student;
            this.teacher = teacher;
            this.question = question;
            this.sdevice = sdevice;
            this.tdevice = tdevice;
        }

        /** The room names its student by the room account "dayi" + uid. */
        JsonObject info() {
            JsonObject o = new JsonObject();
            o.addProperty("roomID", roomID);
            o.addProperty("roomId", roomID);
            o.addProperty("answerID", answerID);
            o.addProperty("teacher", teacher);
            o.addProperty("student", "dayi" + student);
            o.add("question", question);
            o.add("sdevice", sdevice);
            o.add("tdevice", tdevice);
            return o;
        }
    }

    /** One client connection. */
    public class Session {
        final Peer peer;
        String uid, role;
        boolean atGate;
        Room room;

        Session(Peer peer) {
            this.peer = peer;
        }

        public String request(String route, String body) {
            JsonObject reply = new JsonObject();
            try {
                JsonElement data;
                synchronized (lock) {
                    data = handle(this, route, JsonParser.parseString(body).getAsJsonObject());
                }
                reply.addProperty("code", 200);
                reply.addProperty("desc", "ok");
                if (data != null) {
                    reply.add("data", data);
                }
            } catch (HubError e) {
                reply.addProperty("code", e.code);
                reply.addProperty("desc", e.desc);
            } catch (RuntimeException e) {
                reply.addProperty("code", 500);
                reply.addProperty("desc", String.valueOf(e));
            }
            System.out.println("[hub] " + route + " " + body + " -> " + reply);
            return reply.toString();
        }

        /** A notify gets no answer; an error is only logged. */
        public void notify(String route, String body) {
            request(route, body);
        }

        public void close() {
            synchronized (lock) {
                leaveGate(this);
                leaveRoom(this);
            }
        }

        void push(String route, JsonObject body) {
            peer.push(route, body.toString());
        }
    }

    private final Object lock;
    private final Backend backend;
    private final String host;
    private final int port;
    private final Map<String, Room> rooms = new HashMap<String, Room>();
    private final Map<String, Session> gateTeachers = new HashMap<String, Session>();
    private final Map<String, JsonObject> teacherDevices = new HashMap<String, JsonObject>();
    private int roomCount;

    /**
     * A hub whose rooms are at host:port and whose gate is at each of the gate addresses. It works
     * under the given lock, the one that guards the backend's data.
     */
    public Hub(Object lock, Backend backend, String host, int port, String... gates) {
        this.lock = lock;
        this.backend = backend;
        this.host = host;
        this.port = port;
        addresses.put(host + ":" + port, this);
        for (String gate : gates) {
            addresses.put(gate, this);
        }
    }

    public Session open(Peer peer) {
        return new Session(peer);
    }

    private JsonElement handle(Session s, String route, JsonObject body) {
        switch (route) {
            case "gate.queueHandler.enter":
                return gateEnter(s, text(body, "uid"), body.getAsJsonObject("device"));
            case "gate.queueHandler.call":
                return call(s, body);
            case "gate.queueHandler.response":
                return respond(text(body, "roomId"), s.uid);
            case "gate.queueHandler.decline":
                return decline(text(body, "roomId"), text(body, "teacher"));
            case "gate.queueHandler.leave":
                leaveGate(s);
                return null;
            case "connector.roomHandler.enter":
                return enterRoom(s, text(body, "roomID"), text(body, "uid"), text(body, "role"));
            case "connector.roomHandler.draw":
            case "connector.roomHandler.updateResource":
                return draw(s, body);
            case "connector.roomHandler.chat":
                memberRoom(s, body);
                broadcast(s.room, null, "room.chat_push", body);
                return null;
            case "connector.roomHandler.leave":
                memberRoom(s, body);
                leaveRoom(s);
                return null;
            default:
                throw new HubError(404, "没有这个接口 " + route);
        }
    }

    private static String text(JsonObject body, String name) {
        JsonElement e = body.get(name);
        if (e == null || e.isJsonNull() || e.getAsString().isEmpty()) {
            throw new HubError(400, "缺少参数 " + name);
        }
        return e.getAsString();
    }

    /** A teacher waits at the gate for calls. */
    private JsonElement gateEnter(Session s, String uid, JsonObject device) {
        if (backend.teacherStatus(uid) == null) {
            throw new HubError(404, "没有这个老师");
        }
        s.uid = uid;
        s.role = "teacher";
        s.atGate = true;
        gateTeachers.put(uid, s);
        if (device != null) {
            teacherDevices.put(uid, device);
        }
        backend.setTeacherStatus(uid, "idle");
        return null;
    }

    /**
     * A student calls a teacher. A teacher waiting at the gate is asked (answer.match) and answers
     * with response or decline; with none there, the teacher's status in the backend's data
     * decides: idle gives a new room at once (answer.response), anything else a decline.
     */
    private JsonElement call(Session s, JsonObject body) {
        String uid = text(body, "uid"), tid = text(body, "tid");
        String status = backend.teacherStatus(tid);
        if (status == null) {
            throw new HubError(404, "没有这个老师");
        }
        s.uid = uid;
        s.role = "student";
        s.atGate = true;
        if (!"idle".equals(status)) {
            JsonObject no = new JsonObject();
            no.addProperty("teacher", tid);
            no.addProperty("desc", "老师正忙，请稍后再呼叫");
            s.push("answer.decline", no);
            return null;
        }
        JsonObject sdevice = body.getAsJsonObject("device");
        JsonObject tdevice = teacherDevices.containsKey(tid) ? teacherDevices.get(tid) : sdevice;
        Room room = new Room("room" + (++roomCount), uid, tid, body.getAsJsonObject("question"), sdevice, tdevice);
        room.answerID = backend.newAnswer(room.roomID, uid, tid, room.question, sdevice, tdevice);
        room.caller = s;
        rooms.put(room.roomID, room);
        backend.setTeacherStatus(tid, "busy");
        Session teacher = gateTeachers.get(tid);
        if (teacher != null) {
            room.state = CALLING;
            JsonObject match = room.info();
            match.addProperty("_id", room.answerID);
            match.addProperty("student", uid);
            match.addProperty("created", System.currentTimeMillis());
            teacher.push("answer.match", match);
        } else {
            room.state = OPEN;
            s.push("answer.response", room.info());
        }
        return null;
    }

    /** The called teacher takes the call: the room opens and the student is told. */
    public JsonElement respond(String roomID, String teacher) {
        Room room = calling(roomID, teacher);
        room.state = OPEN;
        room.caller.push("answer.response", room.info());
        return room.info();
    }

    /** The called teacher refuses: the call ends, the teacher is idle again, the student is told. */
    public JsonElement decline(String roomID, String teacher) {
        Room room = calling(roomID, teacher);
        rooms.remove(roomID);
        backend.setTeacherStatus(teacher, "idle");
        JsonObject no = new JsonObject();
        no.addProperty("roomID", roomID);
        no.addProperty("teacher", teacher);
        no.addProperty("desc", "老师拒绝了呼叫");
        room.caller.push("answer.decline", no);
        return null;
    }

    private Room calling(String roomID, String teacher) {
        Room room = rooms.get(roomID);
        if (room == null || !CALLING.equals(room.state) || !room.teacher.equals(teacher)) {
            throw new HubError(404, "没有这个呼叫");
        }
        return room;
    }

    /** Records the device a teacher queues with outside the gate (the HTTP queue). */
    public void teacherDevice(String uid, JsonObject device) {
        teacherDevices.put(uid, device);
    }

    /** Leaving the gate withdraws a student's unanswered call, and takes an idle teacher offline. */
    private void leaveGate(Session s) {
        if (!s.atGate) {
            return;
        }
        s.atGate = false;
        if ("teacher".equals(s.role)) {
            gateTeachers.remove(s.uid, s);
            if ("idle".equals(backend.teacherStatus(s.uid))) {
                backend.setTeacherStatus(s.uid, "offline");
            }
            return;
        }
        for (Room room : new ArrayList<Room>(rooms.values())) {
            if (room.caller == s && CALLING.equals(room.state)) {
                rooms.remove(room.roomID);
                backend.setTeacherStatus(room.teacher, "idle");
                Session teacher = gateTeachers.get(room.teacher);
                if (teacher != null) {
                    JsonObject no = new JsonObject();
                    no.addProperty("roomID", room.roomID);
                    no.addProperty("student", s.uid);
                    no.addProperty("desc", "学生取消了呼叫");
                    teacher.push("answer.decline", no);
                }
            }
        }
    }

    /** The room's data for the room config: where it is and who is in it. */
    public JsonObject roomConf(String roomID) {
        Room room = rooms.get(roomID);
        if (room == null) {
            throw new HubError(404, "房间不存在");
        }
        JsonObject o = room.info();
        o.addProperty("host", host);
        o.addProperty("port", port);
        return o;
    }

    private JsonElement enterRoom(Session s, String roomID, String uid, String role) {
        Room room = rooms.get(roomID);
        if (room == null || !OPEN.equals(room.state)) {
            throw new HubError(404, "房间不存在");
        }
        if (!uid.equals("teacher".equals(role) ? room.teacher : room.student)) {
            throw new HubError(403, "不是这个房间的成员");
        }
        leaveRoom(s);
        s.uid = uid;
        s.role = role;
        s.room = room;
        room.members.add(s);
        JsonObject in = new JsonObject();
        in.addProperty("roomID", roomID);
        in.addProperty("uid", uid);
        in.addProperty("role", role);
        broadcast(room, s, "room.enter_push", in);
        return room.info();
    }

    private Room memberRoom(Session s, JsonObject body) {
        if (s.room == null || !s.room.roomID.equals(text(body, "roomID"))) {
            throw new HubError(403, "不在这个房间");
        }
        return s.room;
    }

    /** A drawing record is kept for the replay and relayed to the room as room.draw. */
    private JsonElement draw(Session s, JsonObject body) {
        Room room = memberRoom(s, body);
        JsonObject record = new JsonObject();
        record.addProperty("aid", room.answerID);
        record.add("t", body.get("t"));
        record.add("role", body.get("role"));
        record.add("op", body.get("op"));
        backend.addOp(room.answerID, record);
        broadcast(room, null, "room.draw", record);
        return null;
    }

    /**
     * The others are told of a member leaving. When the teacher leaves, or nobody is left, the
     * lesson is over: the room closes (room.close_push) and the teacher is idle again.
     */
    private void leaveRoom(Session s) {
        Room room = s.room;
        if (room == null) {
            return;
        }
        s.room = null;
        room.members.remove(s);
        JsonObject out = new JsonObject();
        out.addProperty("roomID", room.roomID);
        out.addProperty("uid", s.uid);
        out.addProperty("role", s.role);
        broadcast(room, null, "room.leave_push", out);
        if ("teacher".equals(s.role) || room.members.isEmpty()) {
            room.state = CLOSED;
            JsonObject close = new JsonObject();
            close.addProperty("roomID", room.roomID);
            broadcast(room, null, "room.close_push", close);
            for (Session m : room.members) {
                m.room = null;
            }
            room.members.clear();
            if ("busy".equals(backend.teacherStatus(room.teacher))) {
                backend.setTeacherStatus(room.teacher, "idle");
            }
            backend.lessonOver(room.answerID);
        }
    }

    /** Pushes to every member of the room but one (none when but is null), as a room channel does. */
    private void broadcast(Room room, Session but, String route, JsonObject body) {
        for (Session m : room.members) {
            if (m != but) {
                m.push(route, body);
            }
        }
    }
}
