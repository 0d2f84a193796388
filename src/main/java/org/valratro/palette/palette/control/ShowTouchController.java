/*
 * Keeps one handwriting page as an off-screen bitmap and replays pen strokes onto it, from local
 * input or from server messages, with undo, blank steps, an eraser and several pages. drawTouch
 * scales a stroke's points, draws them with a free-curve tool and can send them as an "fl" op. It
 * also pushes the scaled points and the prior anchor onto parallel undo stacks, and drawDelete
 * pops the newest entry and redraws it with a clearing paint. drawDependServer maps incoming op
 * codes onto the same methods with sending turned off, so both sides share one drawing path. Pages
 * other than the current one are kept as PNG files whose paths sit in touchSendList at their page
 * index, and addCanvas and selectCanvas save the bitmap before wiping or reloading it.
 */
package org.valratro.palette.palette.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Environment;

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
import org.valratro.palette.palette.floatview.FloatWindowManager;
import org.valratro.palette.palette.listener.OnShowTouchListener;
import org.valratro.palette.palette.queue.DrawActionPushData;

/**
 * 展示型手写板
 */
public class ShowTouchController {

    private final static String TAG = "ShowTouchController";
    //手写板画笔
    private static final int CURVE_PAINT = 1;
    /**
     * Both eraser modes build identical clear-mode paints; ERASER_PAINT backs the interactive
     * eraser tool and ERASER_PAINT_DELETE backs the undo tool.
     */
    private static final int ERASER_PAINT = 2;
    private static final int ERASER_PAINT_DELETE = 3;

    //手机屏幕的宽高
    private int width;
    private int height;

    //学生的contact的宽高
    private float contactWidth;
    private float contactHeight;

    //角色
    private String role;

    //房间号
    private String roomID;
    private String answerID;
    private int touchCurIndex;

    //contact宽高与屏幕宽高的比例
    private float widthRate;
    private float heightRate;

    //手写板的发送bitmap和画布以及画笔
    private Bitmap touchSendBMP;
    private Canvas touchCanvas;
    /**
     * touchSendBMP is the single page being shown; every drawing tool, including the undo eraser,
     * writes into it through a Canvas.
     */
    private Paint touchSendPaint;


    //橡皮擦画笔和删除画笔
    private Paint eraserPaint;
    private Paint deletePaint;

    //存放的手写板缓存列表：文件路径，IS_NOT_CHANGED:未改变
    private List<String> touchSendList = new ArrayList<>();

    //手写板的最大数量
    private int maxCanvas;
    //        是否是横屏模式
    private boolean isHScreen;
    private Context mContext;
    /**
     * Top-left offset where draw places the bitmap; no method here assigns them, so they keep
     * their default of 0.
     */
    private int paletteX, paletteY;

    //横屏模式下的绘制区域
    private Rect dst;


    //显示类的接口
    private OnShowTouchListener showTouchListener;

    //定义长连接
    protected PaletteSocketController paletteSocketController;

    //画板的工具
    private DrawData touchSendData;
    private DrawData drawEraser;
    private DrawData deleteSendData;
    private Paint clrPaint;

    //适配有些手机的压缩
    private int screenScale;

    //    定义画笔接触客户端板书的锚点直角坐标
    private int anchorX;
    private int anchorY;
    private List<Integer> widthSendList = new ArrayList<>();
    private List<Integer> widthReceiveList = new ArrayList<>();

    //点坐标转换
    private TransPointControl transPointControl;

    //已缓存的笔画数
    private int countSend = 0;
    private int countReceive = 0;

    //发送锚点缓存列表
    private List<JSONArray> cacheSendList = new ArrayList<>();
    private List<Integer> anchorListX = new ArrayList<>();
    /**
     * Anchor in effect before each undo entry, pushed by drawTouch and drawBlank together with an
     * entry in cacheSendList, so index countSend - 1 in all three lists refers to the same step;
     * drawDelete restores it.
     */
    private List<Integer> anchorListY = new ArrayList<>();

    /**
     * Set when the page is drawn on or undone, cleared when a page is added or selected; saveBMP
     * writes a PNG only while it is true.
     */
    private boolean isChanged = false;

