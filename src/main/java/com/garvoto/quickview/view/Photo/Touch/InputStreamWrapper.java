package com.garvoto.quickview.view.Photo.Touch;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Buffered stream that tells a listener how much of a known total has been read.
 */
public class InputStreamWrapper extends BufferedInputStream {

	/**
	 * Called on the reading thread, once per successful read, so listeners must marshal to the UI
	 * themselves.
	 */
	public interface InputStreamProgressListener {
		/** progressValue is the share read, 0 to 1 (0 while the total is unknown). */
		void onProgress(float progressValue, long bytesLoaded, long bytesTotal);
	}

	private final long mTotal;
	private long mLoaded;
	private InputStreamProgressListener mListener;

	/** totalLen is -1 when unknown. */
	public InputStreamWrapper(InputStream in, int bufSize, long totalLen) {
		super(in, bufSize);
		mTotal = totalLen;
	}

	public void setProgressListener(InputStreamProgressListener listener) {
		mListener = listener;
	}

	@Override
	public synchronized int read() throws IOException {
		// -1 means end of stream and is not counted.
		int b = super.read();
		if (b >= 0) {
			loaded(1);
		}
		return b;
	}

	@Override
	public synchronized int read(byte[] buffer, int offset, int count) throws IOException {
		// A return of -1 (end) or 0 adds nothing. FilterInputStream's read(byte[]) goes through
		// this method, so it is counted too.
		int n = super.read(buffer, offset, count);
		if (n > 0) {
			loaded(n);
		}
		return n;
	}

	private void loaded(int n) {
		mLoaded += n;
		if (mListener != null) {
			// Example: 512 of 2048 bytes gives 0.25.
			mListener.onProgress(mTotal > 0 ? (float) mLoaded / mTotal : 0f, mLoaded, mTotal);
		}
	}
}
