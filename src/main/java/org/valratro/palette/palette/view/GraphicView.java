/*
 * Shows a shared drawing board on a SurfaceView by stacking four screen-sized bitmaps: a white
 * background, an image layer, a layer for strokes from the other side and a layer for local
 * strokes. Local touches and batches of touch points are drawn through a DrawData tool on the
 * local layer, and each one is sent as a [state, payload] pair through PaletteSocketController.
 * Pushed actions arrive in drawDependServer, are scaled into local coordinates and drawn on the
 * remote layer. Two looper threads, one per side, compare the requested state string with the
 * state their tool was built for, rebuild the tool when the two differ, then composite the layers
 * onto the surface. Pages are kept as pairs of layer bitmaps in two lists indexed by the page
 * counters, and a handler on the view's creating thread refreshes the page label and notifies the
 * listener.
 */
package org.valratro.palette.palette.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garvoto.imageLoader.Inter.AsyncImageLoader;
import com.garvoto.imageLoader.UniversalImageLoader.Core.Assist.FailReason;
import com.garvoto.imageLoader.UniversalImageLoader.Core.Listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.UtilTools;
import org.valratro.palette.palette.base.TouchPoint;
import org.valratro.palette.palette.control.PaletteSocketController;
import org.valratro.palette.palette.draw.DrawData;
import org.valratro.palette.palette.draw.DrawEraser;
import org.valratro.palette.palette.draw.DrawFreeCurve;
import org.valratro.palette.palette.draw.DrawImage;
import org.valratro.palette.palette.listener.DrawListener;
import org.valratro.palette.palette.queue.DrawActionPushData;