    /**
     * 构造函数,初始化参数
     *
     * @param mContext           上下文
     * @param width              屏幕宽
     * @param height             屏幕高
     * @param contactWidth       contact宽
     * @param contactHeight      contact高
     * @param role               角色
     * @param roomID             房间号
     * @param answerID           答案section的id
     * @param showTouchListener  显示类接口
     * @param isHScreen          是否是横屏phone
     */
    public ShowTouchController(Context mContext, int width, int height, int contactWidth, int contactHeight
                               , String role, String roomID, String answerID, OnShowTouchListener showTouchListener, boolean isHScreen
                               ) {
        this.maxCanvas = 1;
        this.isHScreen = false;
        this.screenScale = 1;
        this.mContext = mContext;
        this.width = width;
        this.height = height;
        this.contactWidth = contactWidth;
        this.contactHeight = contactHeight;
        this.role = role;
        this.roomID = roomID;
        this.answerID = answerID;
        this.showTouchListener = showTouchListener;
        this.isHScreen = isHScreen;
        // initParams runs after every field is assigned because it reads width, height, the
        // contact sizes and isHScreen.
        initParams();
    }

    /**
     * 初始化需要的参数
     */
    private void initParams() {
        paletteSocketController = PaletteSocketController.getInstanceOfPaletteSocketController();
        transPointControl = TransPointControl.getInstanceOfTransPointControl();
        transPointControl.setScreenWidth(width);
        transPointControl.setScreenHeight(height);
        // contactWidth is a float, so the division is floating-point; e.g. a contact width of 540
        // on a 1080-wide screen gives 0.5, and remote anchors and eraser points are later divided
        // by it.
        widthRate = contactWidth / (float) width;
        heightRate = contactHeight / (float) height;
        LogUtil.d(TAG,"contactWidth:"+contactWidth+"\ncontactHeight:"+contactHeight);
        LogUtil.d(TAG,"width:"+width+"\nheight:"+height);
        LogUtil.d(TAG,"widthRate:"+widthRate+"\nheightRate:"+heightRate);
        // In landscape the bitmap is kept at half size (screenScale 2) and stretched back into
        // dst, a width by height rect at the palette offset; e.g. a 1920x1080 screen gets a
        // 960x540 bitmap and points are halved before drawing.
        if (isHScreen) {
            screenScale = 2;
            dst = new Rect(paletteX, paletteY, paletteX + width, paletteY + height);
        } else {
            screenScale = 1;
        }

        touchSendBMP = Bitmap.createBitmap(width / screenScale, height / screenScale, Bitmap.Config.ARGB_8888);
        touchSendPaint = getPaint(CURVE_PAINT);
        eraserPaint = getPaint(ERASER_PAINT);
        deletePaint = getPaint(ERASER_PAINT_DELETE);
        touchCanvas = new Canvas(touchSendBMP);


        // Both tools wrap touchCanvas, so strokes and eraser marks land on the same bitmap.
        touchSendData = new DrawFreeCurve(touchCanvas, touchSendPaint);
        drawEraser = new DrawEraser(touchCanvas, eraserPaint);

        clrPaint = new Paint();
        clrPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }


