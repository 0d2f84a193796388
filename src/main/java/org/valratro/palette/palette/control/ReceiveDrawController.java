/*
 * Replays drawing operations received from a remote palette onto a local bitmap, converting remote
 * coordinates into local ones. drawDependServer reads the operation code in the first element of
 * each action. It routes the action to stroke, eraser, paint, canvas-switching or clearing
 * handlers, all of which draw into receiveCanvas backed by receiveBMP. A looper thread, started
 * with startDrawReceiveThread before any action arrives, handles refresh messages: it brings the
 * drawing helper in line with the latest state and tells the listener to redraw. draw then copies
 * receiveBMP onto the caller's canvas, and extra canvases are kept as saved PNG files indexed in
 * receiveCurveList.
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
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garvoto.quickbase.System.ImageFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.UtilTools;
import org.valratro.palette.palette.draw.DrawData;
import org.valratro.palette.palette.draw.DrawEraser;
import org.valratro.palette.palette.draw.DrawFreeCurve;
import org.valratro.palette.palette.listener.OnReceiveDrawListener;
import org.valratro.palette.palette.queue.DrawActionPushData;

/**
 * 画板接收操作数据进行绘制
 */
public class ReceiveDrawController
{
    private static final String TAG = "ReceiveDrawController";
    //绘制状态即人的动作
    private String receiveCurState = "pm";
    /**
     * Latest operation code received; receiveCurState holds the code whose drawing helper was last
     * built, and a mismatch between the two triggers createDrawDependState.
     */
    private String receiveState = "pm";
    //画板分辨率(在该分辨率基础上进行坐标转换)
    //传递过来的分辨率
    private int receiveWidth;
    /**
     * Resolution of the sending side; incoming coordinates are expressed in this space.
     */
    private int receiveHeight;
    private int width;
    private int height;
    /**
     * Sender size divided by local size, so dividing an incoming coordinate by the rate gives a
     * local coordinate.
     */
    private float widthRate;
    private float heightRate;
    //当前拥有的画布数量
    private int maxCanvas = 1;
    //集合存放各画布的文件路径
    private List<String> receiveCurveList = new ArrayList<>();
    //当前所在数组下标
    private int receiveCurIndex;
    /**
     * Helper that turns down/move points into strokes; it is a curve, an eraser or null depending
     * on the last state.
     */
    private DrawData receiveDrawData;
    private Paint receivePaint;
    private Canvas receiveCanvas;
    /**
     * Uses CLEAR mode, so drawPaint with it makes every pixel of the bitmap transparent.
     */
    private Paint clrPaint;
    private Paint eraserPaint;
    private Bitmap receiveBMP;
    private OnReceiveDrawListener receiveDrawListener;
    /**
     * Only created in landscape mode; it stretches the half-size bitmap back to the full width by
     * height area.
     */
    private Rect dst;
    /**
     * Only assigned once DrawReceiveThread has run, so refresh calls made before
     * startDrawReceiveThread would find it null.
     */
    private Handler receiveHandler;
    private Context mContext;
    private int paletteX;
    private int paletteY;
    //角色
    private String role;

    //是否是横屏
    private boolean isHScreen = false;
    //横屏时画布被缩小的倍数
    private int screenScale = 1;
    //切换画布时识别需要是否改变过数据
    private boolean isChanged = false;
    /**
     * Selectors for getPaint; values other than these two only get the common stroke settings.
     */
    private static final int CURVE_PAINT = 1;
    private static final int ERASER_PAINT = 2;

    /**
     * contactWidth and contactHeight are the sender's resolution, while screenWidth and
     * screenHeight are the local palette size used for scaling.
     */
    public ReceiveDrawController(Context context, int screenWidth, int screenHeight, int contactWidth, int contactHeight, String role, OnReceiveDrawListener receiveDrawListener, boolean isHScreen) {
        this.receiveDrawListener = receiveDrawListener;
        this.height = screenHeight;
        this.width = screenWidth;
        mContext = context;
        this.receiveHeight = contactHeight;
        this.receiveWidth = contactWidth;
        this.role = role;
        this.isHScreen = isHScreen;
        initParams();
    }

