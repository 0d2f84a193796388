/*
 * Reads and writes single typed values in the app-private SharedPreferences file whose name is
 * given to the constructor. Every read returns the given default when the key is absent. Under the
 * SharedPreferences contract, reading a key as a different type than it was stored with throws
 * ClassCastException.
 */
package com.garvoto.quickbase.Base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store kept in the SharedPreferences file named by the store name.
 */
public class Rms {
	private SharedPreferences mPreferences;

	public Rms(Context context, String name) {
		mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public long readLong(String key, long def) {
		return mPreferences.getLong(key, def);
	}

	public void saveLong(String key, long value) {
		// commit writes the change before it returns, so a value saved here can be read back at
		// once.
		mPreferences.edit().putLong(key, value).commit();
	}

	public String readString(String key, String def) {
		return mPreferences.getString(key, def);
	}

	public void saveString(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}

	public int readInt(String key, int def) {
		return mPreferences.getInt(key, def);
	}

	public void saveInt(String key, int value) {
		mPreferences.edit().putInt(key, value).commit();
	}

	public boolean readBoolean(String key, boolean def) {
		return mPreferences.getBoolean(key, def);
	}

	public void saveBoolean(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}
}
