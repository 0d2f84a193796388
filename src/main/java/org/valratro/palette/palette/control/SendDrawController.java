/*
 * Captures the local user's strokes on an off-screen bitmap, sends each finished stroke to the
 * room through PaletteSocketController, and keeps per-page snapshots so pages can be added and
 * switched. onTouchEvent feeds points to the current DrawData (a free curve or an eraser) drawing
 * on sendCanvas, collects the raw points, and on lift sends a reduced point array tagged with the
 * current state string. Redraw requests go to a Handler on a looper thread that startDrawThread
 * creates, which calls the listener's onStartDraw; that thread must be running before any touch or
 * tool change. Pages are stored as PNG files under palette/send, or as a placeholder when
 * unchanged, and remote "cl", "sl" and "clr" actions replay page changes locally.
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
import android.view.MotionEvent;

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
import org.valratro.palette.palette.listener.OnSendDrawListener;
import org.valratro.palette.palette.queue.DrawActionPushData;

/**
 * Description  发送画布绘画数据
 */
public class SendDrawController {
	private static final String TAG = "SendDrawController";

	/**
	 * Singleton taken in initParams; every outgoing draw message goes through its notifyDraw.
	 */
	protected PaletteSocketController paletteSocketController;

	/**
	 * Bitmap for the current page; in landscape mode it is half the view size on each axis, and
	 * draw scales it back up.
	 */
	private Bitmap sendBMP;

	private Paint sendPaint;

	private Canvas sendCanvas;

	private Context mContext;

	/**
	 * 画布发送数据监听
	 */
	private OnSendDrawListener sendDrawListener;

	/* 判断画笔状态为新建,擦除,画线 */
	private String sendCurState = "pm";
	/**
	 * Sent as the first element of every outgoing message, so it must hold the right tag before a
	 * send; "em" also makes touch events report to onDrawEraser.
	 */
	private String sendState = "pm";

	/**
	 * Uses the CLEAR mode, so drawing it with drawPaint turns every pixel of the bitmap
	 * transparent.
	 */
	private Paint clrPaint;

	/**
	 * Entry i holds the PNG path saved for page i, or "IS_NOT_CHANGED" for a page saved with no
	 * changes; saveBMP fills it, page by page.
	 */
	private List<String> sendCurveList = new ArrayList<>();

	/**
	 * DST_OUT removes existing pixels under the stroke rather than painting over them.
	 */
	private Paint eraserPaint;
	// 开始位置坐标
	private int paletteX, paletteY;
	private int width, height;
	/**
	 * Set only in landscape mode, where draw stretches the half-size bitmap to this full-size
	 * rect.
	 */
	private Rect dst;
	/**
	 * Number of pages; valid page indices run from 0 to maxCanvas - 1.
	 */
	private int maxCanvas = 1;
	private DrawData sendDrawData;
	/**
	 * Static, so the handler of the most recently started DrawSendThread serves every instance.
	 */
	private static Handler sendHandler;
	/**
	 * Written on the drawing thread and read by releaseResources on the caller's thread.
	 */
	private volatile Looper sendLooper;

	private int sendCurIndex;
	private static final int CURVE_PAINT = 1;
	private static final int ERASER_PAINT = 2;
	private Bitmap temp;
	private boolean isHScreen = false;

	/**
	 * Touch coordinates are divided by this before reaching DrawData; in landscape a touch at
	 * (400, 300) draws at (200, 150) on the bitmap.
	 */
	private int screenScale = 1;

	private String role, roomID, answerID;

	public SendDrawController(Context context, int width, int height, String role, String roomID, String answerID,
			OnSendDrawListener sendDrawListener, boolean isHScreen) {
		this.sendDrawListener = sendDrawListener;
		mContext = context;
		this.role = role;
		this.roomID = roomID;
		this.answerID = answerID;
		this.height = height;
		this.width = width;
		this.isHScreen = isHScreen;
		initParams();
	}

