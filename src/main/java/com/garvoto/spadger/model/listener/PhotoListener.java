/*
 * Single no-argument callback, takePhoto, for whoever implements this interface.
 */
package com.garvoto.spadger.model.listener;

public interface PhotoListener {
	void takePhoto();
}
