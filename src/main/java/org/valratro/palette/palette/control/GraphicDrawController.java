/*
 * Manages one picture on a shared drawing board: loading it, drawing it, moving, scaling and
 * minimizing it, and keeping it in step with the room over the socket controller. A local picture
 * goes two ways at once, through an upload and through a local image load, and the handler sends
 * the "im" message once both have finished. Pictures from other members arrive through
 * drawDependServer, whose coordinates are divided by the width and height rates to fit this view.
 * Every position change goes through refreshGraphicChanged, which updates the draw rectangle that
 * draw reads and asks the listener to redraw. Those changes post a "cs" message only when the
 * caller asks for it.
 */
package org.valratro.palette.palette.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garvoto.imageLoader.Inter.AsyncImageLoader;
import com.garvoto.imageLoader.UniversalImageLoader.Core.Assist.FailReason;
import com.garvoto.imageLoader.UniversalImageLoader.Core.Listener.ImageLoadingListener;
import com.garvoto.quickbase.System.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.UtilTools;
import org.valratro.palette.palette.listener.OnGraphicDrawListener;
import org.valratro.palette.palette.queue.DrawActionPushData;
import org.valratro.qiniuyun.QiNiuController;
import org.valratro.qiniuyun.listener.OnQiniuUploadListener;

/**
 * 
 * 图片绘制控制器，控制图片的加载、绘制、移动缩放以及服务器通信
 *
 */
public class GraphicDrawController {

    private static final String TAG = "GraphicDrawController";
    protected PaletteSocketController paletteSocketController;
    private int maxCanvas = 1;
	/**
	 * 最新一次获得的可以加载的图片
	 */
	private Bitmap loadImage;
    private List<Bitmap> graphList = new ArrayList<Bitmap>();
    private int graphicCurIndex;/**当前绘制图像的图层*/
    private Bitmap graphicBMP;
	
    private static final int UPLOADED_SEND_TO_SERVER = 1;
    private static final String UPLOADED_IMGURL = "UPLOADED_IMGURL";
    private boolean isHScreen = false; /**是不是横屏*/
    /**
     * 实际控件的尺寸
     */
	private int width, height, receiveWidth, receiveHeight;
	/**
	 * Set to 2 in landscape and 1 otherwise by initParams.
	 */
	private int screenScale;
	/**
	 * 图片缩放的比率
	 */
	private float widthRate, heightRate;
    public AsyncImageLoader graphicImageLoader;
    /**
     * 图片绘制的目标区域
     */
    private Rect dst;
    /**
    * 原始图片的高和宽
    */
    private double srcHeight, srcWidth;
	/**
	 * 加载的图片实际宽度和高度做了屏幕适配之后的宽度和高度
	 * 
	 */
	private int bitmapWidth, bitmapHeight;
	/**
	 * 绘制图片的长和宽
	 */
	private int drawPicWidth, drawPicHeight;
    /**
     * 绘制图片左上点该在画板上的坐标
     */
    private int drawPicX, drawPicY;
    /**
     * 绘制开始位置
     */
    private int paletteX, paletteY;
    /**
     * 图片是否被加载成功
     */
    private boolean isLoaded = false;
    /**
     * 图片是否上传到七牛成功
     */
    private boolean isUploaded = false;
    /**
     * 最终在Controller层面显示图片的网址
     */
    private String imgUrlUploaded;
    private Context mContext;
    /**
     * 角色
     */
    private String role;
    private String roomID, answerID;
    /**
     * 图片加载监听
     */
    private OnGraphicDrawListener graphicDrawListener;
    /**
     * 最小化前图片的位置和尺寸
     */
    private int conPicX, conPicY, conWidth, conHeight;
	/**
	 * 一下是最小化图片功能相关的变量
	 */
	//小图的默认宽高
	private int miniWidth = 100, miniHeight = 50;
	//记录是不是最小化了
	private boolean hasMinied = false;
	/**
	 * Touch-down point on the mini picture, used to tell a tap from a drag.
	 */
	private float downX;
	private float downY;
	//是不是一次点击事件而不是拖拽事件，
	private boolean canClicked = false;
	// 图的最小宽度
	private int minWidth;
	// 图的最小高度
	private int minHeight = 200;
	//记录图片有没有改变过
	private boolean isChanged = false;