	/**
	 * Order matters: sendPaint and sendCanvas must exist before setSendPaintColor and
	 * createDrawData, which use them.
	 */
	private void initParams() {
		paletteSocketController = PaletteSocketController.getInstanceOfPaletteSocketController();
		/* 开始的位置 */
		paletteX = 0;
		paletteY = 0;
		if (this.isHScreen) {
			screenScale = 2;
			dst = new Rect(paletteX, paletteY, width + paletteX, height + paletteY);
		} else {
			screenScale = 1;
		}
		// Integer division, so an odd size loses a pixel in landscape, e.g. a width of 1081 gives
		// a 540-pixel bitmap.
		sendBMP = Bitmap.createBitmap(width / screenScale, height / screenScale, Bitmap.Config.ARGB_8888);
		sendPaint = getPaint(CURVE_PAINT);
		sendCanvas = new Canvas(sendBMP);
		setSendPaintColor();
		eraserPaint = getPaint(ERASER_PAINT);
		clrPaint = new Paint();
		clrPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		createDrawData();

	}

	/**
	 * Each call starts a new thread, and that thread quits the looper of the previous one.
	 */
	public void startDrawThread() {

		DrawSendThread s = new DrawSendThread();
		s.start();
	}

	/**
	 * Only deletes the saved page files and empties the page list; the looper keeps running.
	 */
	public void releaseDrawThread() {
		deleteCachedFiles();

	}

	JSONArray json;
	float oldX;
	float oldY;
	/**
	 * Raw points of the current stroke as float[] {x, y} in unscaled view coordinates; emptied on
	 * each down and after each send.
	 */
	JSONArray array = new JSONArray();
	float downX = 0, downY = 0;
	boolean hasDown = false;

	/**
	 * Set by every touch event and cleared after a page is loaded or created; saveBMP writes a
	 * file only while it is true.
	 */
	private boolean isChanged = false;

