/*
 * Static holder that creates, moves and removes two overlay windows, the tool button and the
 * anchor, through one cached WindowManager. Each create method builds its view only once, gives it
 * LayoutParams, adds it and then positions it, so a repeated create only repositions. Remove
 * methods stop the view's animation, detach it and clear the reference, so the next create builds
 * a new view. The refresh and size methods forward to the anchor and do nothing, or return 0, when
 * it is absent.
 */
package org.valratro.palette.palette.floatview;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.WindowManager;

import org.valratro.palette.palette.queue.DrawActionPushData;

public class FloatWindowManager {

    private static final String     TAG                  = "FloatWindowManager";
    public static String            uid;
    public static int               width;
    public static int               height;

    private static FloatToolsView   floatToolsView;
    private static FloatAnchorView  floatAnchorView;

    private static WindowManager.LayoutParams anchorWindowParams;
    private static WindowManager.LayoutParams floatWindowParams;
    private static WindowManager    mWindowManager;

    /**
     * Positions the button's top-left at (screen width, screen height) of the current display
     * size.
     */
    public static void createFloatToolsWindow(Context context, OnFloatViewListener listener) {
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // Params are created once and never cleared on remove, so a re-created window starts from
        // params the old view already moved.
        if (floatToolsView == null) {
            floatToolsView = new FloatToolsView(context, listener);
            if (floatWindowParams == null) {
                floatWindowParams = new WindowManager.LayoutParams();
                // System alert windows show above other apps and need the overlay permission.
                floatWindowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; // 系统提示类型,重要
                floatWindowParams.format = 1;
                // Not focusable and not touch-modal, so touches outside the small window reach
                // what lies beneath and the window takes no key focus.
                floatWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                floatWindowParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
                // 以屏幕左上角为原点，设置x、y初始值
                floatWindowParams.x = screenWidth;
                floatWindowParams.y = screenHeight;
                // 设置悬浮窗口长宽数据
                floatWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                floatWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            // setParams must come before addView and any position update, since the view writes
            // into these params.
            floatToolsView.setParams(floatWindowParams);
            windowManager.addView(floatToolsView, floatWindowParams);
        }

        floatToolsView.updateViewPosition(screenWidth, screenHeight);

    }

    public static void createFloatAnchorWindow(Context context, OnFloatViewListener listener) {
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (floatAnchorView == null) {
            // Constructing the anchor already calls the listener with (0,0) and starts its blink.
            floatAnchorView = new FloatAnchorView(context, listener);
            if (anchorWindowParams == null) {
                anchorWindowParams = new WindowManager.LayoutParams();
                anchorWindowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; // 系统提示类型,重要
                anchorWindowParams.format = 1;
                anchorWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                anchorWindowParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
                // 以屏幕左上角为原点，设置x、y初始值
                anchorWindowParams.x = 0;
                anchorWindowParams.y = 0;
                // 设置悬浮窗口长宽数据
                anchorWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                anchorWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }

            floatAnchorView.setParams(anchorWindowParams);
            windowManager.addView(floatAnchorView, anchorWindowParams);
        }

        // Goes through the anchor's Handler, so the listener is told (0,0) again once the layout
        // is applied.
        floatAnchorView.setInitLocation(0, 0);
    }

    /**
     * 将小悬浮窗口从屏幕上移除。
     *
     * @param context
     */
    public static void removeFloatToolsWindow(Context context) {
        if (floatToolsView != null) {
            WindowManager windowManager = getWindowManager(context);
            // Stops the animation before detaching, and clearing the field lets the next create
            // build a fresh view.
            floatToolsView.releaseUseResource();
            windowManager.removeView(floatToolsView);
            floatToolsView = null;
        }
    }

    public static void removeFloatAnchorWindow(Context context) {
        if (floatAnchorView != null) {
            WindowManager windowManager = getWindowManager(context);
            floatAnchorView.releaseUseResource();
            windowManager.removeView(floatAnchorView);
            floatAnchorView = null;
        }
    }

    /**
     * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
     *
     * @param context
     *            必须为应用程序的Context.
     * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
     */
    private static WindowManager getWindowManager(Context context) {
        // Cached from the first context passed in and shared by both windows, so later contexts
        // are ignored.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    public static void changeToMsgReceive(boolean on) {

        if (floatToolsView != null) {
            floatToolsView.changeToMsgReceive(on);
        }
    }

    /**
     * true only when neither window is showing.
     */
    public static boolean isWindowDisppear() {
        return floatToolsView == null && floatAnchorView == null;
    }

    public static void refreshAnchorLocation(int x, int y) {
        if (floatAnchorView != null) {
            // Anchor moves requested from code go through its Handler and end with a listener
            // callback.
            floatAnchorView.updateViewPosition(x, y);
        }
    }

    public static void refreshAnchorLocationDependServer(DrawActionPushData pushdata) {
    }

    public static void refreshAnchorLocation(Point anchor) {
        if (floatAnchorView != null) {
            floatAnchorView.updateViewPosition(anchor.x, anchor.y);
        }

    }

    public static float getAnchorWidth() {
        // 0 when no anchor exists.
        return floatAnchorView != null ? floatAnchorView.getAnchorWidth() : 0;
    }

    public static float getAnchorHeight() {
        return floatAnchorView != null ? floatAnchorView.getAnchorHeight() : 0;
    }

    public static void refreshAnchorLocation(boolean flag) {
        if (floatAnchorView != null) {
            // Shifts the anchor 80 px right for true or left for false.
            floatAnchorView.updateViewPositionFlag(flag);
        }
    }
}
