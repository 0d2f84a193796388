package General.CropPic.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the picture to crop fitted into the view, with a crop frame over it and the outside
 * dimmed. Dragging inside the frame moves it; dragging one of its corners resizes it (kept square
 * when the frame is square). The frame is kept in bitmap pixels and never leaves the bitmap.
 */
public class CropImageView extends ImageView {

	/**
	 * Smallest frame side while resizing, in bitmap pixels.
	 */
	private static final float MIN_SIZE = 32;
	/**
	 * mMode holds 0..3 for a corner being dragged, 4 for moving the whole frame, or -1 for no
	 * gesture.
	 */
	private static final int MODE_NONE = -1;
	private static final int MODE_MOVE = 4;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mInverse = new Matrix();
	private final Paint mDimPaint = new Paint();
	private final Paint mFramePaint = new Paint();
	private Bitmap mBitmap;
	private RectF mCropRect;
	private boolean mSquare;
	private int mMode = MODE_NONE;
	private float mLastX;
	private float mLastY;

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX lets mBaseMatrix alone decide where the bitmap is drawn, which the frame mapping
		// depends on.
		setScaleType(ScaleType.MATRIX);
		// Black at alpha 0x99 (about 60%) darkens the area outside the frame.
		mDimPaint.setColor(0x99000000);
		mFramePaint.setColor(0xFFFFFFFF);
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(3);
	}

	/** Removes the picture and the frame. */
	public void clear() {
		mBitmap = null;
		mCropRect = null;
		setImageBitmap(null);
	}

	/** Shows the bitmap fitted and centred in the view. */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		mBitmap = bitmap;
		setImageBitmap(bitmap);
		fitBase();
	}

	/** Sets the crop frame, in bitmap pixels. */
	public void setCropRect(RectF rect, boolean square) {
		mCropRect = rect;
		mSquare = square;
		invalidate();
	}

	public RectF getCropRect() {
		return mCropRect;
	}

	private void fitBase() {
		// The view has no size before its first layout. onSizeChanged calls this again once it has
		// one.
		if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		mBaseMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		// mInverse must always match mBaseMatrix, because it turns touch points back into bitmap
		// pixels.
		mBaseMatrix.invert(mInverse);
		setImageMatrix(mBaseMatrix);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitBase();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCropRect == null) {
			return;
		}
		RectF r = new RectF();
		// The frame is kept in bitmap pixels and is mapped to view pixels only for drawing. Four
		// strips then dim everything outside it.
		mBaseMatrix.mapRect(r, mCropRect);
		int w = getWidth();
		int h = getHeight();
		canvas.drawRect(0, 0, w, r.top, mDimPaint);
		canvas.drawRect(0, r.bottom, w, h, mDimPaint);
		canvas.drawRect(0, r.top, r.left, r.bottom, mDimPaint);
		canvas.drawRect(r.right, r.top, w, r.bottom, mDimPaint);
		canvas.drawRect(r, mFramePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mCropRect == null || mBitmap == null) {
			return false;
		}
		float[] p = {event.getX(), event.getY()};
		// From here on, the point is in bitmap pixels, the unit of mCropRect.
		mInverse.mapPoints(p);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mMode = hitMode(p[0], p[1]);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMode == MODE_MOVE) {
				// The move is clamped so the frame stays inside the bitmap. With a width of 1000
				// and right = 950, a drag of +100 gives dx = 50.
				float dx = Math.max(-mCropRect.left, Math.min(mBitmap.getWidth() - mCropRect.right, p[0] - mLastX));
				float dy = Math.max(-mCropRect.top, Math.min(mBitmap.getHeight() - mCropRect.bottom, p[1] - mLastY));
				mCropRect.offset(dx, dy);
			} else if (mMode != MODE_NONE) {
				resize(mMode, p[0], p[1]);
			}
			invalidate();
			break;
		default:
			mMode = MODE_NONE;
			break;
		}
		// The point is stored on every event, down included, so the first move is measured from
		// the touch-down point.
		mLastX = p[0];
		mLastY = p[1];
		// A down outside the frame returns false, so the rest of that gesture goes elsewhere.
		return mMode != MODE_NONE || event.getActionMasked() != MotionEvent.ACTION_DOWN;
	}

	/** Corner 0..3 (bit 0: right, bit 1: bottom) within reach of the point, else move or none. */
	private int hitMode(float x, float y) {
		// The 24 dp reach is converted to bitmap pixels. At density 2, with the bitmap shown at
		// half size, it is 24 * 2 * 2 = 96 pixels.
		float reach = 24 * getResources().getDisplayMetrics().density * mInverse.mapRadius(1);
		// Corners are tested before the inside, so a touch near a corner resizes instead of
		// moving. The order is top-left, top-right, bottom-left, bottom-right.
		for (int corner = 0; corner < 4; corner++) {
			float cx = (corner & 1) != 0 ? mCropRect.right : mCropRect.left;
			float cy = (corner & 2) != 0 ? mCropRect.bottom : mCropRect.top;
			if (Math.abs(x - cx) <= reach && Math.abs(y - cy) <= reach) {
				return corner;
			}
		}
		return mCropRect.contains(x, y) ? MODE_MOVE : MODE_NONE;
	}

	/** Moves the given corner to the point; the opposite corner stays. */
	private void resize(int corner, float x, float y) {
		boolean right = (corner & 1) != 0;
		boolean bottom = (corner & 2) != 0;
		float ax = right ? mCropRect.left : mCropRect.right;
		float ay = bottom ? mCropRect.top : mCropRect.bottom;
		// maxW and maxH are the room between the fixed corner and the bitmap edge on the dragged
		// side.
		float maxW = right ? mBitmap.getWidth() - ax : ax;
		float maxH = bottom ? mBitmap.getHeight() - ay : ay;
		// The size is at least MIN_SIZE but never more than the room, and the room wins when it is
		// smaller than MIN_SIZE.
		float w = Math.min(maxW, Math.max(MIN_SIZE, right ? x - ax : ax - x));
		float h = Math.min(maxH, Math.max(MIN_SIZE, bottom ? y - ay : ay - y));
		if (mSquare) {
			// A square frame takes the larger side, capped by the smaller room. With w 200, h 150,
			// maxW 300 and maxH 180, both become 180.
			w = h = Math.min(Math.max(w, h), Math.min(maxW, maxH));
		}
		mCropRect.set(right ? ax : ax - w, bottom ? ay : ay - h, right ? ax + w : ax, bottom ? ay + h : ay);
	}
}