    private void initParams() {
        paletteX = 0;
        paletteY = 0;
        // Example: sender 1920 wide and local 960 wide gives widthRate 2.0, so a received x of 800
        // maps to 400 locally.
        widthRate = (float) receiveWidth / width;
        heightRate = (float) receiveHeight / height;
        LogUtil.d(TAG, "initParams+\nwRate:" + widthRate + "\nhRate:" + heightRate + "\nreceiveWidth:" + receiveWidth + "\nreceiveHeight:" + receiveHeight);
        if (isHScreen) {
            //创建一个倍数
            screenScale = 2;
            //创建一个缩放区域
            dst = new Rect(paletteX, paletteY, paletteX + width, paletteY + height);
        } else {
            screenScale = 1;
        }
        // In landscape the bitmap is half size in each direction (e.g. 960x540 becomes 480x270),
        // and every coordinate is also divided by screenScale to match.
        receiveBMP = Bitmap.createBitmap(this.width / screenScale, this.height / screenScale, Bitmap.Config.ARGB_8888);
        receivePaint = getPaint(CURVE_PAINT);
        receiveCanvas = new Canvas(receiveBMP);
        clrPaint = new Paint();
        //设置混合模式
        clrPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Must run after receivePaint is created, since it sets the role-dependent color on that
        // paint.
        setReceivePaintColor();
        eraserPaint = getPaint(ERASER_PAINT);
    }

    /**
     * Each call starts a new thread whose handler replaces the previous one.
     */
    public void startDrawReceiveThread() {
        new DrawReceiveThread().start();
    }

