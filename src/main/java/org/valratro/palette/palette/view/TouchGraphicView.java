/*
 * Hosts the drawing board on a SurfaceView and does all painting on a separate looper thread, not
 * the UI thread. Creating the surface starts that thread and the controller's own thread.
 * Destroying the surface quits the thread's Looper. Touches, tool changes and pushed drawing data
 * go straight to PaletteController. The controller asks for frames through the listener, which
 * posts message 1 (whole board) or 2 (editable board) to drawHandler. Each message locks the
 * surface, paints the tiled background, lets the controller draw and posts the frame.
 * releaseResources stops further painting.
 */
package org.valratro.palette.palette.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.valratro.baseutil.LogUtil;
import org.valratro.palette.R;
import org.valratro.palette.palette.control.PaletteController;
import org.valratro.palette.palette.listener.OnPaletteControlListener;
import org.valratro.palette.palette.listener.OnPaletteDrawListener;
import org.valratro.palette.palette.queue.DrawActionPushData;

/**
 * 画板的SurfaceView，在独立线程中完成绘制
 */
public class TouchGraphicView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "TouchGraphicView";

    /**
     * Tool codes understood by changeToPenState; several of them map to the same controller mode.
     */
    public static final int TOOLS_TOUCH = 1;
    public static final int TOOLS_HIGH_LIGHT = 2;
    public static final int TOOLS_ERASER = 3;
    public static final int TOOLS_PEN = 4;
    public static final int TOOLS_UPLOAD = 5;
    public static final int TOOLS_ADD_CANVAS = 6;

    private PaletteController paletteController;

    // 首次绘制的标志
    private boolean isFirst = true;
    private boolean isFirstBg = true;

    private boolean isTouchable = false;
    private boolean editTouchable = false;

    /**
     * 屏幕宽度
     */
    private int width;

    /**
     * 屏幕高度
     */
    private int height;

    /**
     * 每个画布容纳的联系人宽
     */
    private int contactWidth;

    /**
     * 每个画板容纳的联系人高
     */
    private int contactHeight;

    public SurfaceHolder mSurfaceHolder;
    /**
     * Created on DrawSendThread, so it stays null until the first surfaceCreated; every redraw
     * request goes through it and is handled on that thread.
     */
    private Handler drawHandler;
    private Context ctx;

    private String role;
    private String roomID;
    private String answerID;

    /**
     * Decoded once in initParams and used only as the repeating shader of bgPaint.
     */
    private Bitmap bgBMP;
    private Paint bgPaint;

    // 是否释放资源
    private boolean isReleased = false;

    /**
     * Fields are assigned before initParams, so the controller is built with these sizes and ids;
     * the shorter constructors leave the sizes at zero and role, roomID and answerID null when the
     * controller is created.
     */
    public TouchGraphicView(Context context, int screenWidth, int screenHeight, int contactWidth, int contactHeight, String role, String roomID,
                            String answerID) {
        super(context);
        ctx = context;

        this.width = screenWidth;
        this.height = screenHeight;

        this.contactWidth = contactWidth;
        this.contactHeight = contactHeight;

        this.role = role;
        this.roomID = roomID;
        this.answerID = answerID;
        initParams();
    }

    public TouchGraphicView(Context context) {
        super(context);
        ctx = context;
        initParams();
    }

    public TouchGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        initParams();
    }

    public TouchGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ctx = context;
        initParams();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Runs each time the surface is created again, so each new surface gets a fresh draw
        // thread.
        startThread();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseThread();
    }

    /**
     * Builds the surface callback, background paint and controller; every constructor calls it
     * once after its own fields are set.
     */
    private void initParams() {

        // 初始化画板
        mSurfaceHolder = getHolder();
        // Registering this view is what ties thread start and stop to the surface lifecycle.
        mSurfaceHolder.addCallback(this);
        // 屏幕保持长亮
        mSurfaceHolder.setKeepScreenOn(true);

        bgBMP = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.canvas_bg);
        // REPEAT in both directions tiles the bitmap across the whole canvas instead of stretching
        // it.
        BitmapShader bitmapShader = new BitmapShader(bgBMP, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bgPaint = new Paint();
        bgPaint.setShader(bitmapShader);
        bgPaint.setAntiAlias(true);

        paletteController = new PaletteController(ctx, width, height, contactWidth, contactHeight, role, roomID, answerID);
        paletteController.setOnPaletteControlListener(paletteControlListener);
        // Called after the controller exists, so the flag is forwarded to it rather than only
        // logged.
        setIsTouchable(true);
    }

    /**
     * The view's thread and the controller's thread are started together on every surfaceCreated.
     */
    private void startThread() {
        new DrawSendThread().start();
        paletteController.startThread();
    }

    /**
     * Sets isFirst again, so the thread started by a later surfaceCreated draws the board on the
     * new surface (after another screen, such as the crop screen, covered it). The existing Looper
     * is quit.
     */
    private void releaseThread() {
        isFirst = true;
        if (drawHandler != null) {
            drawHandler.getLooper().quit();
        }
    }

    /**
     * Synchronized with drawEditable, so the two never paint into the surface at once. A null
     * canvas from lockCanvas, which happens when the surface is not ready, ends in the catch and
     * is only logged, so the looper keeps running.
     */
    private synchronized void draw() {
        if (!isReleased) {
            try {
                Canvas mCanvas = mSurfaceHolder.lockCanvas();
                // The filter clears no flags and adds anti-aliasing and bitmap filtering to every
                // paint used on this canvas.
                mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                // The tiled background is painted first on each frame, so the controller always
                // draws over a fully cleared board.
                mCanvas.drawPaint(bgPaint);
                paletteController.draw(mCanvas);
                mSurfaceHolder.unlockCanvasAndPost(mCanvas);
            } catch (Exception e) {
                LogUtil.e(TAG, "绘制错误----draw----");
                e.printStackTrace();
            }

        }

    }

    /**
     * Same frame sequence as draw but uses the controller's editable rendering; reached through
     * message 2.
     */
    private synchronized void drawEditable() {
        if (!isReleased) {
            try {
                Canvas mCanvas = mSurfaceHolder.lockCanvas();
                mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                mCanvas.drawPaint(bgPaint);
                paletteController.drawEditable(mCanvas);
                mSurfaceHolder.unlockCanvasAndPost(mCanvas);
            } catch (Exception e) {
                LogUtil.e(TAG, "绘制错误---drawEditable-----");
                e.printStackTrace();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 触摸事件交给画板控制器处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        paletteController.onTouchEvent(event);
        // Returning true claims the whole gesture, so the controller also gets the later move and
        // up events.
        return true;
    }

    public boolean isTouchable() {
        return isTouchable;
    }

    /**
     * Sets this view's focus state and the controller's touch flag from the same value.
     */
    public void setIsTouchable(boolean isTouchable) {
        this.isTouchable = isTouchable;
        setFocusable(isTouchable);
        setFocusableInTouchMode(isTouchable);
        if (paletteController != null) {
            paletteController.setIsTouchable(isTouchable);
        } else {
            LogUtil.e(TAG, "paletteController为null");
        }
    }

    public boolean isEditTouchable() {
        return editTouchable;
    }

    public void setEditTouchable(boolean editTouchable) {
        // For the student role the flag is forced to false and the controller is left untouched;
        // other roles forward it and either open touch or exit touch.
        if (role.equals("student")) {
            this.editTouchable = false;
        } else {
            this.editTouchable = editTouchable;
            paletteController.setEditTouchable(editTouchable);
            if (editTouchable) {
                paletteController.openTouch();
            } else {
                exitTouch();
            }
        }
    }

    public void selectLeft() {
        paletteController.selectLeft();
    }

    public void selectRight() {
        paletteController.selectRight();
    }

    /**
     * 接收推送过来的画板绘制数据
     */
    public void drawReceive(DrawActionPushData drawActionPushData) {
        paletteController.drawReceive(drawActionPushData);
    }

    public void setOnPaletteDrawListener(OnPaletteDrawListener onPaletteDrawListener) {
        paletteController.setOnPaletteDrawListener(onPaletteDrawListener);
    }

    public void changeToPenState(int state) {
        // Unknown codes match no case and change nothing; TOOLS_TOUCH, TOOLS_PEN and TOOLS_UPLOAD
        // all select the pen.
        switch (state) {
            case TOOLS_TOUCH:
                LogUtil.d(TAG, "TOOLS_TOUCH");
                paletteController.changeToPen();
                break;
            case TOOLS_HIGH_LIGHT:
                LogUtil.d(TAG, "TOOLS_HIGH_LIGHT");
                paletteController.changeToHighLight();
                break;
            case TOOLS_ERASER:
                LogUtil.d(TAG, "TOOLS_ERASER");
                paletteController.changeToEraser();
                break;
            case TOOLS_PEN:
                LogUtil.d(TAG, "TOOLS_PEN");
                paletteController.changeToPen();
                break;
            case TOOLS_UPLOAD:
                LogUtil.d(TAG, "TOOLS_UPLOAD");
                paletteController.changeToPen();
                break;
            case TOOLS_ADD_CANVAS:
                LogUtil.d(TAG, "TOOLS_ADD_CANVAS");
                paletteController.changeToAddCanvas();
                break;
        }
    }

    public void deletePath() {
        paletteController.deletePath();
    }

    public void drawBlank() {
        paletteController.drawBlank();
    }

    public void exitTouch() {
        paletteController.exitTouch();
    }

    public void loadImage(Context ctx, String mPath) {
        paletteController.loadImage(ctx, mPath);
    }

    public void setEditClose() {
        paletteController.setEditClose();
    }

    public void setEditMini() {
        paletteController.setEditMini();
    }

    public void setEditContinue() {
        paletteController.setEditContinue();
    }

    public void setAnchor(Point anchor) {
        paletteController.setTouchAnchor(anchor);
    }

    /**
     * 释放资源
     */
    public void releaseResources() {
        // The flag is set first, so draw messages that are already running or queued paint
        // nothing; pending messages are then removed.
        isReleased = true;
        clrHandler();
        paletteController.releaseResources();
    }

    /**
     * Removes only queued redraws of both kinds; a frame already being painted is not stopped.
     */
    public void clrHandler() {
        if (drawHandler != null) {
            drawHandler.removeMessages(1);
            drawHandler.removeMessages(2);
        }
    }

    public void clrCanvas() {
        if (paletteController != null) {
            paletteController.clrCanvas();
        }
    }

    /**
     * Does nothing until the first surface exists and the draw thread has created the handler.
     */
    public void refreshCanvas() {
        if (drawHandler != null) {
            drawHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Owns the Looper that every drawHandler message runs on.
     */
    class DrawSendThread extends Thread {
        @Override
        public void run() {
            // The Looper must be prepared before the Handler below can be bound to this thread.
            Looper.prepare();

            drawHandler = new Handler(Looper.myLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            draw();
                            break;
                        case 2:
                            drawEditable();
                            break;
                    }
                }

            };

            // Posts the initial frame once for each new surface.
            if (isFirst == true) {
                // Cleared here and set again by releaseThread, so only the first thread started
                // for a surface posts this initial full frame.
                isFirst = false;
                drawHandler.sendEmptyMessage(1);
            }

            // Blocks until releaseThread quits the Looper when the surface is destroyed.
            Looper.loop();
        }
    }

    /**
     * Lets the controller request frames using the same message codes the handler switches on.
     */
    private OnPaletteControlListener paletteControlListener = new OnPaletteControlListener() {

        @Override
        public void onStartDraw(int msgWhat) {
            // msgWhat is handled only when it is 1 or 2; other values are ignored by the handler.
            if (drawHandler != null) {
                drawHandler.sendEmptyMessage(msgWhat);
            }
        }

        @Override
        public void onStartDraw(int msgWhat, String canvasId) {
        }

    };

}