    /**
     * Sends the image only when, at handling time, the local load has finished, the upload has
     * succeeded and an uploaded URL is known. The empty message sent after a local load has no
     * URL, so it uses the URL kept from the upload message.
     */
    private Handler graphicHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOADED_SEND_TO_SERVER:
                    Bundle data = msg.getData();
                    String imgUrl = data.getString(UPLOADED_IMGURL);
                    if (imgUrl != null) {
                        imgUrlUploaded = imgUrl;
                    }
                    // Upload and local load finish in either order. Whichever message arrives
                    // second finds both flags set. Clearing isUploaded afterwards stops a later
                    // message from sending the same picture again.
                    if (isLoaded && isUploaded && imgUrlUploaded != null) {
                        sendToServer(imgUrlUploaded);
                        isUploaded = false;
                    }
                    break;

                default:
                    break;
            }
            return true;
        }
    });

	public GraphicDrawController(Context ctx, int width, int height,
			int receiveWidth, int receiveHeight, String role, String roomID,
			String answerID, OnGraphicDrawListener graphicListener,
			boolean isHScreen) {
        mContext = ctx;
		this.width = width;
		this.height = height;
		this.receiveHeight = receiveHeight;
		this.receiveWidth = receiveWidth;
        this.role = role;
        this.roomID = roomID;
        this.answerID = answerID;
		this.graphicDrawListener = graphicListener;
		this.isHScreen = isHScreen;
        initParams();
	}

    /**
     * Runs from the constructor, after all field initializers, so srcWScale and srcHScale already
     * hold their values when used below.
     */
    private void initParams() {
        paletteSocketController = PaletteSocketController.getInstanceOfPaletteSocketController();
        // 绘制开始位置为画板
        paletteX = 0;
        paletteY = 0;
        // 图片的放大或者缩小倍率
        widthRate = receiveWidth / (float)width;
        heightRate = receiveHeight / (float)height;
        // 横屏的话放大2倍
        if (isHScreen) {
            screenScale = 2;
        } else {
            screenScale = 1;
        }
        // 合适本地显示的宽和高
        bitmapWidth = (int) (srcWScale * width);
        bitmapHeight = (int) (srcHScale * height);
        graphicImageLoader = new AsyncImageLoader(mContext);
    }

    public void draw(Canvas canvas) {
    	if (loadImage != null) {
    		if (dst != null) {
				dst = null;
			}
            // The rectangle runs from the top-left corner over the current width and height. The
            // null source rect draws the whole bitmap stretched into it.
            dst = new Rect(drawPicX, drawPicY, drawPicWidth + drawPicX,
                    drawPicHeight + drawPicY);
    		canvas.drawBitmap(loadImage, null, dst, null);
		}
    }

    /**
     * 完全使用服务器和其他人的控制
     *
     * @param aPushData
     */
    public void drawDependServer(DrawActionPushData aPushData) {
    	// op[0] is the action tag and op[1] a JSON array. "cs" also carries a scale factor in
    	// op[2].
    	Object[] op = aPushData.getOp();
    	String state = op[0].toString();
    	if (state.equals("im")) {
		    LogUtil.d(TAG, "当前状态绘制图像");
            JSONArray dataList = JSON.parseArray(op[1].toString());
    		// The array holds centre x, centre y, width, height and URL. With widthRate 2.0, a
    		// width of 400 becomes 200 and centre 960 becomes 480, so drawPicX = 480 - 100 = 380.
    		drawPicWidth = (int) (dataList.getIntValue(2) / widthRate);
    		drawPicHeight = (int) (dataList.getIntValue(3) / heightRate);
    		drawPicX = (int) (dataList.getIntValue(0) / widthRate) - drawPicWidth / 2;
    		drawPicY = (int) (dataList.getIntValue(1) / heightRate) - drawPicHeight / 2;
            imgUrlUploaded = dataList.getString(4);
            // The remote picture keeps the rectangle computed here. graphicReceiveListener only
            // refreshes with it once loading is done.
            graphicImageLoader.load(imgUrlUploaded, graphicReceiveListener);
    	}else if (state.equals("cs")) {
    		//第一个元素为横坐标，第二个元素为纵坐标
            JSONArray dataList = JSON.parseArray(op[1].toString());
    		int tempX = (int) (dataList.getIntValue(0) / widthRate);
    		int tempY = (int) (dataList.getIntValue(1) / heightRate);
    		float scale = Float.parseFloat(op[2].toString());
    		// The size comes from this device's own bitmapWidth and bitmapHeight times the scale,
    		// not from the rates. Only the centre point is divided by the rates.
    		drawPicWidth = (int) (bitmapWidth * scale);
    		drawPicHeight = (int) (bitmapHeight * scale);
    		drawPicX = tempX - drawPicWidth / 2;
    		drawPicY = tempY - drawPicHeight / 2;
    		// true就表示向服务器发送
            refreshGraphicChanged(false, drawPicX, drawPicY, drawPicWidth,
                    drawPicHeight);
		}else if (state.equals("imm")) {
			// Minimizes without setting hasMinied, so onTouchEvent keeps ignoring taps after a
			// remote minimize.
			editMini();
		}else {
            LogUtil.i(TAG, "当前状态功能未开通");
        }
    }

    /**
     * 变成迷你版图片，只执行操作，不发送操作到服务器
     */
	private void editMini() {
		// Saves the full-size rectangle so that editContinue can restore it.
		conWidth = drawPicWidth;
		conHeight = drawPicHeight;
		conPicX = drawPicX;
		conPicY = drawPicY;
		// Moves the picture to a fifth of the base size in the top-right corner with a 10-pixel
		// margin. For example, width 1000 and bitmapWidth 823 give x = (int)(1000 - 164.6 - 10) =
		// 825 and width 164.
		drawPicX = (int) (width - bitmapWidth * 0.2 - 10);
		drawPicY = 10;
		drawPicWidth = (int) (bitmapWidth * 0.2);
		drawPicHeight = (int) (bitmapHeight * 0.2);
		//不向服务器发送
		refreshGraphicChanged(false, drawPicX, drawPicY,
				drawPicWidth, drawPicHeight);
	}
	
	/**
	 * 变成迷你图片，只负责界面变化，同时向服务器发送变成迷你图片状态
	 */
	public void setEditMini() {
		hasMinied = true;
		editMini();
		// 向服务器发送最小化消息
		sendMiniToServer();
	}
	
	/**
	 * 向服务器发送最小化图片的消息
	 */
	private void sendMiniToServer() {
		paletteSocketController.notifyDraw(role, new Object[]{"imm"}, roomID, answerID);
	}

	/**
	 * 点击迷你图片，注意这里是完全在移动端完成操作还原，不发送服务器
	 * @param event
	 */
	public void onTouchEvent(MotionEvent event) {
		// The hit test reuses the mini picture's left edge and bottom edge from editMini. Touches
		// left of it or below it are dropped before any action is read.
		if (hasMinied) {
			float touchX = event.getX();
			float touchY = event.getY();
			// 没有点击到迷你图片
			if ((touchX < (width - bitmapWidth * 0.2 - 10))
					|| (touchY > (bitmapHeight * 0.2 + 10))) {
				return;
			}
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = touchX;
				downY = touchY;
				canClicked = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// Movement of more than 10 pixels on either axis turns the gesture into a drag for
				// good.
				if ((Math.abs(touchX - downX) > 10)
						|| (Math.abs(touchY - downY) > 10)) {
					canClicked = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				// A tap needs less than 10 pixels of offset on both axes at lift. An offset of
				// exactly 10 restores nothing.
				if (canClicked 
						&& (Math.abs(touchX - downX) < 10)
						&& (Math.abs(touchY - downY) < 10)) {
					editContinue();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 继续图片的绘制功能
	 */
	private void editContinue() {
		hasMinied = false;
		// Restores the rectangle saved by editMini and, unlike minimizing, sends it to the room as
		// a "cs" change.
		drawPicX = conPicX;
		drawPicY = conPicY;
		drawPicWidth = conWidth;
		drawPicHeight = conHeight;
		//继续正常人功能操作，需要传服务器
		refreshGraphicChanged(true, drawPicX, drawPicY, drawPicWidth, drawPicHeight);
	}

	/**
	 * 释放此次上传的图片
	 */
	public void clrCanvas() {
	    // After recycling, the field is nulled so that draw stops using the bitmap.
	    if ( loadImage != null) {
	    	loadImage.recycle();
	    	loadImage = null;
	    }
	}

    private void sendToServer(String uploadedUrl) {
        // Sends the centre point and size of the current local rectangle, followed by the uploaded
        // URL. This matches the layout that the "im" branch of drawDependServer reads.
        paletteSocketController.updateResource(role, new Object[] {
                "im",
                new Object[]{drawPicX + drawPicWidth / 2,
                        drawPicY + drawPicHeight / 2, drawPicWidth,
                        drawPicHeight, uploadedUrl}
        }, roomID, answerID);
    }

	private float srcWScale = 0.8239437F;

	private float srcHScale = 0.6875F;

	/**
	 * 上传图片监听
	 */
	private OnQiniuUploadListener qiniuUploadListener = new OnQiniuUploadListener() {

		@Override
		public void uploadSuccess(String imageeUrl) {
			LogUtil.d(TAG, "上传图片成功：imgUrl" + imageeUrl);
            // The flag is set before the message is posted, so the handler sees it when the
            // message is handled.
            isUploaded = true;
			Message msg = UtilTools.createMessage(UPLOADED_IMGURL, imageeUrl, UPLOADED_SEND_TO_SERVER);
			graphicHandler.sendMessage(msg);
		}

		@Override
		public void uploadFailed(String reason) {
            isUploaded = false;
			imgUrlUploaded = null;
			MyLog.show(mContext, "上传图片失败" + reason);
		}
	};

	/**
	 * 从服务器获取图片
	 */
	private ImageLoadingListener graphicReceiveListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

			graphicDrawListener.onStartLoadImage();
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason msg) {
			LogUtil.e(TAG, "加载图片失败" + msg.getCause().toString());
			graphicDrawListener.onLoadImageFailed(msg.getCause().toString());
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Keeps the rectangle set by drawDependServer before the load and only refreshes the
			// view with it.
			loadImage = loadedImage;
			
			// 获取图片大小
			double tempWidth = loadedImage.getWidth();
			double tempHeight = loadedImage.getHeight();
			
			srcHeight = tempHeight;
			srcWidth = tempWidth;
			
			LogUtil.i(TAG, "图片加载成功:" + loadedImage + ",imageUri:" + imageUri);
			//图片加载成功之后刷新绘制，不向服务器发送
			refreshGraphicChanged(false, drawPicX, drawPicY,
					drawPicWidth, drawPicHeight);
			graphicDrawListener.onLoadImageComplete(loadedImage);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};

	/**
	 * 本地图片加载监听
	 */
	private ImageLoadingListener graphicImageListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			// Cleared at the start so that a pending upload message cannot send before this load
			// completes.
			isLoaded = false;

			if (graphicDrawListener != null) {
				graphicDrawListener.onStartLoadImage();				
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason msg) {
			isLoaded = false;
			
			LogUtil.e(TAG, "加载图片失败" + msg.getCause().toString());
			if (graphicDrawListener != null) {
				graphicDrawListener.onLoadImageFailed(msg.getCause().toString());
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			loadImage = loadedImage;
			LogUtil.i(TAG, "图片加载成功:" + loadedImage + ",imageUri:" + imageUri);
			
			// 获取图片大小
			double tempWidth = loadedImage.getWidth();
			double tempHeight = loadedImage.getHeight();
			
			srcHeight = tempHeight;
			srcWidth = tempWidth;
			
	        // 使用屏幕适配后的宽高绘制
			drawPicWidth = bitmapWidth;
			drawPicHeight = bitmapHeight;
			// 同时计算出图片原始宽高的比例
			double scale = tempWidth / tempHeight;
			
			// The picture is centred on the device screen size, not on the view size. For example,
			// a screen width of 1080 and a width of 823 give x = 128.
			drawPicX = (UtilTools.getScreenWidth(mContext) - drawPicWidth) / 2;
			drawPicY = (UtilTools.getScreenHeight(mContext) - drawPicHeight) / 2;
			
			// Set before the empty message is posted, so that if the upload has already succeeded
			// the handler sends right away.
			isLoaded = true;
			
			graphicHandler.sendEmptyMessage(UPLOADED_SEND_TO_SERVER);
            //图片加载成功之后刷新绘制，不向服务器发送
            refreshGraphicChanged(false, drawPicX, drawPicY,
                    drawPicWidth, drawPicHeight);
			if (graphicDrawListener != null) {
				graphicDrawListener.onLoadImageComplete(loadedImage);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			isLoaded = false;
		}
	};

	/**
	 * 加载手机图片并且上传图片
	 * 
	 * @param url
	 */
	public void loadImage(Context ctx, String url) {
		LogUtil.i(TAG, "imgUrl:file:///" + url);
		// Clears any earlier upload result so that only this picture's upload can enable sending.
		isUploaded = false;
		QiNiuController.getInstanceOfQiNiuController().uploadQiniuImg(ctx,
				url, (int) (width / 2), qiniuUploadListener);
		graphicImageLoader.load("file:///" + url, graphicImageListener);
	}

    /**
     * The parameters replace the whole draw rectangle. The listener's onStartDraw is called on
     * every change, and the change is posted to the room only when isPost is true.
     */
    public void refreshGraphicChanged( boolean isPost, int paletteX,
                                      int paletteY, int width, int height) {
        drawPicX = paletteX;
        drawPicY = paletteY;
        drawPicWidth = width;
        drawPicHeight = height;
        graphicDrawListener.onStartDraw();
        if (isPost) {
        	sendScaleToServer(paletteX, paletteY, width, height);
        }
    }
    
	/**
	 * 发送指定改变图片的操作和状态到服务器
	 */
	private void sendScaleToServer(int paletteX, int paletteY, int width,
			int height) {
		// Scale is relative to bitmapWidth, so that receivers multiply it by their own base size.
		// For example, width 411 over 823 gives about 0.499.
		double scale = width / (float)bitmapWidth;
		// The centre point is sent in local pixels, matching the "cs" branch, which divides it by
		// the rates.
		int proX = paletteX + width / 2;
		int proY = paletteY + height / 2;
		paletteSocketController.notifyDraw(role, new Object[]{
				"cs",
				new int[]{proX, proY},
				scale
		},roomID, answerID);
	}

	public void addCanvas() {

	}

	public void selectCanvas(int id) {

	}

	/**
	 * 设置图片最小高度
	 */
	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	/**
	 * 设置图片最小宽度
	 */
	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}	

	/**
	 * 统一释放图片资源
	 */
	public void releaseResources() {
		//释放图片资源
		if (loadImage != null) {
			loadImage.recycle();
			loadImage = null;
		}
		// Zeroes the receive size and rates along with recycling both bitmaps and clearing the
		// list.
		receiveWidth = 0;
		receiveHeight = 0;
		widthRate = 0.0f;
		heightRate = 0.0f;
		if (graphicBMP != null) {
			graphicBMP.recycle();
			graphicBMP = null;
		}
		graphList.clear();
	}
	
	/**
	 * 是否已经被改变过
	 * @return
	 */
	public boolean isChanged() {
		// Only setIsChanged writes this flag.
		return isChanged;
	}
	
	
	/**
	 * 设置图片是否改变过
	 */
	public void setIsChanged(boolean hasChanged) {
		this.isChanged = hasChanged;
	}

}
