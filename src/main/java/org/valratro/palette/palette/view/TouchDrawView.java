/*
 * Transparent overlay that records a stroke and shows it. Once the finger has been lifted and idle
 * for a while, it hands the recorded points to TransPointControl, if a listener is set, and wipes
 * the overlay. Touches on the UI thread draw into an off-screen bitmap through DrawFreeCurve and
 * append typed TouchPoints to pointList, and each touch asks the looper thread's handler to copy
 * the bitmap to the surface. A second thread polls the isUp, isMoving, isSended and time fields
 * written by the touch handler, and calls sendDraw once the idle gap has passed. Message 2 clears
 * the surface and replaces the bitmap and DrawFreeCurve, while other messages just redraw.
 */
package org.valratro.palette.palette.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.UtilTools;
import org.valratro.palette.palette.base.TouchPoint;
import org.valratro.palette.palette.control.TransPointControl;
import org.valratro.palette.palette.draw.DrawData;
import org.valratro.palette.palette.draw.DrawFreeCurve;
import org.valratro.palette.palette.listener.OnTouchDrawListener;

public class TouchDrawView extends SurfaceView implements SurfaceHolder.Callback {
    
    private static final String TAG = "TouchDrawView";
    private Context mContext;
    
    private SurfaceHolder mSurfaceHolder;
   
    private Paint drawPaint; // 画笔
    private Handler drawHandler; // 绘图Handler
    private int width, height;
    private int paletteX, paletteY;
    private Bitmap bgBMP;
    
    /**
     * isMoving, isUp and isSended are written on the UI thread by onTouchEvent and read by
     * SendDrawThread to decide when a stroke is finished.
     */
    private boolean isMoving = false;
    
    /**
     * Every touch event since the last send, in arrival order, each tagged as DOWN, MOVE or UP.
     */
    private List<TouchPoint> pointList = new ArrayList<TouchPoint>(); // 点集数据
    private List<TouchPoint> bezierPointList = new ArrayList<TouchPoint>(); // 处理后点集数据
    
    private static final int SEND_DISTANCE = 2000; // 发送间隔
    private static final int CHECK_DISTANCE = 1000;
    /**
     * Value of getCurrentTime at the last ACTION_UP; the idle gap before sending is measured from
     * it.
     */
    private long time;
    private boolean isUp = false;

    private OnTouchDrawListener touchDrawListener;
    private Bitmap drawBMP;
    private boolean isSended = false;
    
    private TransPointControl transPointControl;
    
    /**
     * Loop condition of SendDrawThread; cleared in surfaceDestroyed to let that thread finish.
     */
    private boolean couldSend = true; // 是否可以发送数据
    

    public TouchDrawView(Context context) {
        super(context);
        mContext = context;
        initParams();
    }

