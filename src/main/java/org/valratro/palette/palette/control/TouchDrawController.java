/*
 * Records a teacher's freehand strokes. Touch events that pass TouchEventController are drawn on
 * an offscreen bitmap through DrawFreeCurve, and their raw coordinates are collected in a JSON
 * list, with a 9999,9999 pair marking each lift. A background thread wakes every second. Once a
 * stroke has ended and more than a second has passed with no new input, it swaps out the point
 * list, clears the bitmap and hands the batch to the listener. The touch handler and the sender
 * thread share the bitmap and list under synchronized(this). Call startDrawThread to begin sending
 * and releaseResources to stop the thread and free the bitmap.
 */
package org.valratro.palette.palette.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONArray;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.UtilTools;
import org.valratro.palette.palette.draw.DrawData;
import org.valratro.palette.palette.draw.DrawFreeCurve;
import org.valratro.palette.palette.listener.OnTouchDrawListener;

public class TouchDrawController {

    private static final String TAG = "TouchDrawController";
    private Context mContext;

    private OnTouchDrawListener touchDrawListener;

    /**
     * Offset of the bitmap on the view canvas. It is set to 0 and not changed anywhere shown.
     */
    private int paletteX, paletteY;

    private int width, height;

    private boolean isHScreen = false;//是否横屏标记符
    /**
     * Set to 2 in the constructor when landscape, so both touch coordinates and the bitmap are
     * halved.
     */
    private int screenScale = 1;//横屏状态下屏幕缩放系数，竖屏默认1

    private Bitmap touchBMP;
    private Canvas touchCanvas;

    private Paint drawPaint;

    private DrawData drawData;

    private TouchEventController touchEventController;

    /**
     * Position of the last accepted down or move, used to drop moves of under one pixel.
     */
    float oldX, oldY;

    private boolean isMoving = false;

    /**
     * Unscaled [x, y] float pairs of the current batch. sendDraw replaces it with a new list
     * rather than clearing it, so the list handed to the listener is not touched afterwards.
     */
    private JSONArray pointList = new JSONArray();

    /**
     * isUp, time and isSended are written by the touch handler and read by SendDrawThread to
     * decide when a batch is ready.
     */
    private boolean isUp = false;
    private long time;
    private boolean isSended = false;
    private Rect dst;


    /**
     * Milliseconds that must pass after a lift before the batch is sent.
     */
    private static final int SEND_DISTANCE = 1000;

    /**
     * 绘制控制器构造函数
     */
    public TouchDrawController(Context context, int width, int height, OnTouchDrawListener touchDrawListener, boolean isHScreen) {
        this.mContext = context;
        this.touchDrawListener = touchDrawListener;
        this.isHScreen = isHScreen;
        paletteX = 0;
        paletteY = 0;
        this.height = height;
        this.width = width;
        LogUtil.d(TAG, "HEIGHT:" + this.height + "\nWIDTH:" + this.width);
        drawPaint = getPaint();
        if (isHScreen) {
            screenScale = 2;
            dst = new Rect(paletteX, paletteY, this.width + paletteX, this.height + paletteY);
        } else {
            screenScale = 1;
        }
        // In landscape the bitmap is half size, for example 1920x1080 gives 960x540. draw()
        // stretches it back into dst. Odd sizes lose a pixel to integer division.
        touchBMP = Bitmap.createBitmap(this.width / screenScale, this.height / screenScale, Bitmap.Config.ARGB_8888);
        touchCanvas = new Canvas(touchBMP);

        drawData = new DrawFreeCurve(touchCanvas, drawPaint);

        // A shared singleton, so long-press state and thresholds are common to every
        // TouchDrawController.
        touchEventController = TouchEventController.getInstanceOfTouchEventController();
    }

    /**
     * 长按事件回调
     */
    public void onLongClickShowable(float x, float y) {
        if (touchDrawListener != null) {
            touchDrawListener.onLongClickListener(x, y);
        }
    }


    /**
     * 开启发送绘制存在周期的线程
     */
    public void startDrawThread() {
        // Each call starts another thread. couldSend is set first so the new loop does not exit at
        // once.
        couldSend = true;
        SendDrawThread sendDrawThread = new SendDrawThread();
        sendDrawThread.start();
    }


    /**
     * 释放掉绘制线程
     */

    public void releaseThread() {
        // The thread exits only at its next loop check, after its current one-second sleep
        // finishes.
        this.couldSend = false;
    }

