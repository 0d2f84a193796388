/*
 * Stand-in backend server (not part of the app): one cookie session, started by a login.
 */
package standin.server;

import java.util.HashMap;
import java.util.Map;

public class Session {
    public final String id;
    public final Map<String, Object> values = new HashMap<String, Object>();

    Session(String id) {
        this.id = id;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