    /**
     * 获取画笔
     *
     * @param model 样式
     * @return Paint类
     */
    private Paint getPaint(int model) {
        Paint paint = new Paint();
        switch (model) {
            case CURVE_PAINT:
                // Strokes are 2 px wide and opaque, while the clear-mode paints below are 10 px
                // wide, so retracing a stroke with them wipes it together with the pixels around
                // it.
                paint.setStrokeWidth(2);
                paint.setXfermode(null);
                paint.setColor(0xFF32539A);
                paint.setAlpha(255);
                break;
            case ERASER_PAINT:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                paint.setStrokeWidth(10);
                paint.setAlpha(255);
                break;
            case ERASER_PAINT_DELETE:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                paint.setStrokeWidth(10);
                paint.setAlpha(255);
                break;
            default:
                break;
        }
        // Settings shared by every mode; an unknown model gets only these, with no colour or width
        // set.
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    /**
     * 对外提供的画图接口
     */
    public void draw(Canvas canvas) {
        // In landscape the half-size bitmap is scaled up into dst; otherwise it is drawn 1:1 at
        // the palette offset.
        if (isHScreen) {
            canvas.drawBitmap(touchSendBMP, null, dst, null);
        } else {
            canvas.drawBitmap(touchSendBMP, (float) paletteX, (float) paletteY, null);
        }
    }

    /**
     * 通知界面刷新绘制
     */
    private void refreshDrawSend() {
        // The drawing loops call this after each point, so one stroke triggers one redraw request
        // per point.
        showTouchListener.onStartDraw();
    }

    /**
     * 通知房间号下的所有人
     *
     * @param op 操作
     */
    private void sendMsgToServer(Object[] op) {
        // Every outgoing op travels with this controller's role, room id and answer id.
        paletteSocketController.notifyDraw(role, op, roomID, answerID);
    }

    /**
     * 清除画板
     */
    public void clrCanvas() {

        // CLEAR mode sets every pixel of the bitmap to transparent; undo stacks and saved page
        // files are left as they are.
        touchCanvas.drawPaint(clrPaint);
    }

    /**
     * 我方画图
     *
     * @param isSend 是否发送给服务器
     * @param list   画图参数
     */
    public void drawTouch(boolean isSend, JSONArray list) {

        // Marks the page dirty so the next saveBMP writes it to a file.
        setIsChanged(true);
        // The anchor is read before getScaledJSONArray runs, so both the sent anchor and the one
        // stored for undo are the values in effect before this stroke.
        int tempX = transPointControl.getAnchorX();
        int tempY = transPointControl.getAnchorY();

        anchorListX.add(transPointControl.getAnchorX());
        anchorListY.add(transPointControl.getAnchorY());
        JSONArray sendTouchList = null;


        // The flag passed is true for server strokes and false for local ones; this scaled copy is
        // what gets drawn and cached for undo, while the server receives a copy built from the
        // unscaled list.
        sendTouchList = transPointControl.getScaledJSONArray(widthRate, heightRate, !isSend, list);

        DrawData drawData = touchSendData;
        if (isSend) {
            // The server gets an optimized copy of the raw points, the anchor shifted down by half
            // the floating anchor height, the TransPointControl rectangle as left, top, width,
            // height, and a timestamp string.
            JSONArray sendArray = transPointControl.getJSONArrayOptimized(list, 2);
            LogUtil.d(TAG,"手写板绘制的发送原数据："+list.toJSONString());
            LogUtil.d(TAG,"手写板绘制的发送优化后数据："+sendArray);
            Object[] op=new Object[]{"fl", sendArray
                    , new float[]{tempX, tempY + FloatWindowManager.getAnchorHeight()/2.0F}
                    , new int[]{transPointControl.getLeftTopX(), transPointControl.getLeftTopY(), (int) transPointControl.getWidth(), (int) transPointControl.getHeight()}, UtilTools.getCurrentTime() + ""};
            sendMsgToServer(op);
        }

        //最近一次抬起点的下标，其后两个点为按下
        int size = 0;
        // A point whose x or y equals 9999 marks a pen lift; indexes equal to size or size + 1
        // call downDraw, all others moveDraw. E.g. for p0, p1, p2, M, p4, p5 with M the marker: p0
        // and p1 go down, p2 moves, M lifts and then goes down, p4 goes down, p5 moves.
        for (int i = 0; i < sendTouchList.size(); i++) {
            float x = sendTouchList.getJSONArray(i).getFloatValue(0);
            float y = sendTouchList.getJSONArray(i).getFloatValue(1);
            if (x == 9999 || y == 9999) {
                LogUtil.d(TAG, "绘制抬起");
                size = i;
                if (drawData != null) {
                    drawData.upDraw();
                    refreshDrawSend();
                }
            }

            if ((i == size) || (i == (size + 1))) {
                LogUtil.d(TAG, "绘制按下");
                if (drawData != null) {
                    // Coordinates are divided by screenScale to fit the half-size bitmap in
                    // landscape.
                    drawData.downDraw(x / screenScale, y / screenScale);
                    refreshDrawSend();
                }
            } else {
                LogUtil.d(TAG, "绘制移动");
                if (drawData != null) {
                    drawData.moveDraw(x / screenScale, y / screenScale);
                    refreshDrawSend();
                }
            }

        }
        LogUtil.d(TAG, "删除绘制-添加-------list.size()--------" + sendTouchList.size());
        // The scaled points become one undo entry; countSend counts entries and drawDelete pops
        // the newest.
        cacheSendList.add(sendTouchList);
        countSend++;

        widthSendList.add(transPointControl.getScreenWidth());
        showTouchListener.onRefreshAnchor(transPointControl.getAnchorX(), transPointControl.getAnchorY());
    }

    /**
     * 删除
     */
    public void drawDelete(boolean isSend) {
        // Even an undo with nothing left to remove marks the page as changed.
        setIsChanged(true);

        if (countSend < 1) {
            LogUtil.d(TAG, "已删除所有");
        } else {
            int curCount = countSend;
            // The newest entry sits at countSend - 1, and because each entry was pushed together
            // with an anchor, the same index finds that anchor below.
            JSONArray listSend = cacheSendList.get(curCount - 1);

            // The undo tool is built once, on first use, on its own Canvas over the same bitmap
            // with the 10 px clear-mode paint.
            if (deleteSendData == null) {
                Canvas canvas = new Canvas(touchSendBMP);
                deleteSendData = new DrawEraser(canvas, deletePaint);
            }
            DrawData drawData = deleteSendData;

            int size = 0;
            if (curCount > 0) {
                // An empty entry comes from drawBlank, so nothing is erased, but the entry and its
                // anchor are still popped below.
                if (listSend.size() == 0) {
                    LogUtil.d(TAG, "删除空格");
                } else {
                    LogUtil.d(TAG, "删除曲线");

                    // Retraces the stored, already scaled points with the same lift and down rules
                    // as drawTouch, so the clearing paint passes over the pixels that stroke drew.
                    for (int i = 0; i < listSend.size(); i++) {
                        float x = listSend.getJSONArray(i).getFloatValue(0);
                        float y = listSend.getJSONArray(i).getFloatValue(1);
                        if (x == 9999 || y == 9999) {
                            size = i;
                            if (drawData != null) {
                                drawData.upDraw();
                                refreshDrawSend();
                            }
                        }

                        if ((i == (size)) || (i == (size + 1))) {
                            if (drawData != null) {
                                drawData.downDraw(x / screenScale, y / screenScale);
                                refreshDrawSend();
                            }
                        } else {
                            if (drawData != null) {
                                drawData.moveDraw(x / screenScale, y / screenScale);
                                refreshDrawSend();
                            }
                        }


                    }
                }

                // Only a local undo refreshes the anchor here and sends "rf"; a server-driven undo
                // has drawDependServer report the anchor through onReceiveBack.
                if (isSend) {
                    showTouchListener.onRefreshAnchor(anchorListX.get(curCount - 1), anchorListY.get(curCount - 1));
                    cacheSendList.remove(curCount - 1);
                    countSend--;
                    sendMsgToServer(new Object[]{"rf"});
                } else {
                    cacheSendList.remove(curCount - 1);
                    countSend--;
                }

                // Restores the anchor that was current before the undone entry, then drops it from
                // the anchor stacks.
                transPointControl.setAnchorX(anchorListX.get(curCount - 1));
                transPointControl.setAnchorY(anchorListY.get(curCount - 1));


                anchorListX.remove(curCount - 1);
                anchorListY.remove(curCount - 1);

            }

        }

    }

    /**
     * 关闭该模块
     *
     * @param isSend          是否发送给服务器
     */
    public void exitTouch(boolean isSend) {


        // Drops every undo entry and anchor and parks the anchor at (10, 10); the page bitmap and
        // saved page files are kept.
        cacheSendList.clear();
        countSend = 0;
        countReceive = 0;
        anchorListX.clear();
        anchorListY.clear();


        transPointControl.setAnchorX(10);
        transPointControl.setAnchorY(10);
        if (isSend) {
            sendMsgToServer(new Object[]{"cf"});
        }
    }


    //对接服务器的
    public void drawDependServer(DrawActionPushData drawActionPushData) {
        // op[0] is the op code and the other slots depend on it; a code with no branch gets only
        // the final redraw.
        Object[] op = drawActionPushData.getOp();
        String option = op[0].toString();
        if (option.equals("fl")) {//curve
            // For "fl", op[1] holds the points and op[2] the sender's anchor, which is divided by
            // the rates; e.g. an anchor x of 300 with widthRate 0.5 becomes 600 here.
            JSONArray jsonArray = JSON.parseArray(op[1].toString());
            JSONArray anchorRec = JSON.parseArray(op[2].toString());
            anchorX = (int)(anchorRec.getIntValue(0) / widthRate);
            anchorY = (int)(anchorRec.getIntValue(1) / heightRate);
            transPointControl.setAnchorX(anchorX);
            transPointControl.setAnchorY(anchorY);
            // Passing false draws and caches the stroke without echoing it back to the server.
            drawTouch(false,jsonArray);
            showTouchListener.onRefreshAnchor(anchorX, anchorY);
        } else if (option.equals("cf")) {//close
            exitTouch(false);
            // A remote close resets the anchor to (0, 0), replacing the (10, 10) set by exitTouch.
            anchorX = 0;
            anchorY = 0;
            transPointControl.setAnchorX(anchorX);
            transPointControl.setAnchorY(anchorY);
            showTouchListener.onReceiveCloseTouch();
        } else if (option.equals("rf")) {//back
            drawDelete(false);
            showTouchListener.onReceiveBack(transPointControl.getAnchorX(), transPointControl.getAnchorY());
        } else if (option.equals("fb")) {//blank
            drawBlank(false);
            showTouchListener.onReceiveBlank(transPointControl.getAnchorX(), transPointControl.getAnchorY());
        } else if (option.equals("cl")) {//addcanvas
            addCanvas();
        } else if (option.equals("sl")) {//selectcanvas
            selectCanvas(drawActionPushData);


        } else if (option.equals("clr")) {//clear

            clrCanvas();
        } else if (option.equals("em")) {//eraser

            drawEraser(drawActionPushData);
        }

        // One redraw after any op, handled or not.
        refreshDrawSend();
    }


    /**
     * 橡皮擦触摸事件分发
     *
     * @param x    x坐标
     * @param y    y坐标
     * @param flag 类型
     */
    public void onDrawEraser(float x, float y, int flag) {
        // Flags 1, 2 and 3 map to press, move and lift, and any other flag is ignored; coordinates
        // are used as given, with no rate or screenScale applied.
        switch (flag) {
            case 1:
                drawEraser.downDraw(x, y);
                break;
            case 2:
                drawEraser.moveDraw(x, y);
                break;
            case 3:
                drawEraser.upDraw();
                break;
        }

    }

    /**
     * 橡皮擦
     */
    private void drawEraser(DrawActionPushData drawActionPushData) {
        Object[] op = drawActionPushData.getOp();
        // The first point presses the eraser and the rest move it, so op[1] must hold at least one
        // point; each is divided by screenScale, then by the rate, e.g. x 400 with screenScale 1
        // and widthRate 0.5 lands at 800.
        JSONArray jsonArray = JSON.parseArray(op[1].toString());
        JSONArray jsonArrayTemp = jsonArray.getJSONArray(0);
        float tempX = jsonArrayTemp.getFloatValue(0) / screenScale;
        float tempY = jsonArrayTemp.getFloatValue(1) / screenScale;
        drawEraser.downDraw(tempX / widthRate, tempY / heightRate);

        for (int i = 1; i < jsonArray.size(); i++) {
            jsonArrayTemp = jsonArray.getJSONArray(i);
            tempX = jsonArrayTemp.getFloatValue(0) / screenScale;
            tempY = jsonArrayTemp.getFloatValue(1) / screenScale;
            drawEraser.moveDraw(tempX / widthRate, tempY / heightRate);
            refreshDrawSend();
        }

    }

    /**
     * Records a blank step as an empty undo entry plus the anchor before it, so drawDelete can
     * step the anchor back without erasing anything; the anchor sent with "fb" is read after
     * TransPointControl.drawBlank runs.
     */
    public void drawBlank(boolean isSend) {

        anchorListX.add(transPointControl.getAnchorX());
        anchorListY.add(transPointControl.getAnchorY());

        transPointControl.drawBlank();
        if (isSend) {
            countSend++;
            cacheSendList.add(new JSONArray());
            Object[] op = new Object[]{"fb"
                    , new int[]{transPointControl.getAnchorX(), transPointControl.getAnchorY()}, };
            sendMsgToServer(op);
        } else {
            countSend++;
            cacheSendList.add(new JSONArray());
        }

    }

    //增加画布
    public void addCanvas() {
        // Stores the current page under touchCurIndex before the bitmap is wiped, then makes the
        // new last page current; e.g. with one page at index 0, it is saved at 0 and the new page
        // becomes index 1.
        saveBMP();
        maxCanvas++;
        touchCurIndex = maxCanvas - 1;
        clrCanvas();
        setIsChanged(false);
    }

    //选择画布操作
    private void selectCanvas(DrawActionPushData drawActionPushData) {
        Object[] op = drawActionPushData.getOp();
        try {
            // op[1] is parsed as a page index; a non-numeric value is logged and the op is
            // dropped.
            int index = Integer.parseInt(op[1].toString());
            selectCanvas(index);
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "类型转换错误---option_sl-----");
            e.printStackTrace();
            return;
        }
    }

