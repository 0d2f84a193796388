/*
 * Lets a bitmap be dragged and pinch-scaled by touch, and renders it onto a canvas. onTouchEvent
 * turns one-finger moves into position changes and two-finger moves into size changes, stored in
 * currentPaletteX/Y and currentWidth/Height. After each change it asks the listener, through
 * onStartDraw, to redraw. draw then scales the source bitmap to the current size, paints it onto a
 * blank off-screen bitmap and copies that to the given canvas. setEditableImage must run before
 * draw so that a source bitmap and a nonzero size exist.
 */
package org.valratro.palette.palette.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import org.valratro.baseutil.LogUtil;
import org.valratro.palette.palette.listener.OnEditableImageControllerListener;

public class EditableImageController{

	private final static String TAG="EditableImageController";
	
	private Context mContext;
	private OnEditableImageControllerListener controllerListener;//绘图响应器监听

	/**
	 * Origin where the off-screen bitmap is drawn outside the isHScreen case; it is only ever set
	 * to 0,0.
	 */
	private int paletteX, paletteY;
	/**
	 * Image offset inside the palette, changed by dragging; draw divides it by screenScale.
	 */
	private int currentPaletteX,currentPaletteY;
	private int height, width;
	/**
	 * currentWidth and currentHeight are the displayed image size, set by setEditableImage and
	 * changed by pinching. draw needs both to be at least screenScale, because a scaled bitmap
	 * cannot have a zero side.
	 */
	private int srcWidth, srcHeight, currentWidth, currentHeight;
	private float srcWScale, srcHScale;
	private float srcWhScale, whScale;
	private Bitmap srcBitmap;
	/**
	 * pointersDistance is the reference finger spacing, taken when the second finger lands.
	 */
	private double currentDistance, pointersDistance, scale;
	private float pointerFirstDownX, pointerFirstDownY, pointerSecondDownX,
			pointerSecondDownY, pointerFirstCurrentX, pointerFirstCurrentY,
			pointerSecondCurrentX, pointerSecondCurrentY;
	private int pointerNum;
	private boolean isFirst,isHScreen;
	private int screenScale;
	private int minWidth,minHeight;
	private Rect dst;
	private Bitmap graphicBMP;
	
	
	public EditableImageController(Context context, int width, int height,OnEditableImageControllerListener controllerListener, boolean isHScreen) {
		super();
		isFirst = true;
		this.isHScreen=isHScreen;
		screenScale=1;
		minWidth=100;
		minHeight=100;
		srcWScale = 0.8239437f;
		srcHScale = 0.6875f;
		
		mContext = context;
		this.controllerListener = controllerListener;
		this.height = height;
		this.width = width;
		whScale = (float) this.width / (float) this.height;

		paletteX = 0;
		paletteY= 0;
		currentPaletteX = paletteX;
		currentPaletteY = paletteY;
		//设定画板大小
		if(isHScreen){
			// With isHScreen set, the off-screen bitmap is half the view size on each axis, and
			// draw stretches it into dst. A 1280x720 view gives a 640x360 bitmap drawn over 0,0 to
			// 1280,720.
			screenScale=2;
			dst=new Rect(paletteX,paletteY,paletteX+this.width,paletteY+this.height);
			
		}else{
			screenScale=1;
		}
		// bitmap为空，画板为空白
		graphicBMP = Bitmap.createBitmap(this.width/screenScale, this.height/screenScale,
				Bitmap.Config.ARGB_8888);
	}

	/**
	 * 触屏响应
	 * 
	 * @param event
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// The pointer count is read on every event, but only the first two pointers are ever used.
		pointerNum = event.getPointerCount();
		float tempX = event.getX();
		float tempY = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// ---------记录第一个触摸点的位置
			pointerFirstDownX = tempX;
			pointerFirstDownY = tempY;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pointerNum > 1) {// 两个触点移动时，放大缩小图片
				// ---------获取移动结束位置
				pointerFirstCurrentX = event.getX(0);
				pointerFirstCurrentY = event.getY(0);

				pointerSecondCurrentX = event.getX(1);
				pointerSecondCurrentY = event.getY(1);
				refreshScaleDraw();
			}
			if (pointerNum == 1) {// 拖动图片位置
				pointerFirstCurrentX = event.getX(0);
				pointerFirstCurrentY = event.getY(0);
				refreshTransDraw();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// ---------记录第二个触摸点的位置
			pointerFirstCurrentX = event.getX(0);
			// The first pointer's current position and the second pointer's down position give the
			// reference distance for the pinch.
			pointerFirstCurrentY = event.getY(0);
			pointerSecondDownX = event.getX(1);
			pointerSecondDownY = event.getY(1);
			// The reference is set once per second-finger landing, and move events compare against
			// it without updating it. Each move event therefore applies its scale again, and the
			// effect compounds.
			setPointersDistance();
			break;
		default:
			break;
		}
		// Returns true for every event, including the ones it ignores.
		return true;
	}

	/**
	 * 画板放大缩小
	 */
	private void refreshScaleDraw() {
		// -------更新距离、比例(NEW:OLD)
		currentDistance = Math.sqrt(Math.pow(pointerFirstCurrentX
				- pointerSecondCurrentX, 2)
				+ Math.pow(pointerFirstCurrentY - pointerSecondCurrentY, 2));
		// With a reference distance of 200 and a current distance of 300, tempDis is 100 and scale
		// is 1 + 0.05 * 0.5 = 1.025, turning a height of 400 into 410. At a current distance of
		// 100 the factor is 0.975, giving 390.
		double tempDis = currentDistance - pointersDistance;
		double absDis = Math.abs(tempDis);
		// 灵敏度
		if (tempDis > 0) {
			LogUtil.d(TAG, "放大----------------");
			scale = 1 + 0.05 * (absDis / pointersDistance);
		} else {
			LogUtil.d(TAG, "缩放----------------------");
			scale = 1 - 0.05 * (absDis / pointersDistance);
		}
		LogUtil.d(TAG, "scale:" + scale);
		// The int cast truncates, so steady small factors slowly shrink the size. A shrinking step
		// that would take either side below the minimum size is skipped, keeping the proportions.
		int newHeight = (int) (currentHeight * scale);
		int newWidth = (int) (currentWidth * scale);
		if (scale >= 1 || (newHeight >= minHeight && newWidth >= minWidth)) {
			currentHeight = newHeight;
			currentWidth = newWidth;
		}
		// ----------指定渲染放大后的结果到画布上
		refreshDraw();
	}
	
