package com.garvoto.spadger.control;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down once a second on the main thread: onChangeTime with the seconds left, then
 * onComplete.
 */
public class TimeController {

	private Handler handler = new Handler(Looper.getMainLooper());

	public interface TimeListener {
		void onComplete();

		void onChangeTime(int time);
	}

	/**
	 * Example: checkTime(3) reports 3 at once, 2 after 1 s, 1 after 2 s, then onComplete at 3 s. A
	 * time of 1 or less completes after 1 s.
	 */
	public void checkTime(final int time, final TimeListener listener) {
		listener.onChangeTime(time);
		handler.postDelayed(new Runnable() {
			private int left = time;

			@Override
			public void run() {
				left--;
				if (left > 0) {
					listener.onChangeTime(left);
					handler.postDelayed(this, 1000);
				} else {
					listener.onComplete();
				}
			}
		}, 1000);
	}
}
