/*
 * Wraps one private SharedPreferences file, named by SHARED_PREFERENCES, with typed put and get
 * pairs for strings, booleans, ints, floats and string sets. Each pair has two overloads: a String
 * key, and an int that is a string resource id resolved with ctx.getString into the real key, so
 * both forms reach the same entry when the resource text equals the string. Writes go through
 * commit, which finishes the disk write before returning. Reads return fixed defaults for absent
 * keys: null, false, 0 or 0.0f. Each call fetches the preferences object again rather than caching
 * it.
 */
package org.valratro.baseutil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Set;

public class MySharedPreference {
    /**
     * Prefix of the file name; changing it points every method at a different file, so values
     * saved earlier are no longer found.
     */
    private static String MYKEY = "com.garvoto.spadger";
    /**
     * The file name is MYKEY and the suffix joined with no separator.
     */
    public final static String SHARED_PREFERENCES = MYKEY + "SHARED_PERFERENCE";

    /**
     * 通过SharedPreferences保存字符串键值对
     */
    public static void putStringExtras(Context ctx, String key, String value) {
        SharedPreferences s = ctx.getSharedPreferences(SHARED_PREFERENCES,
                Activity.MODE_PRIVATE);
        Editor e = s.edit();
        e.putString(key, value);
        // commit blocks the calling thread until the write completes, and its boolean result is
        // ignored here.
        e.commit();
    }

    public static void putStringExtras(Context ctx, int key, String value) {
        SharedPreferences s = ctx.getSharedPreferences(SHARED_PREFERENCES,
                Activity.MODE_PRIVATE);
        Editor e = s.edit();
        // getString throws Resources.NotFoundException when the id is not a string resource; the
        // same holds for every int-key overload.
        e.putString(ctx.getString(key), value);
        e.commit();
    }

    public static String getStringExtras(Context ctx, String key) {
        SharedPreferences s = ctx.getSharedPreferences(SHARED_PREFERENCES,
                Activity.MODE_PRIVATE);
        // A null default lets callers tell an absent key from any stored string.
        return s.getString(key, null);
    }

    public static String getStringExtras(Context ctx, int key) {
        SharedPreferences s = ctx.getSharedPreferences(SHARED_PREFERENCES,
                Activity.MODE_PRIVATE);
        return s.getString(ctx.getString(key), null);
    }

    public static void putBooleanExtras(Context ctx, String key, boolean value) {
        SharedPreferences s = ctx.getSharedPreferences(SHARED_PREFERENCES,
                Activity.MODE_PRIVATE);
        Editor e = s.edit();
        e.putBoolean(key, value);
        e.commit();
    }

    public static void putBooleanExtras(Context ctx, int key, boolean value) {
        SharedPreferences s = ctx.getSharedPreferences(SHARED_PREFERENCES,
                Activity.MODE_PRIVATE);
        Editor e = s.edit();
        e.putBoolean(ctx.getString(key), value);
        e.commit();
    }

    public static boolean getBooleanExtras(Context ctx, String key) {
        SharedPreferences s = ctx.getSharedPreferences(SHARED_PREFERENCES,
                Activity.MODE_PRIVATE);
        // Absent and stored false both read as false.
        return s.getBoolean(key, false);
    }

    public static boolean getBooleanExtras(Context ctx, int key) {
        SharedPreferences s = ctx.getSharedPreferences(SHARED_PREFERENCES,
                Activity.MODE_PRIVATE);
        return s.getBoolean(ctx.getString(key), false);
    }

    public static void putIntExtras(Context ctx, String key, int value) {
        SharedPreferences s = ctx.getSharedPreferences(SHARED_PREFERENCES,
                Activity.MODE_PRIVATE);
        Editor e = s.edit();
        e.putInt(key, value);
        e.commit();
    }

    public static void putIntExtras(Context ctx, int key, int value) {
        SharedPreferences s = ctx.getSharedPreferences(SHARED_PREFERENCES,
                Activity.MODE_PRIVATE);
        Editor e = s.edit();
        e.putInt(ctx.getString(key), value);
        e.commit();
    }

    public static int getIntExtras(Context ctx, String key) {
        SharedPreferences s = ctx.getSharedPreferences(SHARED_PREFERENCES,
                Activity.MODE_PRIVATE);
        // A key holding a value of another type throws ClassCastException instead of returning the
        // default.
        return s.getInt(key, 0);
    }

    public static int getIntExtras(Context ctx, int key) {
        SharedPreferences s = ctx.getSharedPreferences(SHARED_PREFERENCES,
                Activity.MODE_PRIVATE);
        return s.getInt(ctx.getString(key), 0);
    }

    public static void putFloatExtras(Context ctx, String key, float value) {
        SharedPreferences s = ctx.getSharedPreferences(SHARED_PREFERENCES,
                Activity.MODE_PRIVATE);
        Editor e = s.edit();
        e.putFloat(key, value);
        e.commit();
    }

    public static void putFloatExtras(Context ctx, int key, float value) {
        SharedPreferences s = ctx.getSharedPreferences(SHARED_PREFERENCES,
                Activity.MODE_PRIVATE);
        Editor e = s.edit();
        e.putFloat(ctx.getString(key), value);
        e.commit();
    }

    public static float getFloatExtras(Context ctx, String key) {
        SharedPreferences s = ctx.getSharedPreferences(SHARED_PREFERENCES,
                Activity.MODE_PRIVATE);
        return s.getFloat(key, 0.0f);
    }

    public static float getFloatExtras(Context ctx, int key) {
        SharedPreferences s = ctx.getSharedPreferences(SHARED_PREFERENCES,
                Activity.MODE_PRIVATE);
        return s.getFloat(ctx.getString(key), 0.0f);
    }

    public static void putStringSetExtras(Context ctx, String key,
            Set<String> value) {
        SharedPreferences s = ctx.getSharedPreferences(SHARED_PREFERENCES,
                Activity.MODE_PRIVATE);
        Editor e = s.edit();
        // The whole set replaces any earlier set under this key; entries are not merged.
        e.putStringSet(key, value);
        e.commit();
    }

    public static void putStringSetExtras(Context ctx, int key,
            Set<String> value) {
        SharedPreferences s = ctx.getSharedPreferences(SHARED_PREFERENCES,
                Activity.MODE_PRIVATE);
        Editor e = s.edit();
        e.putStringSet(ctx.getString(key), value);
        e.commit();
    }

    public static Set<String> getStringSetExtras(Context ctx, String key) {
        SharedPreferences s = ctx.getSharedPreferences(SHARED_PREFERENCES,
                Activity.MODE_PRIVATE);
        // Returns null when absent; per the SharedPreferences contract, the returned set must not
        // be modified.
        return s.getStringSet(key, null);
    }

    public static Set<String> getStringSetExtras(Context ctx, int key) {
        SharedPreferences s = ctx.getSharedPreferences(SHARED_PREFERENCES,
                Activity.MODE_PRIVATE);
        return s.getStringSet(ctx.getString(key), null);
    }

}