	public void setMinWidth(int minWidth){
		this.minWidth=minWidth;
	}
	
	public void setMinHeight(int minHeight){
		this.minHeight=minHeight;
	}

	/**
	 * 画板移动
	 */
	private void refreshTransDraw() {
		// 更新位置（OLD:NEW）
		// ------灵敏度
		currentPaletteX = (int) (currentPaletteX + (pointerFirstCurrentX - pointerFirstDownX)/50.0);
		// Each move event adds one fiftieth of the finger's offset from its down point, to X above
		// and to Y here. An offset of 100 px moves the image 2 px per event, and the position
		// keeps changing while the finger rests away from that point.
		currentPaletteY = (int) (currentPaletteY + (pointerFirstCurrentY - pointerFirstDownY)/50.0);
		// ------------位置变更
		refreshDraw();

	}

	/**
	 * 设定两个触摸点间的距离
	 */

	private void setPointersDistance() {
		// 参考距离
		pointersDistance = Math.sqrt(Math.pow(pointerFirstCurrentX
				- pointerSecondDownX, 2)
				+ Math.pow(pointerFirstCurrentY - pointerSecondDownY, 2));
	}

	/**
	 * 更新画面
	 */
	public  void refreshDraw() {
		// Only notifies the listener; the rendering itself happens in draw(Canvas).
		controllerListener.onStartDraw();
	}

	/**
	 * 设定可编辑截屏图片
	 * @param editableImage
	 */
	public void setEditableImage(Bitmap editableImage) {
		// Replaces the source bitmap and resets the size from the view size, not the bitmap's: a
		// 1280x720 view gives 1054x495 for any image. The drag position is kept.
		this.srcBitmap = editableImage;// 大布局
		srcHeight = srcBitmap.getHeight();
		srcWidth = srcBitmap.getWidth();
		srcWhScale = srcWidth / srcHeight;
		currentHeight = (int) ((float) height * srcHScale);
		currentWidth = (int) ((float) width * srcWScale);
		
	}

	public void setImageBitmap(Bitmap bmp) {
		// Swaps the bitmap without touching the current size or position.
		this.srcBitmap = bmp;
	}

	public Bitmap getImageBitmap() {
		return srcBitmap;
	}

	public boolean hasEditableImage() {
		return srcBitmap != null;
	}

	public int getCurrentPaletteX() {
		return currentPaletteX;
	}

	public int getCurrentPaletteY() {
		return currentPaletteY;
	}

	public int getCurrentWidth() {
		return currentWidth;
	}

	public int getCurrentHeight() {
		return currentHeight;
	}
	
	public void refreshShow() {
		
	}
	
	public  void releaseResources(){
		mContext=null;
		
		 whScale=0f;
		 currentPaletteX=0;
		 currentPaletteY=0;
		 currentDistance=0;
		 currentHeight=0;
		 currentWidth=0;
		
		 // Afterwards hasEditableImage returns false and draw cannot run. Because the size is also
		 // zeroed, setImageBitmap alone is not enough to draw again; setEditableImage is needed.
		 if(srcBitmap!=null){
			 srcBitmap.recycle();
			 srcBitmap=null;
		 }
		srcHeight=0;
		srcWidth=0;
		srcWhScale=0f;
	}
	
	public void draw(Canvas canvas){
		// Every frame starts from a new blank bitmap, so earlier frames never show through.
		clrCanvas();
		// The size is divided by screenScale in both axes here, as is the position below.
		Bitmap tempBmp=Bitmap.createScaledBitmap(srcBitmap, currentWidth/screenScale, currentHeight/screenScale, false);
		// tempBmp, scaled above without filtering, is painted onto the off-screen bitmap at the
		// scaled-down position. A position of 100,60 lands at 50,30 when screenScale is 2.
		Canvas temp=new Canvas(graphicBMP);
		temp.drawBitmap(tempBmp,currentPaletteX/screenScale,currentPaletteY/screenScale, null);
		// In the isHScreen case the off-screen bitmap is stretched into dst, doubling it back.
		// Otherwise it is copied unscaled at paletteX, paletteY.
		if(isHScreen){
			canvas.drawBitmap(graphicBMP, null, dst, null);
		}else{
			canvas.drawBitmap(graphicBMP, paletteX, paletteY, null);
		}
	}
	
	public void clrCanvas(){
		// Allocates a fresh transparent bitmap of the off-screen size instead of erasing the
		// current one.
		graphicBMP=Bitmap.createBitmap(width/screenScale, height/screenScale, Bitmap.Config.ARGB_8888);
	}
	
	
}
