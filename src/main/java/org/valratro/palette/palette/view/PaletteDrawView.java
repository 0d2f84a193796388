/*
 * Layout that hosts a TouchGraphicView inside its inflated frame and forwards calls to it.
 * addPaletteView creates that view from the screen and contact sizes, the role and the two ids.
 * Until then, every forwarding method does nothing, and setOnPaletteDrawListener logs an error.
 * drawReceive first parses incoming JSON into DrawActionPushData and then passes it on.
 */
package org.valratro.palette.palette.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;

import org.valratro.baseutil.LogUtil;
import org.valratro.palette.R;
import org.valratro.palette.palette.listener.OnPaletteDrawListener;
import org.valratro.palette.palette.queue.DrawActionPushData;

/**
 * 画板绘图的基础布局
 */

public class PaletteDrawView extends RelativeLayout {

    private static final String TAG = "PaletteDrawView";

    private Context ctx;

    // 触摸的画图View
    private TouchGraphicView mGraphicView;

    // 根布局
    private FrameLayout frameLayout;

    // 根布局和View的状态的标识
    public static final int TOOLS_TOUCH = 1;
    public static final int TOOLS_HIGH_LIGHT = 2;
    public static final int TOOLS_ERASER = 3;
    public static final int TOOLS_PEN = 4;
    public static final int TOOLS_UPLOAD = 5;
    public static final int TOOLS_ADD_CANVAS = 6;


    /**
     * constructor
     *
     * @param context activity or context
     */
    public PaletteDrawView(Context context) {
        super(context);
        ctx = context;
        initView();
    }

    /**
     * constructor
     *
     * @param context activity or context
     * @param attrs   attrs
     */
    public PaletteDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        initView();
    }

    /**
     * constructor
     *
     * @param context      activity or context
     * @param attrs        attrs
     * @param defStyleAttr attr
     */
    public PaletteDrawView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ctx = context;
        initView();
    }

    private void initView() {
        // Inflated into this view; the frame found below is the parent for the graphic view.
        LayoutInflater.from(ctx).inflate(R.layout.palette_draw_view, this);

        frameLayout = (FrameLayout) findViewById(R.id.palette_draw_layout);

    }

    /**
     * Creates a new graphic view on each call and adds it to the frame; a second call adds another
     * child while the field keeps only the newest.
     */
    public void addPaletteView(int screenWidth, int screenHeight, int contactWidth,
                               int contactHeight, String role, String roomID, String answerID) {
        mGraphicView = new TouchGraphicView(ctx,
                screenWidth, screenHeight, contactWidth, contactHeight, role, roomID, answerID);
        frameLayout.addView(mGraphicView);
    }

    /**
     * This method and each one below it checks for a graphic view first, so nothing happens before
     * addPaletteView.
     */
    public void setAnchor(Point p) {
        if (mGraphicView != null) {
            mGraphicView.setAnchor(p);
        }

    }

    public void setIsTouchable(boolean b) {
        if (mGraphicView != null) {
            mGraphicView.setIsTouchable(b);
        }
    }

    /**
     * addTouchView and exitTouch switch the same edit-touch flag, to true and to false.
     */
    public void addTouchView() {
        if (mGraphicView != null) {
            mGraphicView.setEditTouchable(true);
        }
    }

    /**
     * penPicPath is passed on unchanged.
     */
    public void changeToPenState(int penPicPath) {
        if (mGraphicView != null) {
            mGraphicView.changeToPenState(penPicPath);
        }

    }

    public void loadImage(Context context, String path) {
        if (mGraphicView != null) {
            mGraphicView.loadImage(context, path);
        }

    }

    /**
     * The JSON is logged and parsed even when no graphic view exists; malformed input makes
     * fastjson throw from this method.
     */
    public void drawReceive(String s) {
        LogUtil.d(TAG, "JSON----" + s);
        DrawActionPushData da = JSON.parseObject(s,
                DrawActionPushData.class);
        if (mGraphicView != null) {
            mGraphicView.drawReceive(da);
        }

    }

    public void deleteDraw() {
        if (mGraphicView != null) {
            mGraphicView.deletePath();
        }
    }

    public void drawBlank() {
        if (mGraphicView != null) {
            mGraphicView.drawBlank();
        }
    }

    public void exitTouch() {
        if (mGraphicView != null) {
            mGraphicView.setEditTouchable(false);
        }
    }

    /**
     * 关闭画板
     */
    public void setEditClose() {
        // setEditClose, setEditMini and setEditContinue only forward the call.
        if (mGraphicView != null) {
            mGraphicView.setEditClose();
        }

    }

    /**
     * 画板缩小
     */
    public void setEditMini() {
        if (mGraphicView != null) {
            mGraphicView.setEditMini();
        }
    }

    /**
     * 画板恢复正常
     */
    public void setEditContinue() {
        if (mGraphicView != null) {
            mGraphicView.setEditContinue();
        }
    }

    public void selectLeft() {
        if (mGraphicView != null) {
            mGraphicView.selectLeft();
        }
    }

    public void selectRight() {
        if (mGraphicView != null) {
            mGraphicView.selectRight();
        }
    }

    /**
     * Must be called after addPaletteView; otherwise the listener is dropped and an error is
     * logged.
     */
    public void setOnPaletteDrawListener(OnPaletteDrawListener listener) {
        if (mGraphicView != null) {
            mGraphicView.setOnPaletteDrawListener(listener);
        } else {
            LogUtil.e(TAG, "mGraphicView为null");
        }
    }

    /**
     * 释放画图相关缓存资源
     */
    public void releaseResources() {
        // Releases through the graphic view; the frame keeps the view as its child.
        if (mGraphicView != null) {
            mGraphicView.releaseResources();
        }
    }

    /**
     * 清除画布
     */
    public void clrCanvas() {
        if (mGraphicView != null) {
            mGraphicView.clrCanvas();
        }
    }

    public void refreshCanvas() {
        if (mGraphicView != null) {
            mGraphicView.refreshCanvas();
        }
    }

}
