/*
 * An ImageView that cuts a circular hole out of its drawn image over the position of another view.
 * setEraserView stores the target and polls on the main looper until that target has a size. Then
 * doEraser builds a mask bitmap the size of this view, with a filled circle at the target's
 * location. onDraw draws the image into an offscreen layer and XORs the mask over it, so pixels
 * under the circle become transparent. uninit releases the mask, after which onDraw draws the
 * plain image.
 */
package com.garvoto.quickview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.garvoto.quickbase.System.Pixels;

public class ImageViewEraser extends android.widget.ImageView {

    /**
     * Mask the size of this view; it is null until the target is laid out, and again after uninit.
     */
    private Bitmap mEraseMaskBitmap = null;

    private Paint mErasePaint = null;

    private Canvas mCanvas = null;

    private RectF mImgDesRect;

    private boolean mIsFullScreen = false;// 是否为全屏

    private View mView;

    /**
     * Non-null only while the layout poll is pending; it is reset to null once the mask is built.
     */
    private Handler TopHandler;
    /**
     * Subtracted from the circle centre's y when not full screen.
     */
    private int mStatusBarHeight = 0;// 状态栏

    // 等待目标视图完成布局后再生成遮罩
    private Runnable mToastThread = new Runnable() {
        @Override
        public void run() {
            if (TopHandler != null && mView != null) {
                int width = mView.getWidth();
                int height = mView.getHeight();
                // Re-posts itself every 10 ms while the target reports zero width or height, as it
                // does before its first layout.
                if (height <= 0 || width <= 0) {
                    TopHandler.postDelayed(mToastThread, 10);
                } else {
                    doEraser();
                    TopHandler.removeCallbacks(mToastThread);
                    TopHandler = null;
                }
            }
        }
    };

    public ImageViewEraser(Context context) {
        super(context);
    }

    public ImageViewEraser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewEraser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEraserView(View view) {
        setEraserView(view, false);
    }

    /**
     * The poll starts only when no handler exists, so repeated calls during a pending poll do not
     * start a second loop, though the latest view and flag are still used.
     */
    public void setEraserView(View view, boolean isFullScreen) {
        this.mView = view;
        this.mIsFullScreen = isFullScreen;

        if (view != null && TopHandler == null) {
            TopHandler = new Handler(getContext().getMainLooper());
            TopHandler.postDelayed(mToastThread, 10);
        }
        if (!isFullScreen) {
            mStatusBarHeight = Pixels.getStatusBarHeight(getContext());
        }
    }

    /**
     * The paint is set up before the mask, because initBmpMask draws with mErasePaint.
     */
    private void doEraser() {

        // The rect covers this view in its own coordinates, from the origin to its width and
        // height.
        mImgDesRect = new RectF(0, 0, getWidth(), getHeight());

        initErasePaint();
        initBmpMask();
    }

    private void initBmpMask() {

        int w = (int) mImgDesRect.width();
        int h = (int) mImgDesRect.height();

        // ARGB_8888 gives the mask an alpha channel; it starts fully transparent, so only the
        // circle affects the image.
        mEraseMaskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mEraseMaskBitmap.eraseColor(0x00000000);
        mCanvas = new Canvas(mEraseMaskBitmap);

        int[] location = new int[2];
        mView.getLocationInWindow(location);
        // The circle centre is the target's centre in window coordinates, shifted up by the status
        // bar height, and the radius is half the target's width. Example: a target at (100, 400),
        // 80 by 80, with a status bar of 50 gives centre (140, 390) and radius 40.
        mCanvas.drawCircle(location[0] + mView.getWidth() / 2, location[1] + mView.getHeight() / 2 - mStatusBarHeight,
                mView.getWidth() / 2, mErasePaint);

        // Requests a redraw so onDraw picks up the new mask.
        invalidate();
    }

    private void initErasePaint() {
        mErasePaint = new Paint();
        mErasePaint.setAntiAlias(true);
        mErasePaint.setDither(true);
        // Opaque black; under XOR only the mask's alpha decides which image pixels are cut.
        mErasePaint.setColor(0xFF000000);
        mErasePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (mEraseMaskBitmap != null) {
            Paint paint = new Paint();


            int sc;

            // The offscreen layer confines the XOR to the image's own pixels, so it does not
            // combine with whatever is already drawn beneath this view.
            sc = canvas.saveLayer(mImgDesRect.left, mImgDesRect.top,
                    mImgDesRect.right, mImgDesRect.bottom, null,
                    Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                            | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                            | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                            | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

            // Under XOR, where both mask and image are opaque the result is transparent, and where
            // the mask is transparent the image is kept.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

            super.onDraw(canvas);

            // The mask is stretched from its own size onto mImgDesRect, which holds this view's
            // size at the time the mask was made.
            canvas.drawBitmap(mEraseMaskBitmap,
                    new Rect(0, 0, mEraseMaskBitmap.getWidth(),
                            mEraseMaskBitmap.getHeight()), mImgDesRect, paint);

            paint.setXfermode(null);
            canvas.restoreToCount(sc);

        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * After recycling, the field is null, so onDraw falls back to plain drawing and a second call
     * does nothing.
     */
    public void uninit() {
        if (mEraseMaskBitmap != null) {
            mEraseMaskBitmap.recycle();
            mEraseMaskBitmap = null;
        }
    }

}
