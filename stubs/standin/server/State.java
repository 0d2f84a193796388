/*
 * Stand-in backend server (not part of the app): its data, in memory. It starts from seed.json
 * beside this file (read from the class path) and changes only through requests. The server runs
 * every route handler while holding this object's lock; other threads that read it lock it too.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

public class State {
    /** A stored file: an upload or one written by a route. */
    public static class StoredFile {
        public final byte[] bytes;

        StoredFile(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    private final JsonObject data;
    private final Map<String, StoredFile> files = new LinkedHashMap<String, StoredFile>();
    private int fileCount;

    State(JsonObject data) {
        this.data = data;
    }

    static State load() {
        InputStream in = State.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("standin/server/seed.json is not on the class path");
        }
        return new State(JsonParser.parseReader(new InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8))
                .getAsJsonObject());
    }

    /** The named list of records (created empty when the seed has none). */
    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first record of the table whose field has the value (compared as text), or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && o.has(field) && !o.get(field).isJsonNull()
                    && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        return null;
    }

    /** One more than the largest numeric "id" of the table. */
    public int nextId(String table) {
        int max = 0;
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id")) {
                max = Math.max(max, o.get("id").getAsInt());
            }
        }
        return max + 1;
    }

    /** Keeps the bytes and returns the key under which /files/ serves them. */
    public String storeFile(String name, byte[] bytes) {
        String safe = name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        String key = (++fileCount) + "_" + safe;
        files.put(key, new StoredFile(bytes));
        return key;
    }

    public StoredFile file(String key) {
        return files.get(key);
    }
}