    /**
     * 监听触摸事件
     */
    public boolean onTouchEvent(MotionEvent event) {

        // False only on the move that triggers a long press. That event is then neither drawn nor
        // recorded.
        boolean could = touchEventController.dispatchTouchEvent(event);
        if (could) {

            //相对于调色板的坐标

            float x = event.getX();
            float y = event.getY();

            // Any touch that gets here re-arms sending, so the next completed stroke can produce a
            // new batch.
            isSended = false;

            float[] point = new float[]{x, y};

            if (drawData == null) {
                drawData = new DrawFreeCurve(touchCanvas, drawPaint);
            }

            switch (event.getActionMasked()) {

                case MotionEvent.ACTION_DOWN:
                    synchronized (this) {
                    LogUtil.i(TAG, "按下" + x + "," + y);

                    oldX = x;
                    oldY = y;
                    isMoving = false;
                    isUp = false;

                    // The bitmap gets scaled coordinates, while pointList keeps the unscaled view
                    // coordinates.
                    drawData.downDraw(x / screenScale, y / screenScale);
                    pointList.add(point);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    LogUtil.i(TAG, "抬起" + x + "," + y);

                    isMoving = false;
                    isUp = true;

                    // Moment of the lift, which the sender thread compares against SEND_DISTANCE.
                    time = UtilTools.getCurrentTime();

                    synchronized (this) {
                    drawData.upDraw();
                    // Sentinel pair that separates strokes in the sent list.
                    float[] upPoint = new float[]{9999f, 9999f};
                    pointList.add(upPoint);
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    LogUtil.i(TAG, "移动" + x + "," + y);

                    // A move of under one pixel on both axes returns early. It is not drawn, not
                    // recorded, and onStartDraw is not called.
                    if (Math.abs(x - oldX) < 1 && Math.abs(y - oldY) < 1) {
                        return true;
                    }

                    oldX = x;
                    oldY = y;

                    isMoving = true;
                    isUp = false;

                    synchronized (this) {
                    drawData.moveDraw(x / screenScale, y / screenScale);
                    pointList.add(point);
                    }

                    break;

                default:
                    break;
            }

            // Called after every handled down, up or other action.
            touchDrawListener.onStartDraw();
        }

            // The event is always consumed, even when a long press suppressed drawing.
            return true;

    }


    /**
     * 线程控制布尔变量
     */
    private volatile boolean couldSend = true;

    /**
     * 发送绘制存在周期的线程
     */
    class SendDrawThread extends Thread{

        @Override
        public void run() {
            // Example: a lift at t=0 is checked on each one-second wake. The batch is sent at the
            // first wake where more than 1000 ms have elapsed, so roughly 1 to 2 s after the lift,
            // unless a new down or move clears isUp first.
            while (couldSend) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!isSended) {
                    if (isUp) {
                        if (!isMoving) {
                            if ((UtilTools.getCurrentTime() - time) > SEND_DISTANCE) {
                                // Set before sending so the same lift sends only once.
                                isSended = true;
                                sendDraw();
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 设置是否发送
     */
    public void setCouldSend(boolean couldSend){
        this.couldSend = couldSend;
    }

    /**
     * Landscape stretches the half-size bitmap into dst, a width x height rectangle at the palette
     * offset. Portrait draws it unscaled at the offset.
     */
    public void draw(Canvas canvas) {
        if (isHScreen) {
            canvas.drawBitmap(touchBMP,null,dst,null);
        }else {
            canvas.drawBitmap(touchBMP, paletteX, paletteY, null);
        }
    }

    private static final int CHECK_DISTANCE = 1000;

    /**
     * 绘制存在周期逻辑
     *
     */
    private void sendDraw() {
        LogUtil.d(TAG,"发送绘制事件------------");
        if (touchDrawListener != null) {
            JSONArray sendList;
            // The list swap and canvas clear happen under the same lock as touch drawing, so no
            // point is added to the batch being sent. It returns without sending once
            // releaseResources has recycled the bitmap.
            synchronized (this) {
                if (touchBMP == null) {
                    return;
                }
                sendList = pointList;
                pointList = new JSONArray();
                clearCanvas();
            }
            // The listener is called outside the lock, so the touch thread is not blocked while
            // the batch is handled.
            touchDrawListener.onSendDrawPoint(sendList);
            touchDrawListener.onStartDraw();
        }
    }

    /**
     * 清理画布
     */
    public void clearCanvas() {
        // CLEAR mode sets every pixel to transparent instead of painting a colour.
        Paint clr = new Paint();
        clr.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        touchCanvas.drawPaint(clr);
    }

    /**
     * Opaque black 2 px stroke with round caps and joins, used for every curve.
     */
    private Paint getPaint() {
        Paint paint = new Paint();
        paint.setStrokeWidth(2);//笔触宽带
        paint.setXfermode(null);

        paint.setColor(Color.BLACK);
        paint.setAlpha(255);

        paint.setAntiAlias(true);//抗锯齿
        paint.setDither(true);//防抖动
        paint.setStrokeCap(Paint.Cap.ROUND);//图形样式：圆弧形
        paint.setStrokeJoin(Paint.Join.ROUND);//圆弧风格


        paint.setStyle(Paint.Style.STROKE);  //空心
        return paint;
    }
    /**
     * The bitmap is recycled and nulled under the lock, so a concurrent sendDraw sees null and
     * returns. The sender thread is also told to stop.
     */
    public void releaseResources() {

        drawPaint = null;

        synchronized (this) {
            if (touchBMP != null) {
                touchBMP.recycle();
                touchBMP = null;
            }
        }
        dst = null;
        releaseThread();
        pointList.clear();
    }

}
