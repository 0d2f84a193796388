package com.garvoto.quickview.view.Photo.Touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image fitted into the view that zooms with two fingers (up to four times) and, when zoomed, moves
 * with one. onLeftSide / onRightSide tell whether the image's left / right edge is reached, so a
 * pager knows when a swipe should turn the page. Taps and long presses reach the click listeners.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	public boolean onLeftSide = true;
	public boolean onRightSide = true;

	private final Matrix mMatrix = new Matrix();
	private final RectF mRect = new RectF();
	private float mZoom = 1f;
	private float mLastX;
	private float mLastY;
	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;

	public TouchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// Clamps the step so mZoom stays between 1 and 4. At zoom 3, a pinch
						// factor of 1.5 is cut to 4/3, reaching exactly 4.
						float factor = Math.max(1f / mZoom, Math.min(MAX_ZOOM / mZoom, detector.getScaleFactor()));
						mZoom *= factor;
						mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						applyMatrix();
						return true;
					}
				});
		// Taps go through onSingleTapConfirmed, so a double tap does not also fire a click.
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}
		});
	}

	/** True while the image is not zoomed, so the whole swipe belongs to the pager. */
	public boolean pagerCanScroll() {
		// Zooming out is clamped at 1, so this is true exactly when no zoom is applied.
		return mZoom <= 1f;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private void fit() {
		Drawable d = getDrawable();
		// The zoom resets even when fitting is skipped, so a missing image or unlaid view reads as
		// unzoomed.
		mZoom = 1f;
		// getWidth() is 0 before layout; onSizeChanged calls fit again once the size is known.
		if (d == null || getScaleType() != ScaleType.MATRIX || getWidth() == 0) {
			return;
		}
		// CENTER scales the whole image inside the view, keeping its aspect ratio, and centres it.
		mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		applyMatrix();
	}

	/** Keeps the image over the view (centred where smaller) and sets the side flags. */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(mRect);
		// Narrower than the view, the image is centred. Wider, it is pushed so no gap shows at
		// either edge. Example: view 100, image from -150 to 50 moves by 50 to span -100..100.
		float dx = mRect.width() <= getWidth() ? (getWidth() - mRect.width()) / 2 - mRect.left
				: Math.max(getWidth() - mRect.right, Math.min(0, -mRect.left));
		float dy = mRect.height() <= getHeight() ? (getHeight() - mRect.height()) / 2 - mRect.top
				: Math.max(getHeight() - mRect.bottom, Math.min(0, -mRect.top));
		mMatrix.postTranslate(dx, dy);
		mRect.offset(dx, dy);
		// One pixel of slack absorbs float rounding, so an edge counts as reached after clamping.
		onLeftSide = mRect.left >= -1;
		onRightSide = mRect.right <= getWidth() + 1;
		setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event, so pinches and taps work even outside MATRIX mode.
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		if (getScaleType() != ScaleType.MATRIX) {
			return true;
		}
		// Panning only with one finger, outside a pinch and when zoomed; otherwise the swipe is
		// left to the pager.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mScaleDetector.isInProgress()
				&& event.getPointerCount() == 1 && mZoom > 1f) {
			mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
			applyMatrix();
		}
		// Updated on every event, DOWN included, so the first MOVE measures from the touch point.
		mLastX = event.getX();
		mLastY = event.getY();
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
