package testsupport;

import java.lang.reflect.Field;

/** Reads a private field that a view or controller keeps to itself. */
public final class Fields {
    private Fields() {
    }

    public static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
