/*
 * Detects long presses in raw touch events and tells the caller whether an event should still be
 * drawn. It remembers where and when the last press went down. A move that stays within
 * longClickDistance pixels on both axes for longer than longClickTime milliseconds fires the
 * listener once and reports the event as not dispatchable. One shared instance holds this
 * per-press state, which each down resets. The listener must be set before a long press occurs.
 */
package org.valratro.palette.palette.control;

import android.view.MotionEvent;

import org.valratro.baseutil.LogUtil;
import org.valratro.palette.palette.listener.OnTouchLongClickListener;

public class TouchEventController {

    private static final String TAG = "TouchEventController";

    private float downX, downY;
    /**
     * True once a long press has fired or the finger has left the radius. Either way, no long
     * press is detected again until the next down.
     */
    private boolean longClicked = false;
    private int longClickDistance = 10;
    private OnTouchLongClickListener touchLongClickListener;
    private long longClickTime = 1000;
    private long downTime;

    private TouchEventController() {

    }

    public static TouchEventController getInstanceOfTouchEventController() {
        return TouchEventControllerHolder.instance;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean dispatchable = true;

        long time = event.getEventTime();
        float tempX = event.getX();
        float tempY = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.d(TAG, "ACTION_DOWN");
                downTime = time;
                downX = tempX;
                downY = tempY;
                longClicked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.d(TAG, "ACTION_MOVE");
                // Example: down at (100,100) and a move to (111,100) gives 11 > 10, so this press
                // can no longer become a long press.
                if (Math.abs(tempX - downX) > longClickDistance || Math.abs(tempY - downY) > longClickDistance) {
                    longClicked = true;
                }

                // Example: a move to (105,104) 1200 ms after the down fires with the down
                // position. Detection runs only on move events, and an offset of exactly 10
                // neither cancels nor qualifies.
                if (!longClicked && (Math.abs(tempX - downX) < longClickDistance) && (Math.abs(tempY - downY) < longClickDistance) && ((time - downTime) > longClickTime)) {
                    longClicked = true;
                    LogUtil.d(TAG, "长按事件");
                    dispatchable = false;
                    touchLongClickListener.onTouchLongClickListener(downX, downY);
                }
                break;
            default:
                break;
        }

        return dispatchable;
    }

    public void setOnTouchLongClickListener(OnTouchLongClickListener onTouchLongClickListener) {
        this.touchLongClickListener = onTouchLongClickListener;
    }

    /**
     * Changes the radius for every user of the shared instance.
     */
    public void setMinLongClickDistance(int distance) {
        this.longClickDistance = distance;
    }

    public void setLongClickTime(long longClickTime) {
        this.longClickTime = longClickTime;
    }


    private static class TouchEventControllerHolder {
        private static final TouchEventController instance = new TouchEventController();
    }
}
