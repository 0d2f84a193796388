package com.garvoto.imageLoader.UniversalImageLoader.Core.Assist;

/**
 * Why an image failed to load; the cause is never null.
 */
public class FailReason {
	private final Throwable cause;

	public FailReason(String type, Throwable cause) {
		// With no cause, an exception whose message is the type takes its place, so getCause never
		// returns null.
		this.cause = cause != null ? cause : new Exception(type);
	}

	public Throwable getCause() {
		return cause;
	}
}