    /**
     * The curve paint is a white 2px stroke with normal blending; the eraser paint uses DST_OUT at
     * 10px so its strokes remove existing pixels instead of adding color.
     */
    private Paint getPaint(int i) {
        Paint paint = new Paint();
        switch (i) {
            case CURVE_PAINT:
                paint.setStrokeWidth(2);
                //mixed mode默认为NULL
                paint.setXfermode(null);
                paint.setColor(Color.WHITE);
                paint.setAlpha(255);
                break;
            case ERASER_PAINT:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                paint.setStrokeWidth(10);
                paint.setAlpha(255);
                break;
        }
        //设置抗锯齿
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    /**
     * Landscape scales the half-size bitmap up through dst; portrait draws it one-to-one at the
     * palette origin.
     */
    public void draw(Canvas doubleCanvas) {
        if (isHScreen) {
            //横屏
            doubleCanvas.drawBitmap(receiveBMP, null, dst, null);
        } else {
            //竖屏
            doubleCanvas.drawBitmap(receiveBMP, paletteX, paletteY, null);
        }
    }

    /**
     * @describe 创建绘制依赖状态类
     */
    private void createDrawDependState(String state) {
        // The state is recorded even for codes with no helper branch, so later comparisons treat
        // them as already applied.
        receiveCurState = state;
        if (state.equals("pm")) {
            // Each pm switch starts a fresh curve helper bound to the shared canvas and curve
            // paint.
            receiveDrawData = new DrawFreeCurve(receiveCanvas, receivePaint);
        } else if (state.equals("mm")) {
            // Mouse moves draw nothing, so the helper is dropped.
            if (receiveDrawData != null) {
                receiveDrawData = null;
            }
        } else if (state.equals("em")) {
            if (receiveDrawData != null) {
                receiveDrawData = null;
            }
            // Eraser strokes use the DST_OUT paint to cut through the existing bitmap content.
            receiveDrawData = new DrawEraser(receiveCanvas, eraserPaint);
        }
    }

    /**
     * Message code 1 wakes the handler thread, which syncs the helper and asks the listener to
     * redraw.
     */
    private void refreshDrawReceive() {
        receiveHandler.sendEmptyMessage(1);
    }

    class DrawReceiveThread extends Thread {
        @Override
        public void run() {
            // Looper.prepare must precede creating a Handler on this thread.
            Looper.prepare();
            // A restarted thread replaces the earlier looper, which is quit.
            if (receiveHandler != null) {
                receiveHandler.getLooper().quit();
            }
            // The handler is bound to this thread's looper, so listener callbacks run on this
            // thread, not the caller's.
            receiveHandler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    //根据获取到的绘制依赖状态类去比较本地的状态
                    if (!receiveCurState.equals(receiveState)) {
                        // Lets a state change posted from drawDependServer take effect even if the
                        // caller thread has not applied it yet.
                        createDrawDependState(receiveState);
                    }
                    if (receiveDrawListener != null) {
                        receiveDrawListener.onStartDraw();
                    } else {
                        LogUtil.e(TAG, "receiveDrawListener=null");
                    }
                }
            };
            // Blocks here processing messages until the looper is quit by a restart or
            // releaseResources.
            Looper.loop();
        }
    }

    private void setReceiveState(String receiveState) {
        this.receiveState = receiveState;
    }

    /**
     * Expects op[0] to be the operation code and op[1] its argument, such as a point list, size,
     * color name or canvas index.
     */
    public void drawDependServer(DrawActionPushData actionPushData) {
        //获取绘制依赖状态
        LogUtil.d(TAG, "drawDependServer");
        Object[] ops = actionPushData.getOp();
        // Empty or code-less actions are logged and ignored without touching state.
        if (ops == null || ops.length == 0 || ops[0] == null) {
            LogUtil.e(TAG, "op为空");
            return;
        }
        String opType = ops[0].toString();
        //更新状态
        setReceiveState(opType);
        // Refreshes once before handling so the listener sees the state change, and again at the
        // end after drawing.
        refreshDrawReceive();

        // Rebuilds the helper on the caller thread too, so the handler below draws with the right
        // tool for this code.
        if (!receiveCurState.equals(receiveState)) {
            createDrawDependState(receiveState);
        }
        // Only pm marks the canvas as changed, so only curves force a save when switching
        // canvases.
        if (opType.equals("pm")) {
            setIsChanged(true);
            drawCurve(actionPushData);
        } else if (opType.equals("mm")) {
            drawMouseMove(actionPushData);
        } else if (opType.equals("cl")) {
            // cl appends a new blank canvas and makes it current.
            changeToAddCanvas();
        } else if (opType.equals("em")) {
            drawEraser(actionPushData);
        } else if (opType.equals("lw")) {
            changePaintSize(actionPushData);
        } else if (opType.equals("fc")) {

        } else if (opType.equals("sc")) {
            changePaintColor(actionPushData);
        } else if (opType.equals("sl")) {
            selectCanvas(actionPushData);
        } else if (opType.equals("clr")) {
            clrCanvas();
        } else if (opType.equals("im")) {
            // im drops the helper; the next pm or em creates a new one.
            receiveDrawData = null;
        }
        refreshDrawReceive();
    }

    /**
     * Parses op[1] as a canvas index; non-numeric values are logged and leave the current canvas
     * as it is.
     */
    private void selectCanvas(DrawActionPushData actionPushData) {

        Object[] data = actionPushData.getOp();
        if (data.length < 2 || data[1] == null) {
            LogUtil.e(TAG, "参数缺失---option_sl-----");
            return;
        }
        try {
            int index = Integer.parseInt(data[1].toString());
            selectCanvas(index);
            setIsChanged(false);
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "类型转换错误---option_sl-----");
            e.printStackTrace();
        }
    }

    /**
     * Maps four color names to fixed ARGB ints; any other name leaves the paint color unchanged.
     */
    private void changePaintColor(DrawActionPushData actionPushData) {
        Object[] data = actionPushData.getOp();
        if (data.length < 2 || data[1] == null) {
            LogUtil.e(TAG, "参数缺失---option_sc-----");
            return;
        }
        String color = data[1].toString();

        if (color.equals("cyan")) {
            setReceivePaintColor(-13863796);
        } else if (color.equals("green")) {
            setReceivePaintColor(127532979);
        } else if (color.equals("blue")) {
            setReceivePaintColor(-16595828);
        } else if (color.equals("yello")) {
            setReceivePaintColor(134217587);
        }
    }

    /**
     * The parsed integer becomes the curve stroke width; the eraser width stays at 10.
     */
    private void changePaintSize(DrawActionPushData actionPushData) {
        Object[] data = actionPushData.getOp();
        if (data.length < 2 || data[1] == null) {
            LogUtil.e(TAG, "参数缺失---option_lw-----");
            return;
        }
        try {
            int size = Integer.parseInt(data[1].toString());
            setReceivePaintSize(size);
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "类型转换错误---option_lw-----");
            e.printStackTrace();
        }
    }

    /**
     * op[1] is a JSON array of [x, y] pairs; the first pair starts the stroke and each later pair
     * extends it.
     */
    private void drawCurve(DrawActionPushData actionPushData) {
        Object[] data = actionPushData.getOp();
        if (data.length < 2 || data[1] == null) {
            LogUtil.e(TAG, "参数缺失---option_pm-----");
            return;
        }
        try {
            // Malformed JSON or short pairs throw RuntimeExceptions, which are caught below and
            // logged without drawing the rest.
            JSONArray op = JSON.parseArray(data[1].toString());
            if (op == null || op.isEmpty()) {
                return;
            }
            // Only the first two values of each pair are read.
            JSONArray tempOp = op.getJSONArray(0);
            LogUtil.d(TAG, "要绘制的数据：" + op.toJSONString());
            float x = tempOp.getFloatValue(0);
            float y = tempOp.getFloatValue(1);

            if (receiveDrawData == null) {
                receiveDrawData = new DrawFreeCurve(receiveCanvas, receivePaint);
            }

            LogUtil.d(TAG, "widthRate:" + widthRate + "\nheightRate:" + heightRate + "\nreceiveWidth:" + receiveWidth + "\nreceiveHeight:" + receiveHeight);
            LogUtil.d(TAG, "按下事件：(" + x + "," + y + ")");
            // Example: with widthRate 2.0 and landscape scale 2, a received x of 800 becomes 800 /
            // 2 / 2 = 200 on the half-size bitmap.
            receiveDrawData.downDraw(x / widthRate / screenScale, y / heightRate / screenScale);
            // Refreshes after every point, so the listener redraws while the stroke is still being
            // replayed.
            for (int j = 1; j < op.size(); j++) {
                JSONArray _t = op.getJSONArray(j);
                x = _t.getFloatValue(0) / screenScale;
                y = _t.getFloatValue(1) / screenScale;
                LogUtil.d(TAG, "绘制事件：(" + x + "," + y + ")");
                if (receiveDrawData != null) {
                    //将接收到的点转化为原图分辨率当前点
                    receiveDrawData.moveDraw(x / widthRate, y / heightRate);
                }
                LogUtil.d(TAG, "绘制转换后事件：(" + x / widthRate + "," + y / heightRate + ")");
                refreshDrawReceive();
            }
        } catch (RuntimeException e) {
            // Any points already drawn before the failure stay on the bitmap.
            LogUtil.e(TAG, "数据解析错误---option_pm-----");
            e.printStackTrace();
        }
    }

    private void drawMouseMove(DrawActionPushData actionPushData) {
        if (receiveDrawData == null) {
        }
    }

    /**
     * Same point format and scaling as drawCurve, but creates an eraser helper when none exists.
     */
    private void drawEraser(DrawActionPushData actionPushData) {
        Object[] data = actionPushData.getOp();
        if (data.length < 2 || data[1] == null) {
            LogUtil.e(TAG, "参数缺失---option_em-----");
            return;
        }
        try {
            JSONArray op = JSON.parseArray(data[1].toString());
            if (op == null || op.isEmpty()) {
                return;
            }
            JSONArray tempOp = op.getJSONArray(0);

            float x = tempOp.getFloatValue(0);
            float y = tempOp.getFloatValue(1);

            if (receiveDrawData == null) {
                receiveDrawData = new DrawEraser(receiveCanvas, eraserPaint);
            }

            // If receiveDrawData is a curve helper at this point, the points are drawn with that
            // helper.
            receiveDrawData.downDraw(x / widthRate / screenScale, y / heightRate / screenScale);
            for (int j = 1; j < op.size(); j++) {
                JSONArray _t = op.getJSONArray(j);
                x = _t.getFloatValue(0) / screenScale;
                y = _t.getFloatValue(1) / screenScale;
                receiveDrawData.moveDraw(x / widthRate, y / heightRate);
                refreshDrawReceive();
            }
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "数据解析错误---option_em-----");
            e.printStackTrace();
        }
    }

    /**
     * Clears only the live bitmap; saved canvas files are untouched.
     */
    public void clrCanvas() {
        receiveCanvas.drawPaint(clrPaint);
    }

    private void setReceivePaintColor(int color) {
        receivePaint.setColor(color);
    }

    /**
     * Applies to the shared curve paint, so existing helpers draw later strokes with the new
     * width.
     */
    private void setReceivePaintSize(int size) {
        receivePaint.setStrokeWidth(size);
    }

    /**
     * 选择当前所需要的画布，并保存原来的画布
     *
     * @param index 画布下标
     */
    public void selectCanvas(int index) {
        //判断index是否越界
        if (index <= maxCanvas - 1 && index >= 0) {
            //当前是否在最后一个画布上
            boolean isSave = false;
            // When leaving the last canvas for an earlier one, saveBMP records an entry for it
            // even when unchanged.
            if (receiveCurIndex == maxCanvas - 1) {
                if (index < receiveCurIndex) {
                    //从最后一个画布切换到前面的画布
                    saveBMP();
                    //避免重复保存
                    isSave = true;
                }
            }
            // Otherwise only a changed canvas is saved before switching.
            if (isChanged()) {
                if (!isSave)
                    saveBMP();
            }
            // Example: with maxCanvas 2, list [p0] and index 1, selecting 0 saves canvas 1 as
            // entry 1 and then loads p0.
            receiveCurIndex = index;
            // Indexes without a list entry, or marked unchanged, load as a blank bitmap.
            if (receiveCurIndex >= receiveCurveList.size() || receiveCurveList.get(receiveCurIndex).equals("IS_NOT_CHANGED")) {
                clrCanvas();
            } else {
                clrCanvas();
                // The loaded bitmap is drawn at the origin and then recycled, since its pixels are
                // now copied into receiveBMP.
                Bitmap temp = ImageFormat.filePathToBitmap(receiveCurveList.get(receiveCurIndex));
                receiveCanvas.drawBitmap(temp, 0, 0, null);
                temp.recycle();
            }
            setIsChanged(false);
            refreshDrawReceive();
        } else {
            LogUtil.e(TAG, "index下标越界");
        }
    }

    /**
     * Students get one fixed color and every other role gets the other.
     */
    public void setReceivePaintColor() {
        if (role.equals("student")) {
            setReceivePaintColor(-16595828);
        } else {
            setReceivePaintColor(-13863796);
        }
    }

    /**
     * The state is pinned to cl during the save and then reset to pm, so the next stroke on the
     * new canvas needs no helper rebuild.
     */
    public void changeToAddCanvas() {
        setReceiveState("cl");
        receiveCurState = "cl";
        // Saves the current canvas first, because its pixels are about to be cleared.
        saveBMP();
        maxCanvas++;
        // Example: starting from one canvas, maxCanvas becomes 2 and the new current index is 1.
        receiveCurIndex = maxCanvas - 1;
        LogUtil.d(TAG, "maxCanvas:" + maxCanvas + "\nreceiveCurIndex:" + receiveCurIndex);
        clrCanvas();
        //重置isChanged为false
        setIsChanged(false);
        setReceiveState("pm");
        receiveCurState = "pm";
        refreshDrawReceive();
    }

    /**
     * Quitting the looper ends DrawReceiveThread; afterwards receiveBMP is null, so the controller
     * needs re-creating before drawing again.
     */
    public void releaseResources() {
        if (receiveHandler != null) {
            receiveHandler.getLooper().quit();
        }
        receiveHeight = 0;
        receiveWidth = 0;
        widthRate = 0.0f;
        heightRate = 0;
        if (receiveBMP != null) {
            receiveBMP.recycle();
            receiveBMP = null;
        }
        receivePaint = null;
        eraserPaint = null;
        receiveDrawData = null;
        // Deletes the saved canvas files before the list holding their paths is cleared.
        deleteCachedFiles();
        receiveCurveList.clear();
        maxCanvas = 1;
        receiveCurIndex = 0;
    }

    /**
     * Keeps one list entry per saved canvas: a PNG path when changed, or the IS_NOT_CHANGED marker
     * otherwise.
     */
    private void saveBMP() {
        // The name comes from UtilTools.getCurrentTime plus .png; the files go under
        // palette/receive.
        String filename = UtilTools.getCurrentTime() + ".png";
        // Uses external storage when it is mounted, otherwise the app's private files directory.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        File sdDir;
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        } else {
            sdDir = mContext.getFilesDir();
        }
        File dir = new File(sdDir, "palette/receive");
        if (!dir.exists()) {// 判断文件目录是否存在
            dir.mkdirs();
        }
        //若集合中有相同的index
        if (maxCanvas <= receiveCurveList.size()) {
            if (isChanged()) {
                // Removing before inserting at the same index keeps the list size unchanged, so
                // the next block does not add a second entry.
                receiveCurveList.remove(receiveCurIndex);
                LogUtil.d(TAG, "已改变");
                File file = new File(dir, filename);
                ImageFormat.saveBitmap(file, receiveBMP);
                LogUtil.d(TAG, file.getPath());
                receiveCurveList.add(receiveCurIndex, file.getPath());
            }
        }
        //若集合还未达到最大值
        if (maxCanvas > receiveCurveList.size()) {
            if (isChanged()) {
                LogUtil.d(TAG, "已改变");
                File file = new File(dir, filename);
                ImageFormat.saveBitmap(file, receiveBMP);
                LogUtil.d(TAG, file.getPath());
                receiveCurveList.add(receiveCurIndex, file.getPath());
            } else {
                LogUtil.d(TAG, "未改变");
                // The marker tells selectCanvas to load this canvas as blank instead of reading a
                // file.
                receiveCurveList.add(receiveCurIndex, "IS_NOT_CHANGED");
            }
        }
    }

    /**
     * Deletes every listed path that exists as a file, then empties the list.
     */
    public void deleteCachedFiles() {
        for (int i = 0; i < receiveCurveList.size(); i++) {
            File file = new File(receiveCurveList.get(i));
            if (file.exists()) {
                file.delete();
            }
        }
        receiveCurveList.clear();
    }

    /**
     * True after a pm stroke, reset whenever a canvas is saved, selected or added.
     */
    public boolean isChanged() {
        return isChanged;
    }

    /**
     * Setting this to true makes the next canvas switch write the current bitmap to a file.
     */
    public void setIsChanged(boolean isChanged) {
        this.isChanged = isChanged;
    }
}
