/*
 * Multi-page drawing surface. Touches on the UI thread feed a DrawFreeCurve that paints strokes
 * into one off-screen bitmap, and each touch posts a message to a looper thread that copies a
 * tiled background plus that bitmap onto the surface. Only the current page lives in memory; the
 * other pages exist as PNG files whose paths sit in list at their page index, while curIndex and
 * maxCanvas track position and count. addCanvas and selectCanvas save the current page before
 * clearing or reloading the shared bitmap, then report the new position to the listener. The draw
 * thread and its handler exist only between surfaceCreated and surfaceDestroyed, and destroying
 * the surface deletes every saved page file.
 */
package org.valratro.palette.palette.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garvoto.quickbase.System.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.UtilTools;
import org.valratro.palette.R;
import org.valratro.palette.palette.draw.DrawData;
import org.valratro.palette.palette.draw.DrawFreeCurve;
import org.valratro.palette.palette.listener.OnTestDrawListener;

public class TestDrawView extends SurfaceView implements SurfaceHolder.Callback {
    
    private static final String TAG = "TestDrawView";
    private Context mContext;
    
    private SurfaceHolder mSurfaceHolder;
    private Paint drawPaint; // 画笔
    /**
     * Assigned on DrawThread once its looper is prepared, so it stays null until the surface has
     * been created.
     */
    private Handler drawHandler; // 绘图Handler
    
    private int width, height;
    private int paletteX, paletteY;
    
    /**
     * The one in-memory page; every page shown is drawn into this bitmap, and switching pages
     * clears and refills it rather than allocating a new one.
     */
    private Bitmap drawBMP;
    private Canvas bmpCanvas;
    
    private static final int SEND_DISTANCE = 2000; // 发送间隔
    private static final int CHECK_DISTANCE = 500;
    
    private OnTestDrawListener listener;
    
    private Bitmap bgBmp;
    private Paint bgPaint;

    /**
     * Saved PNG path per page, indexed like curIndex; the newest page has no entry until it is
     * left, so the size can be maxCanvas - 1.
     */
    private List<String> list = new ArrayList<String>();
    private int maxCanvas = 1;
    /**
     * Zero-based page shown now, kept in 0..maxCanvas-1.
     */
    private int curIndex = 0;
    
    public TestDrawView(Context context) {
        super(context);
        mContext = context;
        initParams();
    }