    public TouchDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initParams();
    }

    public TouchDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initParams();
    }
    
    private void initParams() {
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setKeepScreenOn(true);
        
        // Placing the surface above the window and giving it an alpha format lets cleared pixels
        // show the views underneath.
        setZOrderOnTop(true);
        mSurfaceHolder.setFormat(PixelFormat.RGBA_8888);

        // 设置该组件让其得到用户焦点
        setFocusable(true);// 设置是否使用 一个View 能够响应事件。
        setFocusableInTouchMode(true);// 设置 按下（KEY_DOWN）事件
        
        
        paletteX = 0;
        paletteY = 0;
        height = UtilTools.getScreenHeight(mContext);
        width = UtilTools.getScreenWidth(mContext);
        
        // Same landscape normalisation as elsewhere: 720x1280 becomes width 1280, height 720.
        if (height > width) {
            int temp = width;
            width = height;
            height = temp;
        }
        LogUtil.d(TAG, "HEIGHT:" + height + "\n" + "WIDTH:" + width);
        
        drawPaint = getPaint();
        
        drawBMP = Bitmap.createBitmap(width, height,
        		Bitmap.Config.ARGB_8888);
        
        bgBMP = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas temp = new Canvas(bgBMP);
        temp.drawColor(Color.WHITE);
        
        // All Bezier settings, anchor and screen size below are forwarded to this instance.
        transPointControl = TransPointControl.getInstanceOfTransPointControl();
        
        // The swapped, landscape dimensions are what TransPointControl receives.
        setScreenWidth(width);
        setScreenHeight(height);
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DrawThread drawThread = new DrawThread();
        drawThread.start();
        
        // Set before starting the thread so that a surface created again after destruction polls
        // again.
        couldSend = true;
        SendDrawThread sendDraw = new SendDrawThread();
        sendDraw.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // SendDrawThread notices this only after its current sleep ends.
        couldSend = false;
        if (drawHandler != null) {
            drawHandler.getLooper().quit();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (event.getRepeatCount() == 0) {
            }
            break;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private DrawData drawData;
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();
        
        // Any new touch rearms sending, so the next idle period after a lift sends again.
        isSended = false;
        
        Point point = new Point(x, y);
        
        // drawData is created lazily here, which also replaces the bitmap from initParams with a
        // fresh one.
        if (drawData == null) {
            createDrawData();
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            LogUtil.i(TAG, "按下" + x + "," + y);
            isMoving = false;
            isUp = false;
            drawData.downDraw(x, y);
            pointList.add(new TouchPoint("TOUCH_TYPE_DOWN", point));
            break;
        case MotionEvent.ACTION_UP:
            LogUtil.i(TAG, "抬起" + x + "," + y);
            isMoving = false;
            isUp = true;
            // Starts the idle countdown checked by SendDrawThread.
            time = UtilTools.getCurrentTime();
            pointList.add(new TouchPoint("TOUCH_TYPE_UP", point));
            break;
        case MotionEvent.ACTION_MOVE:
            LogUtil.i(TAG, "移动" + x + "," + y);
            isMoving = true;
            isUp = false;
            drawData.moveDraw(x, y);
            pointList.add(new TouchPoint("TOUCH_TYPE_MOVE", point));
            break;
        }
        // Before DrawThread has set the handler, the stroke is still drawn into the bitmap but
        // only appears on the next redraw.
        if (drawHandler != null) {
            drawHandler.sendEmptyMessage(1);
        }
        return true;
    }
    
    private List<TouchPoint> getTransPointList(List<TouchPoint> pointList) {
        
        return transPointControl.getTransPoint(pointList);
    }
    
    public void setBezierScaleValue(float value) {
        if (transPointControl != null) {
            transPointControl.setBezierScaleValue(value);
        }
    }
    
    public void setBezierMinCount(int count) {
        if (transPointControl != null) {
            transPointControl.setBezierMinCount(count);
        }
    }
    
    public void setBezierMinDistance(int distance) {
        if (transPointControl != null) {
            transPointControl.setBezierMinDistance(distance);
        }
    }
    
    /**
     * Only the anchor's x and y are copied, so later changes to the Point object have no effect.
     */
    public void setTouchAnchor(Point point) {
        if (transPointControl != null) {
            transPointControl.setAnchorX(point.x);
            transPointControl.setAnchorY(point.y);
        }
    }

    /**
     * 绘制画板内数据
     */
    private synchronized void draw(boolean isAnchor) {
        LogUtil.d(TAG, "draw--------------");
        try {
            Canvas canvas = mSurfaceHolder.lockCanvas();
            if (isAnchor) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // 清空画布
                createDrawData(); // 重新生成DrawData
            } else {
                canvas.drawBitmap(drawBMP, paletteX, paletteY, null);
            }
            
            mSurfaceHolder.unlockCanvasAndPost(canvas);
        } catch (Exception e) {
            LogUtil.e(TAG, "绘制错误--------");
            e.printStackTrace();
        }
    }
    
    class DrawThread extends Thread {
        @Override
        public void run() {
            Looper.prepare();
            // 新建一个Handler
            drawHandler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Only message value 2 wipes; the value 1 sent by touches just redraws.
                    draw(msg.what == 2 ? true : false);
                }
            };
            Looper.loop();
        }
    }
    
    class SendDrawThread extends Thread {
        @Override
        public void run() {
            while (couldSend) {
                try {
                    // Polls every SEND_DISTANCE / 2 = 1000 ms, so the idle check runs at most once
                    // a second.
                    Thread.sleep(SEND_DISTANCE / 2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                
                // Sends once per stroke: the last event must be an UP with no movement since, no
                // send yet since the last touch, and more than 2000 units of getCurrentTime
                // elapsed since that UP.
                if (!isSended && isUp && !isMoving && UtilTools.getCurrentTime() - time > SEND_DISTANCE)  {
                    isSended = true;
                    sendDraw(); 
                }
            }
        }
    } 
    
    public void setOnTouchDrawListener(OnTouchDrawListener l) {
        touchDrawListener = l;
    }
    
    /**
     * 发送绘制事件
     */
    private void sendDraw() {
        LogUtil.d(TAG, "发送绘制事件------------");
        if (touchDrawListener != null) {
            bezierPointList = getTransPointList(pointList);
            // The recorded points are dropped after conversion, so the next stroke starts with an
            // empty list.
            pointList.clear();
            bezierPointList.clear();
            // Asks the draw thread to wipe the overlay and start a new blank bitmap.
            drawHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 清空画板内容
     */
    private void clearCanvas() {
        // Replaces the bitmap and DrawFreeCurve only; the surface keeps its old content until the
        // next message redraws it.
        createDrawData();
    }
    
    /**
     * Returns a new Point built from the anchor values currently held by TransPointControl.
     */
    public Point getRefreshAnchor() {
        return new Point(transPointControl.getAnchorX(), transPointControl.getAnchorY());
    }
    
    private Paint getPaint() {
        Paint paint = new Paint();
        paint.setStrokeWidth(5);
        paint.setXfermode(null);
        paint.setColor(Color.BLACK);
        paint.setAlpha(255);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        
        return paint;
    }
    
    /**
     * Allocates a new transparent bitmap of landscape size and binds a new DrawFreeCurve to it, so
     * the next stroke starts on an empty page. The old bitmap and drawing state are simply
     * replaced.
     */
    private void createDrawData() {
        drawBMP = null;
        drawBMP = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas temp = new Canvas(drawBMP);
        temp.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // 清空画布
        if (drawData != null) {
            drawData = null;
        }
        drawData = new DrawFreeCurve(temp, drawPaint);
    }
    
    private void setScreenHeight(int height) {
        transPointControl.setScreenHeight(height);
    }
    
    private void setScreenWidth(int width) {
        transPointControl.setScreenWidth(width);
    }
}