    public void setAnchor(Point anchor) {
        // Sets where the next stroke starts; drawTouch reads this anchor before scaling.
        transPointControl.setAnchorX(anchor.x);
        transPointControl.setAnchorY(anchor.y);
    }

    //释放资源
    public void releaseResources() {
        // Deletes the page files and recycles the bitmap, clears the undo entries and anchors, and
        // resets the page count to one with page 0 current.
        deleteCachedFiles();
        contactWidth = 0;
        contactHeight = 0;
        role = null;
        roomID = null;
        answerID = null;
        transPointControl.releaseResources();
        widthRate = 0;
        heightRate = 0;
        if (touchSendBMP != null) {
            touchSendBMP.recycle();
            touchSendBMP = null;
        }
        touchSendPaint = null;
        eraserPaint = null;
        touchSendList.clear();
        touchCurIndex = 0;
        anchorListX.clear();
        anchorListY.clear();
        anchorX = 0;
        anchorY = 0;
        maxCanvas = 1;
        widthSendList.clear();
        widthReceiveList.clear();
        deleteSendData = null;
        cacheSendList.clear();
    }

    //将画布保存
    private void saveBMP() {
        //保存到sdcard
        String fileName = UtilTools.getCurrentTime() + ".png";

        File sdDir = null;
        // Pages go to palette/showtouch under external storage when it is mounted, otherwise under
        // the app's internal files directory, each named by the current time plus ".png".
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        } else {
            sdDir = mContext.getFilesDir();
        }
        File phDir = new File(sdDir, "palette/showtouch");
        File file = null;
        if (!phDir.exists()) {
            phDir.mkdirs();
        }

