/*
 * Stand-in backend server (not part of the app): grades and subjects, the teacher list and
 * favourites, evaluations and answer lists, adverts and the queue counts. Teachers, answers (the
 * live-lesson hub adds to them) and adverts come from the server's data; a teacher's "status" is
 * idle, busy or offline; its star total and average follow the stored evaluations. Lists are
 * paged by start/count; the answer and evaluation lists also carry data.total.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class TutorApi {
    private final BackendServer server;
    private final State state;

    private TutorApi(BackendServer server) {
        this.server = server;
        state = server.state();
    }

    public static void register(BackendServer server) {
        TutorApi api = new TutorApi(server);
        server.route("/api/answer/map", req -> api.map());
        server.route("/api/tutor/relmap", api::relmap);
        server.route("/api/tutor/teachers", api::teachers);
        server.route("/api/answer/getEvaluates", api::evaluates);
        server.route("/api/answer/teacherAnswers", api::teacherAnswers);
        server.route("/api/answer/userAnswers", api::userAnswers);
        server.route("/api/starred/add", req -> api.star(req, true));
        server.route("/api/starred/remove", req -> api.star(req, false));
        server.route("/api/starred/list", api::starredList);
        server.route("/api/advert/list", req -> api.adverts());
        server.route("/api/queue/teacherNumber", req -> api.queue());
    }

    /** One page (start, count) of the list. */
    static JsonArray page(List<JsonObject> list, Request req) {
        int start = Math.max(0, req.intParam("start", 0));
        int count = req.intParam("count", list.size());
        JsonArray page = new JsonArray();
        for (int i = start; i < list.size() && i < start + count; i++) {
            page.add(list.get(i));
        }
        return page;
    }

    static List<JsonObject> records(State state, String table) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : state.table(table)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** {key: label, value: code} pairs, as the app's pickers read them. */
    private static JsonObject pair(JsonObject record) {
        JsonObject o = new JsonObject();
        o.add("key", record.get("name"));
        o.add("value", record.get("code"));
        return o;
    }

    private Object map() {
        JsonObject o = new JsonObject();
        JsonArray grades = new JsonArray();
        for (JsonObject g : records(state, "grades")) {
            grades.add(pair(g));
        }
        JsonArray courses = new JsonArray();
        for (JsonObject s : records(state, "subjects")) {
            courses.add(pair(s));
        }
        o.add("grade", grades);
        o.add("course", courses);
        return o;
    }

    /** The subjects that some teacher teaches in the signed-in user's grade (all without a grade). */
    private Object relmap(Request req) {
        JsonObject user = AccountApi.optionalUser(state, req);
        String grade = user == null ? null : AccountApi.text(user.getAsJsonObject("info"), "grade");
        JsonArray list = new JsonArray();
        for (JsonObject s : records(state, "subjects")) {
            boolean taught = grade == null || grade.isEmpty();
            for (JsonObject t : records(state, "teachers")) {
                taught |= has(t, "course", s.get("code").getAsString()) && has(t, "grade", grade);
            }
            if (taught) {
                list.add(pair(s));
            }
        }
        return list;
    }

    private static boolean has(JsonObject teacher, String field, String value) {
        for (JsonElement e : teacher.getAsJsonObject("tutor").getAsJsonArray(field)) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject teacher(State state, String uid) {
        JsonObject t = state.find("teachers", "uid", uid);
        if (t == null) {
            throw new ApiError(404, "没有这个老师");
        }
        return t;
    }

    /** The teacher's tutor record with starCount and averageStar (one decimal) from the stored evaluations. */
    static JsonObject tutor(State state, JsonObject t) {
        int stars = 0;
        int count = 0;
        for (JsonObject a : records(state, "answers")) {
            if (t.get("uid").getAsString().equals(AccountApi.text(a, "teacher")) && a.has("evaluate")) {
                stars += Math.round(a.getAsJsonObject("evaluate").get("score").getAsFloat());
                count++;
            }
        }
        JsonObject tutor = t.getAsJsonObject("tutor").deepCopy();
        tutor.addProperty("starCount", stars);
        tutor.addProperty("averageStar", count == 0 ? 0 : Math.round(stars * 10f / count) / 10f);
        return tutor;
    }

    /** A teacher as a list row reads it: info (uid as text, starred by the user), tutor, status. */
    private JsonObject teacherRow(JsonObject t, JsonObject user) {
        String uid = t.get("uid").getAsString();
        String status = t.get("status").getAsString();
        JsonObject info = t.getAsJsonObject("info").deepCopy();
        info.addProperty("uid", uid);
        info.addProperty("starred", user != null && user.getAsJsonArray("starred").contains(t.get("uid")) ? 1 : 0);
        JsonObject tutor = tutor(state, t);
        tutor.addProperty("isOnline", !"offline".equals(status));
        JsonObject o = new JsonObject();
        o.add("info", info);
        o.add("tutor", tutor);
        o.addProperty("status", status);
        return o;
    }

    private Object teachers(Request req) {
        String course = req.param("course", null);
        String grade = req.param("grade", null);
        JsonObject user = AccountApi.optionalUser(state, req);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject t : records(state, "teachers")) {
            if ((course == null || has(t, "course", course)) && (grade == null || has(t, "grade", grade))) {
                list.add(teacherRow(t, user));
            }
        }
        return page(list, req);
    }

    private Object star(Request req, boolean add) {
        JsonObject user = AccountApi.currentUser(state, req);
        JsonElement tid = teacher(state, req.require("tid")).get("uid");
        JsonArray starred = user.getAsJsonArray("starred");
        if (add == starred.contains(tid)) {
            throw new ApiError(400, add ? "已经收藏过这位老师" : "没有收藏这位老师");
        }
        if (add) {
            starred.add(tid);
        } else {
            starred.remove(tid);
        }
        return null;
    }

    private Object starredList(Request req) {
        JsonObject user = AccountApi.currentUser(state, req);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement tid : user.getAsJsonArray("starred")) {
            list.add(teacherRow(teacher(state, tid.getAsString()), user));
        }
        return page(list, req);
    }

    /** The answers whose field (student or teacher) is uid, newest first. */
    private List<JsonObject> answers(String field, String uid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject a : records(state, "answers")) {
            if (uid.equals(AccountApi.text(a, field))) {
                list.add(a);
            }
        }
        list.sort((x, y) -> Long.compare(number(y, "created"), number(x, "created")));
        return list;
    }

    private static long number(JsonObject o, String field) {
        try {
            return Long.parseLong(AccountApi.text(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject tab(String name, List<JsonObject> list, Request req) {
        JsonObject o = new JsonObject();
        o.addProperty("total", list.size());
        o.add(name, page(list, req));
        return o;
    }

    private static JsonObject object(JsonObject o, String field) {
        return o.has(field) && o.get(field).isJsonObject() ? o.getAsJsonObject(field) : new JsonObject();
    }

    /** The evaluated answers of a teacher: evaluate {comment, score as a whole number}, created, student. */
    private Object evaluates(Request req) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject a : answers("teacher", req.require("teacher"))) {
            if (!a.has("evaluate")) {
                continue;
            }
            JsonObject evaluate = new JsonObject();
            evaluate.add("comment", a.getAsJsonObject("evaluate").get("comment"));
            evaluate.addProperty("score", Math.round(a.getAsJsonObject("evaluate").get("score").getAsFloat()));
            JsonObject user = state.find("users", "uid", AccountApi.text(a, "student"));
            JsonObject student = new JsonObject();
            student.addProperty("uid", number(a, "student"));
            student.add("nickname", user == null ? null : user.get("nickname"));
            student.add("avatar", user == null ? null : user.get("photo"));
            JsonObject o = new JsonObject();
            o.add("evaluate", evaluate);
            o.addProperty("created", a.has("evaluateTime") ? number(a, "evaluateTime") : number(a, "created"));
            o.add("student", student);
            list.add(o);
        }
        return tab("evaluates", list, req);
    }

    private Object teacherAnswers(Request req) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject a : answers("teacher", req.require("teacher"))) {
            JsonObject q = object(a, "question");
            JsonObject question = new JsonObject();
            question.addProperty("grade", number(q, "grade"));
            question.add("subject", q.get("subject"));
            question.add("imgUrl", q.get("imgUrl"));
            JsonObject o = new JsonObject();
            o.add("question", question);
            for (String field : new String[] {"_id", "roomID", "answerID", "audio"}) {
                o.add(field, a.get(field));
            }
            o.addProperty("student", number(a, "student"));
            o.addProperty("teacher", number(a, "teacher"));
            o.addProperty("created", number(a, "created"));
            list.add(o);
        }
        return tab("answers", list, req);
    }

    /** The signed-in student's answers, each with its teacher's name and avatar. */
    private Object userAnswers(Request req) {
        JsonObject user = AccountApi.currentUser(state, req);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject a : answers("student", user.get("uid").getAsString())) {
            JsonObject o = a.deepCopy();
            JsonObject t = state.find("teachers", "uid", AccountApi.text(a, "teacher"));
            JsonObject teacher = new JsonObject();
            teacher.add("uid", a.get("teacher"));
            teacher.add("nickname", t == null ? null : t.getAsJsonObject("info").get("nickname"));
            teacher.add("avatar", t == null ? null : t.getAsJsonObject("info").get("avatar"));
            o.add("teacher", teacher);
            o.add("question", object(a, "question"));
            o.add("evaluate", object(a, "evaluate"));
            list.add(o);
        }
        return tab("answers", list, req);
    }

    /** The shown adverts, with the picture and page that this server serves. */
    private Object adverts() {
        JsonArray list = new JsonArray();
        for (JsonObject a : records(state, "adverts")) {
            if (a.get("display").getAsBoolean()) {
                JsonObject o = new JsonObject();
                o.add("_id", a.get("_id"));
                o.addProperty("imageUrl", server.fileUrl(a.get("image").getAsString()));
                o.addProperty("url", server.fileUrl(a.get("page").getAsString()));
                o.addProperty("display", "true");
                list.add(o);
            }
        }
        return list;
    }

    /** Teachers waiting for a call (idle) and teachers in a lesson (busy). */
    private Object queue() {
        int idle = 0;
        int busy = 0;
        for (JsonObject t : records(state, "teachers")) {
            idle += "idle".equals(t.get("status").getAsString()) ? 1 : 0;
            busy += "busy".equals(t.get("status").getAsString()) ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("inQueue", idle);
        o.addProperty("inRoom", busy);
        return o;
    }
}
