/*
 * A callback with one method, reload, that takes no arguments and returns nothing.
 */
package com.garvoto.quickbase.Listener;

public interface ReloadListener {
	void reload();
}