public class GraphicView extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "GraphicView";

	/**
	 * The "Cur" fields hold the state each side's DrawData was last built for, and sendState and
	 * receiveState hold the state requested; the looper threads rebuild a tool only when the two
	 * differ. In createDrawDependState, "pm" builds a free curve, "em" an eraser, "mm" drops the
	 * tool, "cl" starts a page and "im" builds an image tool.
	 */
	private String sendCurState = "pm";// 主要是发送的相关的状态保存
	private String receiveCurState = "pm";
	private String sendState = "pm";// 发送时线程的运行状态标识
	private String receiveState = "pm";
	private static final int CURVE_PAINT = 1;// 曲线画笔
	private static final int ERASER_PAINT = 2;// 橡皮擦画笔

	private Context mContext;
	private SurfaceHolder mSurfaceHolder;
	private static Handler sendHandler;// 画板的handler对象

	/**
	 * sendBMP and receiveBMP are replaced by stored bitmaps when pages change, so any tool drawing
	 * into them must be rebuilt after a switch.
	 */
	private Bitmap sendBMP, receiveBMP, graphicBMP, bgBMP;// 画板层
	/**
	 * Incoming coordinates are divided by these rates: with a remote width of 1024 and a local
	 * width of 2048 the rate is 0.5, so a received x of 100 lands at 200.
	 */
	private float widthRate;// 屏幕宽度相对笔迹框宽度的比率
	private float heightRate;// 屏幕高度相对笔迹框高度的比率

	/**
	 * Zero-based page indexes; the two always move together.
	 */
	private int sendCurIndex;
	private int receiveCurIndex;

	private List<Bitmap> sendCurveList = new ArrayList<Bitmap>();// 用来保存曲线画板层
	/**
	 * Number of pages. The lists hold every page except possibly the last, so their size is
	 * maxCanvas or maxCanvas - 1; the last page is stored only when selectLeft leaves it or when a
	 * new page is added.
	 */
	private int maxCanvas = 1;

	private Paint sendPaint, receivePaint, eraserPaint;
	private DrawData sendDrawData;
	private DrawData receiveDrawData;

	private int width;
	private int height;
	private int receiveWidth;
	private int receiveHeight;
	private String role;
	private String roomID;
	private String answerID;

	private List<Bitmap> receiveCurveList = new ArrayList<Bitmap>();
	private List<Bitmap> graphList = new ArrayList<Bitmap>();

	protected PaletteSocketController paletteSocketController;

	public GraphicView(Context context) {
		super(context);
		mContext = context;
		initParams();
	}

	/**
	 * Both sizes are ordered so that the longer one is the width, as initParams does for the
	 * screen, so the rates compare landscape to landscape; 768 by 1024 becomes 1024 by 768. role
	 * is set before initParams because the paint colours chosen there depend on it; the other
	 * constructors leave it null, which selects the non-student colours.
	 */
	public GraphicView(Context context, float width, float heigt, String role, String roomID, String answerID) {
		super(context);
		mContext = context;
		receiveHeight = (int) heigt;
		receiveWidth = (int) width;
		if (receiveHeight > receiveWidth) {// 如果笔迹框的高度大于宽度，将两者对调
			int temp = receiveWidth;
			receiveWidth = receiveHeight;
			receiveHeight = temp;
		}
		this.role = role;
		this.roomID = roomID;
		this.answerID = answerID;
		initParams();
	}

	public GraphicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initParams();
	}

	public GraphicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initParams();
	}

	public void setTouchable(boolean isSet) {
		setFocusable(isSet);// 设置能否接受焦点
		setFocusableInTouchMode(isSet);// 设置能否在手机上触碰
	}

	/**
	 * 初始化基本量
	 */
	private void initParams() {
		paletteSocketController = PaletteSocketController.getInstanceOfPaletteSocketController();
		mSurfaceHolder = this.getHolder();
		mSurfaceHolder.addCallback(this);
		setTouchable(true);// 设置此视图可触碰

		height = UtilTools.getScreenHeight(mContext);
		width = UtilTools.getScreenWidth(mContext);
		if (height > width) {// 如果窗口的高度大于宽度，将两者对调
			int temp = width;
			width = height;
			height = temp;
		}
		widthRate = (float) receiveWidth / (float) width;
		heightRate = (float) receiveHeight / (float) height;
		LogUtil.d(TAG, "\nwRate:" + widthRate + "\nhRate:" + heightRate);

		// Every layer is screen-sized and transparent except the background, which is filled white
		// once.
		sendBMP = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		receiveBMP = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		graphicBMP = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		bgBMP = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		new Canvas(bgBMP).drawColor(Color.WHITE);

		sendPaint = getPaint(CURVE_PAINT);
		setSendPaintColor();
		receivePaint = getPaint(CURVE_PAINT);
		setReceivePaintColor();
		eraserPaint = getPaint(ERASER_PAINT);
		// The first pen tool is built directly on this thread, because the send thread does not
		// exist until the surface is created.
		createDrawDependState(true, "pm");

		sendAsyncImageLoader = new AsyncImageLoader(mContext);
		receiveAsyncImageLoader = new AsyncImageLoader(mContext);
		// Shows the initial page label, 1/1. mHandler is a field initializer, so it already exists
		// when the constructor body reaches this call.
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * The two looper threads start only when the surface exists and quit when it is destroyed.
	 * refreshDrawSend and refreshDrawReceive use their handlers, so a refresh before this point
	 * finds the handler still null.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		new DrawSendThread().start();
		new DrawReceiveThread().start();
	}

	/**
	 * Each message, whatever its what value, brings the remote tool in line with receiveState and
	 * then redraws the whole surface on this thread.
	 */
	class DrawReceiveThread extends Thread {
		public void run() {
			Looper.prepare();
			receiveHandler = new Handler(Looper.myLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (!receiveCurState.equals(receiveState)) {
						createDrawDependState(false, receiveState);
					}
					draw();
				}
			};
			Looper.loop();
		}
	}

	/**
	 * Runs the same loop for the local side, comparing sendState with sendCurState.
	 */
	class DrawSendThread extends Thread {
		public void run() {
			Looper.prepare();
			sendHandler = new Handler(Looper.myLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (!sendCurState.equals(sendState)) {
						createDrawDependState(true, sendState);
					}
					draw();
				}
			};
			Looper.loop();
		}
	}

	private Handler receiveHandler;

	/**
	 * Bound to the looper of the thread that constructs the view, so updatePaletteInfo touches the
	 * TextView and the listener there rather than on the drawing threads.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			updatePaletteInfo();
			return false;
		}
	});

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * Quitting the loopers ends both threads. The handlers stay assigned, but messages sent to a
	 * quit looper are dropped until surfaceCreated starts new threads and replaces the handlers.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (sendHandler != null) {
			sendHandler.getLooper().quit();
		}
		if (receiveHandler != null) {
			receiveHandler.getLooper().quit();
		}
	}

	/**
	 * 重写按键按下时
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back-key branch does nothing, so every key reaches the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 根据触摸事件去绘图
	 */
	public synchronized boolean onTouchEvent(MotionEvent event) {
		// Points are sent in raw view coordinates, and the receiving side scales them. The method
		// is synchronized on the view, like draw and createDrawDependState, so a touch cannot
		// interleave with a tool rebuild.
		float x = event.getX();
		float y = event.getY();
		float[] point = { x, y };
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// 在按下的时候的操作
			LogUtil.i(TAG, "按下" + x + "," + y);
			if (sendDrawData != null) {
				sendDrawData.downDraw(x, y);
				sendMsgToServer(point);
				refreshDrawSend();
			}
			break;
		case MotionEvent.ACTION_MOVE:// 移动时就绘图
			LogUtil.i(TAG, "移动" + x + "," + y);
			// When there is no tool, the first move builds one for the pen or eraser state and
			// starts the stroke at this point with downDraw; that point is not sent. In any other
			// state the move is ignored.
			if (sendDrawData != null) {// 用于判断第一次按下
				sendDrawData.moveDraw(x, y);
				sendMsgToServer(point);
				refreshDrawSend();
			} else {
				if (sendCurState.equals("pm")) {
					createDrawDependState(true, "pm");
					sendDrawData.downDraw(x, y);
				} else if (sendCurState.equals("em")) {
					createDrawDependState(true, "em");
					sendDrawData.downDraw(x, y);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			LogUtil.i(TAG, "抬起" + x + "," + y);
			// The release point is sent tagged "mm", which on a receiving GraphicView makes the
			// receive thread drop its tool so the next point starts a new stroke. sendState is
			// then set to sendCurState, so the local tool is kept.
			String state = sendCurState;
			setSendPaintState("mm");
			sendMsgToServer(point);
			setSendPaintState(state);
			refreshDrawSend();
			break;
		}
		return true;
	}

	/**
	 * 获取画笔的方法
	 */
	private Paint getPaint(int type) {
		// Curve paints start white, but initParams recolours both. The eraser uses DST_OUT, which
		// clears the pixels it covers on its own layer so the layers below show through.
		Paint paint = new Paint();
		switch (type) {
		case CURVE_PAINT:
			paint.setStrokeWidth(2);
			paint.setXfermode(null);
			paint.setColor(Color.WHITE);
			paint.setAlpha(255);
			break;
		case ERASER_PAINT:
			paint.setXfermode(new PorterDuffXfermode(Mode.DST_OUT));
			paint.setStrokeWidth(50);
			paint.setAlpha(255);
			break;
		}
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStrokeCap(Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStyle(Style.STROKE);
		return paint;
	}

	/**
	 * Called from both looper threads. The drawing order puts local strokes over remote strokes,
	 * over images, over the white background. If lockCanvas returns null, for example with no
	 * valid surface, drawBitmap throws and the catch logs it.
	 */
	private synchronized void draw() {
		try {
			Canvas canvas = mSurfaceHolder.lockCanvas();
			LogUtil.d(TAG, "canvas:" + canvas + ",bgBMP:" + bgBMP + ",PaletteX:" + PaletteX + ",PaletteY:" + PaletteY);
			canvas.drawBitmap(bgBMP, PaletteX, PaletteY, null);
			canvas.drawBitmap(graphicBMP, PaletteX, PaletteY, null);
			canvas.drawBitmap(receiveBMP, PaletteX, PaletteY, null);
			canvas.drawBitmap(sendBMP, PaletteX, PaletteY, null);
			mSurfaceHolder.unlockCanvasAndPost(canvas);
		} catch (Exception e) {
			LogUtil.e(TAG, "绘制错误--------");
			e.printStackTrace();
		}
	}

	/**
	 * 根据状态去绘图
	 */
	private synchronized void createDrawDependState(boolean sendOrReceive, String state) {
		// The state is recorded before the tool is built, so the thread's next comparison treats
		// it as applied.
		if (sendOrReceive) {
			this.sendCurState = state;
		} else {
			this.receiveCurState = state;
		}
		if (state.equals("pm")) {
			if (sendOrReceive) {
				if (sendDrawData != null) {
					sendDrawData = null;
				}
				// The tool draws into whichever layer bitmap is current at this moment, so after a
				// page switch it must be rebuilt to follow the new bitmap.
				Canvas canvs = new Canvas(sendBMP);
				sendDrawData = new DrawFreeCurve(canvs, sendPaint);
			} else {
				if (receiveDrawData != null) {
					receiveDrawData = null;
				}
				Canvas canvs = new Canvas(receiveBMP);
				receiveDrawData = new DrawFreeCurve(canvs, receivePaint);
			}
		} else if (state.equals("mm")) {
			if (sendOrReceive) {
				if (sendDrawData != null) {
					sendDrawData = null;
				}
			} else {
				if (receiveDrawData != null) {
					receiveDrawData = null;
				}
			}
		} else if (state.equals("em")) {
			if (sendOrReceive) {
				if (sendDrawData != null) {
					sendDrawData = null;
				}
				Canvas canvs = new Canvas(sendBMP);
				sendDrawData = new DrawEraser(canvs, eraserPaint);
			} else {
				if (receiveDrawData != null) {
					receiveDrawData = null;
				}
				Canvas canvs = new Canvas(receiveBMP);
				receiveDrawData = new DrawEraser(canvs, eraserPaint);
			}
		} else if (state.equals("cl")) {// 新建画板的状态
			// 清空画布状态
			if (sendOrReceive) {
				if (sendDrawData != null) {
					sendDrawData = null;
				}
			} else {
				if (receiveDrawData != null) {
					receiveDrawData = null;
				}
			}

			// Clearing sets both current states whichever side asked for it. The last page's layers
			// are then stored, unless leaving it stored them already, before clrCanvas makes new
			// ones.
			this.sendCurState = state;
			this.receiveCurState = state;
			// 保存曲线画板层
			if (sendCurveList.size() < maxCanvas) {
				sendCurveList.add(sendBMP);
				receiveCurveList.add(receiveBMP);
			}
			// The index is first set to the last page so that the increment lands on the new one.
			// Adding from page 0 of 2 moves the index to 1 and then to 2, with maxCanvas 3, so a
			// new page is always appended at the end.
			if (maxCanvas > 1) {
				sendCurIndex = maxCanvas - 1;
				receiveCurIndex = maxCanvas - 1;
			}

			maxCanvas++;
			sendCurIndex++;
			receiveCurIndex++;
			clrCanvas();
			// Refreshes the page label, for example to 3/3.
			mHandler.sendEmptyMessage(1);

		} else if (state.equals("im")) {
			// Only the send side builds an image tool here; received images are built in
			// receiveImageListener.
			if (sendOrReceive) {
				LogUtil.i(TAG, "绘制发送图像");
				if (sendDrawData != null) {
					sendDrawData = null;
				}
				Canvas canvs = new Canvas(graphicBMP);
				canvs.drawColor(Color.TRANSPARENT);
				sendDrawData = new DrawImage(canvs, sendPaint, sendPicX, sendPicY, sendPicWidth, sendPicHeight,
						sendDrawBmp, 0);
			}
		}
	}

	/**
	 * 对象draw去绘图
	 */
	private void refreshDrawSend() {
		sendHandler.sendEmptyMessage(1);
	}

	private void refreshDrawReceive() {
		receiveHandler.sendEmptyMessage(1);
	}

	/**
	 * The payload goes out paired with the current sendState. Callers therefore set sendState to
	 * the action's tag before calling and restore it afterwards.
	 */
	private void sendMsgToServer(Object state) {
		paletteSocketController.notifyDraw(role, new Object[] { sendState, state }, roomID, answerID);
	}

	/**
	 * 设置绘图状态
	 */
	public void setSendPaintState(String state) {
		sendState = state;
	}

	private void setReceiveState(String state) {
		receiveState = state;
	}

	/**
	 * 服务穿过来的数据进行状况而定
	 */
	public synchronized void drawDependServer(DrawActionPushData pushData) {
		// op[0] is the action tag and op[1] its payload. Every branch ends in refreshDrawReceive,
		// whose thread rebuilds the remote tool if receiveState now differs; for example, "mm"
		// drops the tool.
		Object[] op = pushData.getOp();
		String state = op[0].toString();
		this.setReceiveState(state);
		if (state.equals("pm")) {// 绘制轨迹
			// For "pm" and "em" the payload is an [x, y] array. The first point after the tool was
			// dropped builds a new tool here, on the calling thread, and starts with downDraw;
			// later points continue with moveDraw.
			JSONArray pointArry = JSON.parseArray(op[1].toString());
			float x = pointArry.getFloatValue(0) / widthRate;
			float y = pointArry.getFloatValue(1) / heightRate;
			if (receiveDrawData != null) {
				receiveDrawData.moveDraw(x, y);
			} else {
				createDrawDependState(false, state);
				receiveDrawData.downDraw(x, y);
			}
		} else if (state.equals("mm")) {// 绘制结束
		} else if (state.equals("cl")) {// 新增画板
			// This branch only logs; no page is added on this side.
			LogUtil.d(TAG, "当前状态新增画版");
		} else if (state.equals("em")) {// 橡皮擦
			LogUtil.d(TAG, "当前状态橡皮擦");
			JSONArray pointArry = JSON.parseArray(op[1].toString());
			float x = pointArry.getFloatValue(0) / widthRate;
			float y = pointArry.getFloatValue(1) / heightRate;
			if (receiveDrawData != null) {
				receiveDrawData.moveDraw(x, y);
			} else {
				createDrawDependState(false, state);
				receiveDrawData.downDraw(x, y);
			}
		} else if (state.equals("im")) {// 绘制图像;
			LogUtil.d(TAG, "当前状态绘制图像");
			JSONArray pointArry = JSON.parseArray(op[1].toString());
			// The image payload is [x, y, width, height, path], scaled like points: with rates of
			// 0.5, a width of 600 becomes 1200. The bitmap is drawn only after the loader calls
			// receiveImageListener.
			receivePicX = (int) (pointArry.getIntValue(0) / widthRate);
			receivePicY = (int) (pointArry.getIntValue(1) / heightRate);
			receivePicWidth = (int) (pointArry.getIntValue(2) / widthRate);
			receivePicHeight = (int) (pointArry.getIntValue(3) / heightRate);
			String imgBasePath = pointArry.getString(4);
			receiveAsyncImageLoader.load(imgBasePath, receiveImageListener);
		} else if (state.equals("lw")) {// 线条粗细
			LogUtil.d(TAG, "当前状态线条粗细更改");
			// Only widths 2, 4 and 10 are acted on, and 4 maps to a stroke width of 10 here, as
			// the highlighter's own 10 does. Any other value leaves the paint unchanged.
			int lightW = Integer.parseInt(op[1].toString());
			switch (lightW) {
			case 2:
				setReceivePaintSize(2);
				break;
			case 4:
			case 10:
				setReceivePaintSize(10);
				break;
			default:
				break;
			}
		} else if (state.equals("fc")) {// 填充颜色更改
			LogUtil.d(TAG, "当前状态填充颜色更改");
		} else if (state.equals("sc")) {// 描边颜色更改
			LogUtil.d(TAG, "当前状态描边颜色更改");
			String colorStr = op[1].toString();
			// These names map to the same values the sending side uses for its own paint; for
			// example, a student pen sends "cyan" and sets 0xff2c748c. An unknown name leaves the
			// paint unchanged.
			if (colorStr.equals("cyan")) {
				setReceivePaintColor(0xff2c748c);
			} else if (colorStr.equals("green")) {
				setReceivePaintColor(0x0799ffb3);
			} else if (colorStr.equals("blue")) {
				setReceivePaintColor(0xff02c48c);
			} else if (colorStr.equals("yello")) {
				setReceivePaintColor(0x07ffff73);
			}
		} else if (state.equals("sl")) {// 切换画板操作
			LogUtil.d(TAG, "当前状态切换画板");
			try {
				// Each message moves only one page toward the sent index, whatever the gap. false
				// is passed so the switch is not sent out again.
				int index = Integer.parseInt(op[1].toString());
				if (index > sendCurIndex) {
					selectRight(false, null);
				} else if (index < sendCurIndex) {
					selectLeft(false, null);
				}
			} catch (NumberFormatException e) {
				LogUtil.e(TAG, "类型转换错误---option_sl-----");
				e.printStackTrace();
			}
		} else if (state.equals("clr")) {// 清空所有画板
			LogUtil.d(TAG, "清空所有画板");
		} else if (state.equals("co")) {// 切换画布存储画板
			LogUtil.d(TAG, "切换状态操作");
		}
		refreshDrawReceive();
	}

	/**
	 * Placement of the next image, in local coordinates. The send values stay 0 until an image
	 * first loads.
	 */
	private Bitmap sendDrawBmp;
	private Bitmap receiveDrawBmp;
	private int sendPicX;
	private int sendPicY;
	private int sendPicWidth;
	private int sendPicHeight;
	private int receivePicX;
	private int receivePicY;
	private int receivePicWidth;
	private int receivePicHeight;
	public AsyncImageLoader sendAsyncImageLoader;
	public AsyncImageLoader receiveAsyncImageLoader;
	private ImageLoadingListener sendImageListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String s, View view) {

		}

		@Override
		public void onLoadingFailed(String s, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imgUrl, View view, Bitmap loadedImage) {
			LogUtil.i(TAG, "图片加载成功:" + loadedImage + ",imageUri:" + imgUrl);

			// Local images are placed at a fixed 300, 150 with a size of 600 by 300. Building the
			// "im" tool sets sendCurState to "im", and sendState is set back to the earlier state,
			// so the send thread rebuilds that earlier tool before it draws. Failure and
			// cancellation do nothing.
			sendPicX = 300;
			sendPicY = 150;
			sendPicWidth = 600;
			sendPicHeight = 300;
			sendDrawBmp = loadedImage;
			String tempState = sendCurState;
			createDrawDependState(true, "im");
			setSendPaintState(tempState);
			refreshDrawSend();
		}

		@Override
		public void onLoadingCancelled(String s, View view) {

		}
	};

	private ImageLoadingListener receiveImageListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String s, View view) {

		}

		@Override
		public void onLoadingFailed(String s, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imgUrl, View view, Bitmap loadedImage) {
			LogUtil.i(TAG, "图片加载成功:" + loadedImage + ",imageUri:" + imgUrl);
			// The image tool is built directly rather than through createDrawDependState.
			// receiveState is set back to receiveCurState, so the receive thread finds the two
			// equal and draws without rebuilding.
			receiveDrawBmp = loadedImage;
			String tempState = receiveCurState;
			LogUtil.i(TAG, "绘制接收图像");
			if (receiveDrawData != null) {
				receiveDrawData = null;
			}
			Canvas canvs = new Canvas(graphicBMP);
			canvs.drawColor(Color.TRANSPARENT);
			receiveDrawData = new DrawImage(canvs, receivePaint, receivePicX, receivePicY, receivePicWidth,
					receivePicHeight, receiveDrawBmp, 0);
			setReceiveState(tempState);
			refreshDrawReceive();
		}

		@Override
		public void onLoadingCancelled(String s, View view) {

		}
	};

	/**
	 * 画板的清空
	 */
	private void clrCanvas() {
		// Fresh transparent layers for the new page; the old ones stay referenced from the lists.
		sendBMP = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		receiveBMP = Bitmap.createBitmap(width, height, Config.ARGB_8888);
	}

	private void setSendPaintColor(int colorID) {
		sendPaint.setColor(colorID);
	}

	private void setReceivePaintColor(int colorID) {
		receivePaint.setColor(colorID);
	}

	private void setSendPaintSize(int size) {
		sendPaint.setStrokeWidth(size);
	}

	private void setReceivePaintSize(int size) {
		receivePaint.setStrokeWidth(size);
	}

	/**
	 * 切换普通笔
	 */
	public void changeToPen() {
		// Sends the colour name and the width as two tagged messages, then switches back to "pm".
		// refreshDrawSend then builds a pen tool if the current one was for another state. Width 2
		// matches the "lw" case 2 on the receiving side.
		setSendPaintState("sc");
		if ("student".equals(role)) {
			sendMsgToServer("cyan");
		} else {
			sendMsgToServer("blue");
		}
		setSendPaintColor();
		setSendPaintState("lw");
		setSendPaintSize(2);
		sendMsgToServer(2);
		setSendPaintState("pm");
		refreshDrawSend();
	}

	/**
	 * 切换荧光笔
	 */
	public void changeToLightPen() {
		// Follows the same sequence as changeToPen, with the highlighter colours and width 10.
		setSendPaintState("sc");
		if ("student".equals(role)) {
			sendMsgToServer("green");
		} else {
			sendMsgToServer("yello");
		}
		setSendLightPenColor();
		setSendPaintState("lw");
		setSendPaintSize(10);
		sendMsgToServer(10);
		setSendPaintState("pm");
		refreshDrawSend();
	}

	/**
	 * 切换橡皮擦
	 */
	public void changeToEraser() {
		// The send thread replaces the tool with an eraser over the local layer, so it only clears
		// local strokes.
		setSendPaintState("em");
		refreshDrawSend();
	}

	public void changeToUpload(String imgBasePath) {
		// Sends the placement held from the last loaded image, with the path, under the "im" tag,
		// then restores sendState to sendCurState. Nothing is drawn locally here; loadImage does
		// that.
		String tempState = sendCurState;
		setSendPaintState("im");
		Object obj[] = new Object[] { sendPicX, sendPicY, sendPicWidth, sendPicHeight, imgBasePath };
		sendMsgToServer(obj);
		setSendPaintState(tempState);
		refreshDrawSend();
	}

	public void loadImage(String imgUrl) {
		LogUtil.i(TAG, "imgUrl:" + "file:///" + imgUrl);
		// The path is loaded as a local file, and sendImageListener places and draws it.
		sendAsyncImageLoader.load("file:///" + imgUrl, sendImageListener);
	}

	private DrawListener listener;

	/**
	 * 切换到新建画板
	 */
	public synchronized void changeToAddCanvas(final DrawListener listener) {
		LogUtil.d(TAG, "新建画板时的状态");
		this.listener = listener;
		// The page is added at once and the tool in use is rebuilt over it, so the next stroke
		// draws on the new page.
		String state = sendState;
		setSendPaintState("cl");
		// The "cl" payload is always 1.
		sendMsgToServer(1);
		createDrawDependState(true, "cl");
		createDrawDependState(true, state);
		setSendPaintState(state);
		refreshDrawSend();
	}

	/**
	 * 切换到上一个画板 index大的向小的移动
	 */
	public synchronized void selectLeft(boolean isfirst, final DrawListener listener) {
		// Leaving the last page for the first time stores its layers in the lists, so that page
		// can be reached again by index.
		this.listener = listener;
		String state = sendState;
		// At page 0 only a log is written; the listener is stored but not called.
		if (sendCurIndex <= 0) {
			LogUtil.i(TAG, "当前已是最底层");
		} else {
			// Only the last page can be missing from the lists.
			if (sendCurveList.size() < maxCanvas) {
				sendCurveList.add(sendBMP);
				receiveCurveList.add(receiveBMP);
			}
			sendCurIndex--;
			receiveCurIndex--;
			// isfirst is true for a local switch, which sends "sl" with the new index;
			// drawDependServer passes false.
			if (isfirst) {
				setSendPaintState("sl");
				sendMsgToServer(sendCurIndex);
			}
			// The view switches to the stored layer bitmaps. The tool in use is rebuilt over them,
			// and the remote side is set to "mm" so that its next stroke builds a DrawData over
			// them.
			sendBMP = sendCurveList.get(sendCurIndex);
			receiveBMP = receiveCurveList.get(receiveCurIndex);
			createDrawDependState(true, state);
			setSendPaintState(state);
			setReceiveState("mm");
			refreshDrawSend();
			refreshDrawReceive();
			mHandler.sendEmptyMessage(1);
		}
	}

	private void updatePaletteInfo() {
		if (textinfo != null) {
			// Shows a one-based page number over the page count; index 1 of 3 pages gives 2/3.
			textinfo.setText(sendCurIndex + 1 + "/" + maxCanvas);
		}
		if (listener != null) {
			listener.isComplete();
		}
	}

	/**
	 * 切换到下一个画板
	 */
	public synchronized void selectRight(boolean isfirst, final DrawListener listener) {
		this.listener = listener;
		String state = sendState;
		// At the last page nothing happens. Every page before the last is stored, and the last is
		// stored by the first move left, so the bitmaps read here are in the lists.
		if (sendCurIndex < maxCanvas - 1) {
			sendCurIndex++;
			receiveCurIndex++;
			if (isfirst) {
				setSendPaintState("sl");
				sendMsgToServer(sendCurIndex);
			}
			sendBMP = sendCurveList.get(sendCurIndex);
			receiveBMP = receiveCurveList.get(receiveCurIndex);
			createDrawDependState(true, state);
			setSendPaintState(state);
			setReceiveState("mm");
			refreshDrawSend();
			refreshDrawReceive();
			mHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Each role draws with one colour and receives in the other: a student's own strokes use
	 * 0xff2c748c, the teacher's 0xff02c48c, and setReceivePaintColor swaps them.
	 */
	public void setSendPaintColor() {
		if ("student".equals(role)) {
			setSendPaintColor(0xff2c748c);
		} else {
			setSendPaintColor(0xff02c48c);
		}
	}

	public void setReceivePaintColor() {
		if ("student".equals(role)) {
			setReceivePaintColor(0xff02c48c);
		} else {
			setReceivePaintColor(0xff2c748c);
		}
	}

	public void setSendLightPenColor() {
		if ("student".equals(role)) {
			setSendPaintColor(0x0799ffb3);
		} else {
			setSendPaintColor(0x07ffff73);
		}
	}

	/**
	 * Sets the receive paint to the other role's highlighter colour.
	 */
	public void sendReceivePenColor() {
		if ("student".equals(role)) {
			setReceivePaintColor(0x07ffff73);
		} else {
			setReceivePaintColor(0x0799ffb3);
		}
	}

	private TextView textinfo;
	/**
	 * Offset at which all four layers are drawn onto the surface.
	 */
	private int PaletteX;
	private int PaletteY;

	/**
	 * 根据情况是否进行点的绘制
	 */
	public synchronized void drawTouch(List<TouchPoint> points) {
		// Handles each point in list order as onTouchEvent handles a touch, keyed by the point's
		// type string.
		for (int i = 0; i < points.size(); i++) {
			float x = points.get(i).getPoint().x;
			float y = points.get(i).getPoint().y;
			float[] point = { x, y };
			switch (points.get(i).getTouchType()) {
			case "TOUCH_TYPE_DOWN":
				LogUtil.i(TAG, "手写板按下" + x + "," + y);
				if (sendDrawData != null) {
					sendDrawData.downDraw(x, y);
					sendMsgToServer(point);
					refreshDrawSend();
				}
				break;
			case "TOUCH_TYPE_MOVE":
				LogUtil.i(TAG, "手写板移动" + x + "," + y);
				if (sendDrawData != null) {// 用于判断第一次按下
					sendDrawData.moveDraw(x, y);
					sendMsgToServer(point);
					refreshDrawSend();
				} else {
					if (sendCurState.equals("pm")) {
						createDrawDependState(true, "pm");
						sendDrawData.downDraw(x, y);
					} else if (sendCurState.equals("em")) {
						createDrawDependState(true, "em");
						sendDrawData.downDraw(x, y);
					}
				}
				break;
			case "TOUCH_TYPE_UP":
				LogUtil.i(TAG, "手写板抬起" + x + "," + y);
				// A release with a tool ends the stroke with upDraw and sends the point under the
				// current tag. The point is then sent a second time, tagged "mm".
				if (sendDrawData != null) {
					sendDrawData.upDraw();
					sendMsgToServer(point);
					refreshDrawSend();
				}
				String state = sendCurState;
				setSendPaintState("mm");
				sendMsgToServer(point);
				setSendPaintState(state);
				refreshDrawSend();
				break;
			}
		}
	}

	public void deletePath(List<TouchPoint> points) {
	}
}
