/*
 * Shows one bitmap over a tiled background on a SurfaceView, lets one finger pan it and two
 * fingers pinch-scale it, and draws on a separate looper thread. initParams fixes a landscape,
 * screen-sized canvas, fills the background from a repeating tile and takes the starting size from
 * the source bitmap. Touch handling on the UI thread updates the offset and size fields and posts
 * an empty message. The handler on DrawSendThread then calls draw, which scales the source, places
 * it on a fresh layer and posts the background plus that layer to the surface. The thread runs
 * from surfaceCreated until surfaceDestroyed quits its looper.
 */
package org.valratro.palette.palette.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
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
import org.valratro.baseutil.UtilTools;
import org.valratro.palette.R;
import org.valratro.palette.palette.draw.DrawData;

/**
 * 可编辑图片
 */

public class EditableImage extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "EditableImage";

    private Context mContext;

    /**
     * Built once in initParams at screen size and drawn under every frame.
     */
    private Bitmap backgroundBMP; // 背景图片
    /**
     * Recreated on each draw; it holds only the scaled image at its offset and is transparent
     * elsewhere.
     */
    private Bitmap graphicBMP;    // 绘制图片
    /**
     * Source that draw scales to currentWidth by currentHeight on every frame.
     */
    private Bitmap srcBitmap;     // 可编辑图片原始图片
    private Bitmap bgBMP;         // 背景
    /**
     * Scaled copy of srcBitmap made anew in each draw.
     */
    private Bitmap tempBmp;

    /**
     * Landscape screen size, because initParams swaps the values so that width is at least height.
     */
    private int width;
    private int height;
    private int paletteX;
    private int paletteY;

    /**
     * Top-left offset of the image inside graphicBMP, changed by one-finger drags.
     */
    private int currentPaletteX;
    private int currentPaletteY;
    /**
     * Displayed image size, kept between 300 and the source size by refreshScaleDraw.
     */
    private int currentWidth;
    private int currentHeight;
    private int srcWidth;
    private int srcHeight;
    private float whScale; // 宽高比例
    private float srcWhScale; // 宽高比例

    private  int pointerNum;
    private float pointerFirstDownX;
    private float pointerFirstDownY;
    private float pointerFirstCurrentX;
    private float pointerFirstCurrentY;
    private float pointerSecondDownX;
    private float pointerSecondDownY;
    private float pointerSecondCurrentX;
    private float pointerSecondCurrentY;

    /**
     * pointersDistance is the finger spacing when the second finger went down, currentDistance is
     * the spacing on the latest move, and scale is the factor last applied.
     */
    private double pointersDistance;
    private double currentDistance;
    private double scale;

    private DrawData imageDrawData;

    /**
     * Handler on the DrawSendThread looper; it is null until that thread has run, so touches
     * before then only change fields.
     */
    private Handler imageHandler;
    private Handler receiveHandler;

    private SurfaceHolder mSurfaceHolder;

    /**
     * Lets the first handler after each surface creation post one initial draw; surfaceDestroyed
     * resets it.
     */
    private boolean isFirst = true;

    /**
     * constructor
     * @param context activity or context
     */
    public EditableImage(Context context) {
        super(context);
        mContext = context;
        initParams();
    }

    /**
     * constructor
     * @param context activity or context
     * @param attrs attrs
     * @param defStyle attr
     */
    public EditableImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initParams();
    }

    /**
     * constructor
     * @param context activity or context
     * @param attrs attrs
     */
    public EditableImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initParams();
    }


    /**
     * 初始化布局
     */
    private void initParams() {

        // Registering the callback ties the drawing thread's start and stop to the surface
        // lifecycle.
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);

        height = UtilTools.getScreenHeight(mContext);
        width = UtilTools.getScreenWidth(mContext);

        // For example, a 1080 x 1920 portrait screen becomes width 1920 and height 1080.
        if (height > width) {
            int temp = width;
            width = height;
            height = temp;
        }

        whScale = width / (float)height;

        paletteX = 0;
        paletteY = 0;

        currentPaletteX = paletteX;
        currentPaletteY = paletteY;

        graphicBMP = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);

        bgBMP = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.canvas_bg);

        backgroundBMP = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);

        // REPEAT on both axes tiles the resource across the whole bitmap, and drawPaint fills
        // every pixel with that pattern.
        BitmapShader bitmapShader = new BitmapShader(bgBMP, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        Canvas canvas = new Canvas(backgroundBMP);
        Paint paint = new Paint();
        paint.setShader(bitmapShader);
        canvas.drawPaint(paint);

        srcBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.chaoren);
        // Only the sizes are set here; srcBitmap was assigned on the line above.
        setEditableImage(srcBitmap);
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each new surface gets a new looper thread, and the first frame is drawn from that
        // thread.
        new DrawSendThread().start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isFirst = true;
        if (imageHandler != null) {
            // Quitting the looper makes Looper.loop return, which ends DrawSendThread.
            imageHandler.getLooper().quit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only pointer indices 0 and 1 are read below, so any further finger only changes this
        // count.
        pointerNum = event.getPointerCount();

        float tempX = event.getX();
        float tempY = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pointerFirstDownX = tempX;
                pointerFirstDownY = tempY;
                break;

            // The pinch baseline is the spacing between the first finger's current position and
            // the second finger's landing point.
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerFirstCurrentX = event.getX(0);
                pointerFirstCurrentY = event.getY(0);
                pointerSecondDownX = event.getX(1);
                pointerSecondDownY = event.getY(1);
                setPointersDistance();
                break;

            case MotionEvent.ACTION_MOVE:
                if (pointerNum > 1) {
                    pointerFirstCurrentX = event.getX(0);
                    pointerFirstCurrentY = event.getY(0);
                    pointerSecondCurrentX = event.getX(1);
                    pointerSecondCurrentY = event.getY(1);
                    refreshScaleDraw();
                }
                // With one finger, the pan step is measured from the ACTION_DOWN point, not from
                // the previous move.
                if (pointerNum == 1) {
                    pointerFirstCurrentX = event.getX(0);
                    pointerFirstCurrentY = event.getY(0);
                    refreshTransDraw();
                }
                break;
        }

        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }


    private void refreshScaleDraw() {

        currentDistance = Math.sqrt(Math.pow(pointerFirstCurrentX - pointerSecondCurrentX, 2) +
                Math.pow(pointerFirstCurrentY - pointerSecondCurrentY, 2));

        double tempDis = currentDistance - pointersDistance;

        double abs = Math.abs(tempDis);

        if (tempDis > 0) {
            LogUtil.d(TAG,"放大----------------");
            // Example: a baseline of 200 px and a current spacing of 300 px give 1 + 100 / 200 *
            // 0.05 = 1.025, so a width of 1000 becomes 1025. The factor compounds on every move
            // event while the fingers stay apart.
            scale = 1 + abs / pointersDistance * 0.05;
        } else {
            LogUtil.d(TAG,"缩放----------------------");
            scale = 1 - abs / pointersDistance * 0.05;
        }

        LogUtil.d(TAG,"scale:" + scale);

        currentHeight = (int)(currentHeight * scale);
        currentWidth = (int)(currentWidth * scale);

        // The upper clamps keep the source aspect ratio and never exceed the source pixel size.
        if (currentWidth > srcWidth) {
            currentWidth = srcWidth;
            currentHeight = (int) (currentWidth / srcWhScale);
            LogUtil.d(TAG,"当前宽度已到达最大尺寸");
        }
        if (currentHeight > srcHeight) {
            currentHeight = srcHeight;
            currentWidth = (int) (currentHeight * srcWhScale);
            LogUtil.d(TAG,"当前高度已到达最大尺寸");
        }

        // The lower clamps run after the upper ones and can enlarge the other side. For example,
        // an 800 x 400 source (ratio 2.0) shrunk to 280 x 140 becomes 300 x 150, and then the
        // height rule forces 600 x 300.
        if (currentWidth < 300) {
            currentWidth = 300;
            currentHeight = (int) (currentWidth / srcWhScale);
        }

        if (currentHeight < 300) {
            currentHeight = 300;
            currentWidth = (int) (currentHeight * srcWhScale);
        }

        if (imageHandler != null) {
            // The message content is ignored; any message triggers a full redraw on the draw
            // thread.
            imageHandler.sendEmptyMessage(0);
        }
    }

    private void refreshTransDraw() {
        // Example: a finger held 100 px right of its down point adds (int)(100 / 50.0) = 2 px on
        // each move event. Offsets under 50 px add nothing because the cast truncates toward zero.
        currentPaletteX = (int) (currentPaletteX + (pointerFirstCurrentX - pointerFirstDownX) / 50.0);
        currentPaletteY = (int) (currentPaletteY + (pointerFirstCurrentY - pointerFirstDownY) / 50.0);

        if (imageHandler != null) {
            imageHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 两触屏点间的距离
     */
    private void setPointersDistance() {
        pointersDistance = Math.sqrt(Math.pow(pointerFirstCurrentX - pointerSecondDownX, 2) +
                Math.pow(pointerFirstCurrentY - pointerSecondDownY, 2));
    }


    /**
     * 设置可编辑图片
     * @param editableImage 需要操作的图片
     */
    public void setEditableImage(Bitmap editableImage) {

        // 当前图片的像素
        srcHeight = editableImage.getHeight();
        srcWidth = editableImage.getWidth();

        // A 400 x 200 bitmap gives srcWhScale 2.0 and resets the displayed size to the full 400 x
        // 200.
        srcWhScale = srcWidth / (float)srcHeight;

        currentHeight = srcHeight;
        currentWidth = srcWidth;
    }

    /**
     * Runs on DrawSendThread; synchronized so that overlapping calls render one frame at a time.
     */
    private synchronized void draw() {

        // A fresh transparent layer each frame removes the image from its previous position.
        graphicBMP = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);

        // Passing false as the filter gives nearest-neighbour scaling.
        tempBmp = Bitmap.createScaledBitmap(srcBitmap, currentWidth, currentHeight, false);

        Canvas temp = new Canvas(graphicBMP);

        temp.drawBitmap(tempBmp, currentPaletteX, currentPaletteY, null);

        try {
            // lockCanvas returns null when the surface is not valid; the resulting exception is
            // logged and that frame is skipped.
            Canvas canvas = mSurfaceHolder.lockCanvas();
            // The background goes first, then the image layer on top at the same origin.
            canvas.drawBitmap(backgroundBMP, paletteX, paletteY, null);
            canvas.drawBitmap(graphicBMP, paletteX, paletteY, null);
            mSurfaceHolder.unlockCanvasAndPost(canvas);
        } catch (Exception e) {
            LogUtil.e(TAG,"绘制错误--------");
            e.printStackTrace();
        }
    }

    public void setImageBitmap(Bitmap bmp) {
        // Only the bitmap changes here; the current and source sizes stay as they were until
        // setEditableImage runs.
        this.srcBitmap = bmp;
    }

    /**
     * 获取可编辑图片
     * @return Bitmap
     */
    public Bitmap getImageBitmap() {
        return this.srcBitmap;
    }

    /**
     * 判断是否成功设置编辑图片
     * @return boolean
     */
    public boolean hasEditableImage() {
        return srcBitmap != null;
    }

    class DrawSendThread extends Thread {
        @Override
        public void run() {
            // prepare must run before the Handler is bound to this thread's looper.
            Looper.prepare();
            imageHandler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    draw();
                }
            };
            if (isFirst) {
                isFirst = false;
                imageHandler.sendEmptyMessage(0);
            }
            // Blocks until surfaceDestroyed quits the looper.
            Looper.loop();
        }
    }

    public int getCurrentPaletteX() {
        return currentPaletteX;
    }

    public int getCurrentPaletteY() {
        return currentPaletteY;
    }

    public void refreshShow() {

    }

    public int getCurrentWidth() {
        return currentWidth;
    }

    public int getCurrentHeight() {
        return currentHeight;
    }
}