	/**
	 * 触摸事件
	 */
	public boolean onTouchEvent(MotionEvent event) {

		// Even a tap with no movement marks the page as modified, so it is saved as a file at the
		// next page switch.
		setIsChanged(true);

		float x = event.getX();
		float y = event.getY();
		float[] point = { x, y };

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			LogUtil.i(TAG, "按下" + x + "," + y);
			json = null;
			array.clear();
			if (null != sendDrawData) {
				sendDrawData.downDraw(x / screenScale, y / screenScale);

				// The eraser listener receives view coordinates and a phase number: 1 on down, 2
				// on move, 3 on up.
				if (sendState.equals("em")) {
					sendDrawListener.onDrawEraser(x, y, 1);
				}
				refreshDrawSend();
				array.add(point);
			}
			oldX = x;
			oldY = y;
			hasDown = true;
			break;
		case MotionEvent.ACTION_MOVE:
			LogUtil.i(TAG, "移动" + x + "," + y);
			// Moves below one pixel on both axes are dropped entirely, e.g. from (10, 10) to
			// (10.5, 10.8) nothing is drawn or recorded.
			if (Math.abs(x - oldX) < 1 && Math.abs(y - oldY) < 1) {
				break;
			}
			oldX = x;
			oldY = y;
			// Records only the first accepted move after each down.
			if (hasDown) {
				downX = x;
				downY = y;
				hasDown = false;
			}
			if (null != sendDrawData) {
				sendDrawData.moveDraw(x / screenScale, y / screenScale);
				if (sendState.equals("em")) {
					sendDrawListener.onDrawEraser(x, y, 2);
				}
				array.add(point);
				refreshDrawSend();
			}

			break;
		case MotionEvent.ACTION_UP:
			LogUtil.i(TAG, "抬起" + x + "," + y);
			if (null != sendDrawData) {
				sendDrawData.upDraw();

				if (sendState.equals("em")) {
					sendDrawListener.onDrawEraser(x, y, 3);
				}
				refreshDrawSend();
				// The raw points are reduced by TransPointControl with parameter 1 before sending;
				// both forms are logged for comparison.
				json = TransPointControl.getInstanceOfTransPointControl().getJSONArrayOptimized(array, 1);
				LogUtil.d(TAG, "发送的数据：优化后json:" + json);
				LogUtil.d(TAG, "发送的数据：原始json:" + array.toJSONString());

				// The message carries the state and the reduced array; the first raw point passed
				// as the second argument is not put in the payload.
				sendMsgToServer(json, array.getJSONArray(0));
				// Every finished stroke is followed by an "mm" message with a {0, 0} point.
				sendMouseEvent();
				json = null;
				array.clear();
			}

			break;
		}
		return true;
	}

	/**
	 * Both kinds share round caps and joins and stroke style; the pen starts white at width 2 and
	 * is recoloured by setSendPaintColor, and an unknown type gets only the shared settings.
	 */
	private Paint getPaint(int paintType) {
		Paint paint = new Paint();
		switch (paintType) {

		case CURVE_PAINT:
			paint.setStrokeWidth(2);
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
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		return paint;
	}

	/**
	 * Landscape stretches the bitmap into dst (twice its size); otherwise it is drawn 1:1 at (0,
	 * 0).
	 */
	public void draw(Canvas canvas) {
		if (isHScreen) {
			canvas.drawBitmap(sendBMP, null, dst, null);
		} else {
			canvas.drawBitmap(sendBMP, paletteX, paletteY, null);
		}
	}

	/*
	 * 创建绘画数据
	 */
	private void createDrawData() {
		if (sendDrawData != null) {
			sendDrawData = null;
		}
		// Replaces only the stroke builder; pixels already on the bitmap stay.
		sendDrawData = new DrawFreeCurve(sendCanvas, sendPaint);
	}

	/**
	 * 发送鼠标事件
	 */
	private void sendMouseEvent() {
		paletteSocketController.notifyDraw(this.role, new Object[] { "mm", new int[] { 0, 0 } }, this.roomID,
				this.answerID);
	}

	/*
	 * 创建擦除数据
	 */
	private void createEraserData() {
		if (null != sendDrawData) {
			sendDrawData = null;
		}
		sendDrawData = new DrawEraser(sendCanvas, eraserPaint);
	}

	/*
	 * 告诉绘画线程刷新画布
	 */
	private void refreshDrawSend() {
		// The handler ignores the message code and calls onStartDraw; sendHandler is null until
		// startDrawThread's thread has run, so this needs that thread first.
		sendHandler.sendEmptyMessage(1);
	}

	private void sendMsgToServer(JSONArray op, Object pa) {
		// The state is read at call time, so callers set sendState first; op is the reduced point
		// array.
		paletteSocketController.notifyDraw(this.role, new Object[] { sendState, op }, this.roomID, this.answerID);
	}

	private void sendMsgToServer(Object state) {

		// Same payload shape with a single value, e.g. changeToPen sends ["lw", 2].
		paletteSocketController.notifyDraw(this.role, new Object[] { sendState, state }, this.roomID, this.answerID);
	}

	/*
	 * 设置当前发送画布状态
	 */
	public void setSendPaintState(String state) {

		// Changes only the field; nothing is sent until the next sendMsgToServer.
		sendState = state;
	}

	/*
	 * 清屏
	 */
	public void clrCanvas() {

		// Clears the bitmap only; the page list and isChanged are left as they are, and nothing is
		// sent.
		sendCanvas.drawPaint(clrPaint);
	}

	/*
	 * 改变画笔颜色
	 */
	private void setSendPaintColor(int paintColor) {

		sendPaint.setColor(paintColor);
	}

	/*
	 * 改变画笔大小
	 */
	private void setSendPaintSize(int paintSize) {

		sendPaint.setStrokeWidth(paintSize);
	}

	/*
	 * 更改为画笔
	 */
	public void changeToPen() {

		// Sends a colour name under "sc", then the width under "lw", then returns to "pm" so the
		// next strokes are tagged as pen strokes.
		setSendPaintState("sc");
		if (role.equals("student")) {
			sendMsgToServer("cyan");
		} else {
			sendMsgToServer("blue");

		}

		setSendPaintColor();
		setSendPaintState("lw");
		setSendPaintSize(2);
		sendMsgToServer(2);
		setSendPaintState("pm");

		// A fresh DrawFreeCurve replaces any eraser that was active.
		createDrawData();
		refreshDrawSend();
	}

	/*
	 * 更改为光笔
	 */
	public void changeToLightPen() {

		setSendPaintState("sc");
		if (role.equals("student")) {
			sendMsgToServer("green");
		} else {
			sendMsgToServer("yello");

		}

		setSendLightPenColor();
		setSendPaintState("lw");
		setSendPaintSize(10);
		sendMsgToServer(10);
		setSendPaintState("pm");

		createDrawData();
		refreshDrawSend();
	}

	/*
	 * 更改为橡皮
	 */
	public void changeToEraser() {

		// Nothing is sent here; later strokes go out tagged "em" and also trigger onDrawEraser.
		setSendPaintState("em");
		createEraserData();
		refreshDrawSend();
	}

	/*
	 * 新建画布
	 */
	public void changeToAddCanvas() {
		LogUtil.d(TAG, "新建画板时的状态");
		// Saves the current page, appends a new empty page and sends the create message.
		addCanvas(true);
		refreshDrawSend();

	}

	/*
	 * 选择画布,切换画布后，恢复画笔状态
	 */
	public void selectCanvas(int option, boolean send) {
		/*
		 * 选择画布时，判断option数值是否超出画布数
		 */
		if (option <= maxCanvas - 1 && option >= 0) {
			boolean flag = false;
			// Leaving the last page for an earlier one saves it unconditionally and sets flag so
			// the next check does not save twice, e.g. maxCanvas 3, current 2, option 0.
			if (sendCurIndex == maxCanvas - 1 && option < sendCurIndex) {
				saveBMP();

				flag = true;
			}
			// Otherwise the page is saved when modified or when it has no list entry yet.
			if ((isChanged() || sendCurIndex >= sendCurveList.size()) && !flag) {
				saveBMP();
			}
			sendCurIndex = option;

			// A placeholder page is shown empty; a file page is decoded and drawn at (0, 0) on the
			// cleared bitmap.
			if (sendCurveList.get(sendCurIndex).equals("IS_NOT_CHANGED")) {
				clrCanvas();
			} else {
				clrCanvas();
				temp = ImageFormat.filePathToBitmap(sendCurveList.get(sendCurIndex));
				sendCanvas.drawBitmap(temp, 0, 0, null);
			}
			setIsChanged(false);
			if (send) {
				setSendPaintState("sl");
				sendMsgToServer(sendCurIndex);
			}
			refreshDrawSend();
			// Resets the tool to the pen, which sends colour and width messages even when send is
			// false.
			changeToPen();

		} else {
			LogUtil.e(TAG, "index下标越界");
		}

	}

	/*
	 * 按角色（学生/教师）设置画笔颜色
	 */
	public void setSendPaintColor() {
		// Any role other than "student" gets the second colour; role must be non-null for equals.
		if (role.equals("student")) {
			setSendPaintColor(0xff2C748C);
		} else {
			setSendPaintColor(0xff02C48C);

		}
	}

	/*
	 * 按角色（学生/教师）设置荧光笔颜色
	 */
	public void setSendLightPenColor() {
		if (role.equals("student")) {
			setSendPaintColor(0x0799FFB3);
		} else {
			setSendPaintColor(0x07FFFF73);

		}
	}

	/**
	 * Only "cl", "sl" and "clr" in op[0] change anything; any other state only triggers a redraw.
	 * Remote page changes are applied with send false, so they are not echoed back.
	 */
	public void drawDependServer(DrawActionPushData data) {

		Object[] op = data.getOp();
		final String state = op[0].toString();
		if (state.equals("cl")) {
			addCanvas(false);

		} else if (state.equals("sl")) {

			selectCanvas(data);
		} else if (state.equals("clr")) {
			clrCanvas();
		}
		refreshDrawSend();

	}

	/*
	 * 新建画板，需要时发送创建画板指令
	 */
	private void addCanvas(boolean send) {

		// The state is "cl" while the create message ["cl", 1] is sent, then returns to "pm".
		sendCurState = "cl";
		setSendPaintState(sendCurState);
		// The current page is saved before the count grows, e.g. maxCanvas 2 with index 1 becomes
		// maxCanvas 3 with index 2.
		saveBMP();
		maxCanvas = maxCanvas + 1;
		sendCurIndex = maxCanvas - 1;
		LogUtil.d(TAG, "maxCanvas=" + maxCanvas);
		LogUtil.d(TAG, "sendCurIndex=" + sendCurIndex);
		clrCanvas();
		setIsChanged(false);
		if (send) {
			sendMsgToServer(1);
		}
		sendCurState = "pm";
		setSendPaintState(sendCurState);

	}

	/*
	 * 解析服务器数据中的画布下标并选择画布
	 */
	private void selectCanvas(DrawActionPushData data) {
		Object[] op = data.getOp();

		try {
			// toString lets op[1] arrive as a number or a string, e.g. 2 or "2"; unparsable text
			// is logged and ignored.
			int index = Integer.parseInt(op[1].toString());
			selectCanvas(index, false);
		} catch (NumberFormatException e) {
			LogUtil.e(TAG, "类型转换错误---option_sl-----");
			e.printStackTrace();
		}

	}

	/**
	 * Quits the looper, deletes page files and resets the counters; bitmap, paints and role are
	 * nulled, so drawing calls after this need a new controller.
	 */
	public void releaseResources() {
		if (sendLooper != null) {
			sendLooper.quit();
		}
		role = null;
		roomID = null;
		answerID = null;
		sendBMP = null;
		sendPaint = null;
		eraserPaint = null;
		sendCurIndex = 0;
		deleteCachedFiles();
		sendDrawData = null;
		maxCanvas = 1;
		sendState = "pm";
	}

	/**
	 * Writes the current page at sendCurIndex, named by current time with .png, to external
	 * storage when mounted, otherwise to the app files directory.
	 */
	private void saveBMP() {

		/* 保存图片 */
		String fileName = UtilTools.getCurrentTime() + ".png";
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		File sdDir = null;
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取外部存储设备根目录
		} else {
			// 如果没有外部储存设备使用内部
			sdDir = mContext.getFilesDir();
		}

		File mFile = new File(sdDir, "palette/send");
		if (!mFile.exists()) {
			mFile.mkdirs();
		}
		// When the list already holds an entry per page, the entry at sendCurIndex is replaced; if
		// nothing changed the existing entry is kept.
		if (maxCanvas <= sendCurveList.size()) {
			if (isChanged()) {
				sendCurveList.remove(sendCurIndex);
				LogUtil.d(TAG, "已改变");
				File file = new File(mFile, fileName);
				ImageFormat.saveBitmap(file, sendBMP);
				LogUtil.d(TAG, file.getPath());
				sendCurveList.add(sendCurIndex, file.getPath());
			}
		}

		// Entered only when the list is shorter than the page count; the index check keeps add
		// within the list bounds. Starting with maxCanvas 1 and an empty list, index 0 is inserted
		// here.
		if (maxCanvas > sendCurveList.size() && sendCurIndex <= sendCurveList.size()) {
			if (isChanged()) {
				LogUtil.d(TAG, "已改变");
				File file = new File(mFile, fileName);
				ImageFormat.saveBitmap(file, sendBMP);
				LogUtil.d(TAG, file.getPath());
				sendCurveList.add(sendCurIndex, file.getPath());
			} else {
				LogUtil.d(TAG, "未改变");
				sendCurveList.add(sendCurIndex, "IS_NOT_CHANGED");
			}

		}

	}

	/**
	 * Only entries whose file exists are deleted; the list is emptied afterwards, placeholders
	 * included.
	 */
	public void deleteCachedFiles() {
		for (int i = 0; i < sendCurveList.size(); i++) {
			File file = new File(sendCurveList.get(i));
			if (file.exists()) {
				file.delete();
			}
		}
		sendCurveList.clear();
	}

	/**
	 * A looper thread whose handler ignores message contents and only asks the listener to redraw.
	 */
	class DrawSendThread extends Thread {
		@Override
		public void run() {

			// prepare must come before myLooper and the Handler, which need this thread's looper.
			Looper.prepare();
			// A restarted thread replaces this controller's earlier looper, which is quit.
			if (sendLooper != null) {
				sendLooper.quit();
			}
			sendLooper = Looper.myLooper();
			sendHandler = new Handler(Looper.myLooper()) {
				@Override
				public void handleMessage(Message msg) {
					sendDrawListener.onStartDraw();
				}
			};

			// Blocks this thread until its looper is quit by releaseResources or by a later
			// DrawSendThread.
			Looper.loop();
		}
	}

	public boolean isChanged() {
		return isChanged;
	}

	public void setIsChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}

}