    public TestDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initParams();
    }

    public TestDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initParams();
    }
    
    private void initParams() {
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setKeepScreenOn(true);

        // 设置该组件让其得到用户焦点
        setFocusable(true);// 设置是否使用 一个View 能够响应事件。
        setFocusableInTouchMode(true);// 设置 按下（KEY_DOWN）事件
        
        
        paletteX = 0;
        paletteY = 0;
        height = UtilTools.getScreenHeight(mContext);
        width = UtilTools.getScreenWidth(mContext);
        
        // Forces landscape dimensions: a 1080x1920 portrait screen gives height 1920 > width 1080,
        // so they swap to width 1920, height 1080.
        if (height > width) {
            int temp = width;
            width = height;
            height = temp;
        }
        LogUtil.d(TAG, "HEIGHT:" + height + "\n" + "WIDTH:" + width);
        
        drawPaint = getPaint();
        
        // Created once at the landscape screen size.
        drawBMP = Bitmap.createBitmap(width, height,
        		Bitmap.Config.ARGB_8888);
        
        bgBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.canvas_bg);
        // REPEAT on both axes tiles the canvas_bg drawable over any area painted with bgPaint.
        BitmapShader mBitmapShader = new BitmapShader(bgBmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);  
        bgPaint = new Paint();
        bgPaint.setShader(mBitmapShader);
        
        bmpCanvas = new Canvas(drawBMP);
        // Strokes from touch events go through drawData into bmpCanvas, and therefore into
        // drawBMP.
        drawData = new DrawFreeCurve(bmpCanvas, drawPaint);
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DrawThread drawThread = new DrawThread();
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Page files are removed and the counters reset, so a recreated surface starts again with
        // a single page.
        delete();
        maxCanvas = 1;
        curIndex = 0;
        if (drawHandler != null) {
            // Ending the looper lets DrawThread's run return; surfaceCreated starts a fresh thread
            // and handler next time.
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

        // Touch coordinates are truncated to whole pixels.
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            drawData.downDraw(x, y);
            // Relies on drawHandler, which is set only after the surface's DrawThread has started;
            // the message value is ignored by the handler.
            drawHandler.sendEmptyMessage(1);
            break;
        case MotionEvent.ACTION_UP:
            // Lifting adds no point; it only triggers one more redraw.
            drawHandler.sendEmptyMessage(1);
            break;
        case MotionEvent.ACTION_MOVE:
            drawData.moveDraw(x, y);
            drawHandler.sendEmptyMessage(1);
            break;
        }

        return true;
    }
    
    /**
     * 绘制画板内数据
     */
    private void draw() {
        // Runs on DrawThread. If lockCanvas yields no canvas, the resulting exception is caught
        // and logged and the frame is skipped.
        Bitmap temp = drawBMP;
        try {
            Canvas canvas = mSurfaceHolder.lockCanvas();
            // Fills the whole surface with the tiled background first, so transparent pixels of
            // drawBMP show the background.
            canvas.drawPaint(bgPaint);
            canvas.drawBitmap(temp, paletteX, paletteY, null);            
            mSurfaceHolder.unlockCanvasAndPost(canvas);
        } catch (Exception e) {
            LogUtil.e(TAG, "绘制错误--------");
            e.printStackTrace();
        }
    }
    
    private Paint getPaint() {
        Paint paint = new Paint();
        paint.setStrokeWidth(5);
        paint.setXfermode(null);
        paint.setColor(Color.RED);
        paint.setAlpha(255);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        
        return paint;
    }
    
    /**
     * Runs a looper on its own thread so surface drawing happens off the UI thread; every message,
     * whatever its what value, triggers one draw().
     */
    class DrawThread extends Thread {
        @Override
        public void run() {
            Looper.prepare();
            // 新建一个Handler
            drawHandler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    draw();
                }
            };
            Looper.loop();
        }
    }
    /**
     * CLEAR turns every pixel of drawBMP transparent, so after a redraw only the background is
     * visible.
     */
    private void clrCanvas() {
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        bmpCanvas.drawPaint(paint);
    }
    
    /**
     * Example: with one page (curIndex 0, maxCanvas 1) the page is saved to list[0], then
     * maxCanvas becomes 2, curIndex 1, and the bitmap is blanked. It always jumps to a new last
     * page, even when called from an earlier page.
     */
    public void addCanvas() {
        saveBMP();
        maxCanvas++;
        curIndex = maxCanvas - 1;
        clrCanvas();
        drawHandler.sendEmptyMessage(0);
        // The listener must have been set beforehand, since it is called without a null check.
        listener.onRefreshCanvasInfo(curIndex, maxCanvas);
    }
    
    /**
     * The name comes from the current time; if the same name already exists, saveBitmap writes
     * nothing, yet the path is still recorded in the list at the current page's index. If no
     * external storage is mounted, the app's internal files directory is used instead.
     */
    private void saveBMP() {
        String fileName = UtilTools.getCurrentTime() + ".png";
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        } else {
            sdDir = mContext.getFilesDir();
        }

        // Pages are stored under palette/card inside whichever base directory was chosen above.
        File dir = new File(sdDir, "palette/card");

        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        saveBitmap(file, drawBMP);
        
        LogUtil.d(TAG, file.getPath());

        // A page that already has a file gets its entry replaced, and the previous file is deleted
        // unless the path is unchanged, so each page keeps one file.
        if (curIndex < list.size()) {
            String old = list.set(curIndex, file.getPath());
            if (!old.equals(file.getPath())) {
                new File(old).delete();
            }
        } else {
            list.add(file.getPath());
        }
    }
    
    public BitmapFactory.Options getOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        // ARGB_8888 matches drawBMP's configuration, so loaded pages keep their alpha channel.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return options;
    }

    /**
     * 由路径获得Bitmap
     * 
     * @param umdFilepath
     * @return
     */
    public Bitmap filePathToBitmap(String umdFilepath) {
        try {
            File fileboot = new File(umdFilepath);
            // Returns null both for a missing file and when decoding throws; decodeFile itself
            // also returns null for data it cannot decode.
            if (fileboot.exists()) {
                LogUtil.d(TAG, "读取成功-------------");
                return BitmapFactory.decodeFile(fileboot.getPath(), getOptions());
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
    
    /**
     * Holds the bitmap loaded for the page most recently switched to.
     */
    private Bitmap temp;
    
    /**
     * The current page is written to disk before leaving it, so it has a file to come back to.
     * Moving either way loads the existing file of the target page.
     */
    public void selectCanvas(boolean isLeft) {
        // Example: on page 1 of 2, moving left saves page 1 (appending list[1] if it was new),
        // sets curIndex 0 and loads list[0]. At either end a toast is shown and nothing is saved
        // or changed.
        if (isLeft) {
            if (curIndex == 0) {
                MyLog.show(getContext(), "已到最左");
                return;
            }
            saveBMP();
            curIndex--; 
        } else {
            if (curIndex == maxCanvas - 1) {
                MyLog.show(getContext(), "已到最右");
                return;
            }
            
            if (curIndex < maxCanvas - 1) {
                saveBMP();
                curIndex++;
            }
        }
        
        // If the path cannot be decoded, temp is null and the page is left blank.
        temp = filePathToBitmap(list.get(curIndex));
        // Clearing first ensures nothing from the page just left stays under the loaded image.
        clrCanvas();
        if (temp != null) {
            bmpCanvas.drawBitmap(temp, 0, 0, null);
        }
        drawHandler.sendEmptyMessage(0);
        
        listener.onRefreshCanvasInfo(curIndex, maxCanvas);
    }
    
    public void setOnTestDrawListener(OnTestDrawListener l) {
        listener = l;
    }
    
    /**
     * Writes only when the file does not yet exist; an existing file is kept as it is, and an
     * IOException is reported through MyLog instead of being thrown.
     */
    public void saveBitmap(File f, Bitmap mBitmap) {  
        if (!f.exists()) {  
            try {  
                f.createNewFile();  
                FileOutputStream fOut = null;  
                fOut = new FileOutputStream(f);  
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);  
                fOut.flush();  
                fOut.close(); 
                LogUtil.d(TAG, "保存成功-------------");
            } catch (IOException e) {  
                MyLog.d(getContext(), "saveBitmap error:" + e.getMessage());
            }  
        }  
    }  
    
    /**
     * Deletes each recorded page file that still exists, then empties the list; maxCanvas and
     * curIndex are reset by the caller.
     */
    private void delete() {
        for (int i = 0; i < list.size(); i++) {
            File file = new File(list.get(i));
            if (file.exists()) {
                file.delete();
            }
        }
        list.clear();
    }
}