        // The slot for touchCurIndex already exists, so it is replaced only if changed;
        // otherwise the stored entry is kept.
        if (maxCanvas <= touchSendList.size()) {
            //保存bitmap到内存卡
            if (isChanged()) {
                touchSendList.remove(touchCurIndex);
                LogUtil.d(TAG, "已改变");

                file = new File(phDir, fileName);
                ImageFormat.saveBitmap(file, touchSendBMP);
                LogUtil.d(TAG, file.getPath());

                touchSendList.add(touchCurIndex, file.getPath());
            }
        }


        // The list is shorter than maxCanvas, so the page has no slot yet: a changed page is
        // written to a file and an unchanged one gets the "IS_NOT_CHANGED" marker, inserted at
        // touchCurIndex.
        if (maxCanvas > touchSendList.size()) {

            if (isChanged()) {
                LogUtil.d(TAG, "已改变");

                file = new File(phDir, fileName);
                ImageFormat.saveBitmap(file, touchSendBMP);
                LogUtil.d(TAG, file.getPath());

                touchSendList.add(touchCurIndex, file.getPath());
            } else {
                LogUtil.d(TAG, "未改变");

                touchSendList.add(touchCurIndex, "IS_NOT_CHANGED");
            }
        }
    }

    /**
     * 删除文件缓存
     */
    public void deleteCachedFiles() {
        // Removes each listed path that exists on disk, then empties the list.
        for (int i = 0; i < touchSendList.size(); i++) {
            File file = new File(touchSendList.get(i));
            if (file.exists()) {
                file.delete();
            }
        }
        touchSendList.clear();
    }

    //选择画布
    public void selectCanvas(int index) {


        //选择画布
        if (index <= maxCanvas - 1 && index >= 0) {
            boolean isSaved = false;
            // Leaving the last page for an earlier one always saves it, so it has a slot before
            // the lookup below; isSaved stops the general save from writing it a second time.
            if (touchCurIndex == (maxCanvas - 1) && index < touchCurIndex) {
                saveBMP();
                isSaved = true;
            }


            // Otherwise the page is saved if it changed or if some page still lacks a slot.
            if ((isChanged() || touchSendList.size() < maxCanvas) && !isSaved) {
                saveBMP();
            }
            touchCurIndex = index;
            // Both branches wipe the bitmap; a stored file is then decoded, drawn at (0, 0) and
            // its decoded copy recycled, while the marker leaves the page blank.
            if (touchSendList.get(touchCurIndex).equals("IS_NOT_CHANGED")) {

                clrCanvas();//清除
            } else {

                clrCanvas();

                Bitmap bitmap = ImageFormat.filePathToBitmap(touchSendList.get(touchCurIndex));

                touchCanvas.drawBitmap(bitmap, 0, 0, null);
                bitmap.recycle();


            }
            // A freshly loaded page counts as unchanged until it is drawn on.
            setIsChanged(false);
            refreshDrawSend();
        } else {
            //超出范围
            LogUtil.e(TAG, "index下标越界");
        }
    }


    public boolean isChanged() {
        return isChanged;
    }

    public void setIsChanged(boolean changed) {
        isChanged = changed;
    }
}
