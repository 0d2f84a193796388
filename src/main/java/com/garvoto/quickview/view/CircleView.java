/*
 * A ScrollView that stretches a header image as the user drags down at the top, then animates it
 * back with a Scroller. dispatchTouchEvent records geometry on ACTION_DOWN, resizes the image on
 * ACTION_MOVE through TouchTool's damped offset, and on ACTION_UP may call onCircleReload before
 * starting the Scroller. computeScroll then lays out the image on each animation frame. While that
 * Scroller is running, touches go to normal scrolling, and an upward release near the bottom of
 * the listener's scroll view calls onCircleMost. setImageView must run before any touch, because
 * the touch and scroll paths dereference imageView.
 */
package com.garvoto.quickview.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.garvoto.quickbase.System.MyLayout;
import com.garvoto.quickview.R;
import com.garvoto.quickview.listener.CircleListener;

public class CircleView extends android.widget.ScrollView {

    private android.widget.ImageView imageView;
    private Scroller mScroller;
    private int mDuration;
    private int mLength;

    private int mImageHeightDefault;
    private int mImageWidthBase;

    private int mImageHeight;

    private int left;
    private int top;
    private int rootW;
    private int rootH;
    private int imageViewH;
    private TouchTool tool;
    private float startX;
    private float startY;
    private float currentX;
    private float currentY;

    private CircleListener mListener;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.DivCircle);
    }

    public void setOnCircleListener(CircleListener mListener) {
        this.mListener = mListener;
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mScroller = new Scroller(context);

        // Styled attributes supply the drag length, animation duration, default image height and
        // width base, with defaults of 200, 500, 200 and 720.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Circle, R.style.DivCircle, defStyle);
        mLength = typedArray.getInt(R.styleable.Circle_circle_length, 200);
        mDuration = typedArray.getInt(R.styleable.Circle_circle_duration, 500);
        mImageHeightDefault = typedArray.getInt(R.styleable.Circle_circle_image_height, 200);
        mImageWidthBase = typedArray.getInt(R.styleable.Circle_circle_image_res, 720);

        // Non-positive sizes fall back to the defaults, which also keeps mImageWidthBase from
        // being zero when it divides in setImageView.
        if (mImageHeightDefault <= 0)
            mImageHeightDefault = 200;

        if (mImageWidthBase <= 0)
            mImageWidthBase = 720;

        typedArray.recycle();

    }

    /**
     * If the id is not found, the lookup yields null and setImageView leaves the current image
     * unchanged.
     */
    public void setImageView(Activity mActivity, int imageViewId) {
        android.widget.ImageView imageView = (android.widget.ImageView) mActivity.findViewById(imageViewId);
        setImageView(mActivity, imageView);
    }

    public void setImageView(Activity mActivity, android.widget.ImageView imageView) {
        if (imageView != null) {
            this.imageView = imageView;
            // Scales the configured height by the value from MyLayout.getScreenWidth over the base
            // width: 200 * 1080 / 720 gives 300. Multiplying before dividing keeps integer
            // precision until the last step.
            mImageHeight = mImageHeightDefault * MyLayout.getScreenWidth(mActivity) / mImageWidthBase;
            resetImageView();
            this.imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * The image must already have layout params, since they are changed in place.
     */
    private void resetImageView() {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = mImageHeight;
        imageView.setLayoutParams(params);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean check;

        int action = event.getAction();
        currentX = event.getX();
        currentY = event.getY();

        switch (action) {
            // The start point is recorded on every press before the branch below, so the upward
            // check in the animating branch compares against the latest press.
            case MotionEvent.ACTION_DOWN:
                startX = currentX;
                startY = currentY;
                break;

            default:
                break;
        }

        // While the snap-back animation runs, the stretch logic is skipped and the event goes to
        // the ScrollView's own touch handling.
        if (!mScroller.isFinished()) {
            if (mListener != null) {
                if ((currentY - startY) < 0) {
                    View mView = mListener.getScrollView();
                    if (mView != null) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {

                            // The threshold is the listener view's bottom minus 1.25 times this
                            // view's height. For example, bottom 3000 and height 800 give 2000, so
                            // onCircleMost fires on release once scrollY is at least 2000.
                            int mBottom = mView.getBottom() - (getHeight() * 5 / 4);
                            if (getScrollY() >= mBottom) {
                                mListener.onCircleMost();
                            }
                        }
                    }
                }
            }

            check = super.onTouchEvent(event);
        } else {
            int imageViewT = imageView.getTop();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Snapshots the image geometry at press time; top holds the image's bottom
                    // edge, which is the smallest height a drag may set.
                    left = imageView.getLeft();
                    top = imageView.getBottom();
                    rootW = getWidth();
                    rootH = getHeight();
                    imageViewH = imageView.getHeight();
                    startX = currentX;
                    startY = currentY;
                    // TouchTool keeps only the start point, so the current bottom edge becomes the
                    // base for the damped drag.
                    tool = new TouchTool(imageView.getLeft(), imageView.getBottom(), imageView.getLeft(), imageView.getBottom() + mLength);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The image stretches only while it is shown and its top has not scrolled
                    // above zero.
                    if (imageView.isShown() && imageViewT >= 0) {
                        if (tool != null) {
                            int t = tool.getScrollY(currentY - startY);
                            // Example: with mLength 200, imageViewH 300 and bottom 300, a
                            // 400-pixel drag gives t = 300 + 160 = 460, which is inside [300,
                            // 500), so the height becomes 460.
                            if (t >= top && t < imageViewH + mLength) {
                                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                params.height = t;
                                imageView.setLayoutParams(params);
                            }
                        }
                        scrollerType = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Reload fires when the release height reaches imageViewH plus three quarters
                    // of mLength. With the numbers above the threshold is 450, so t = 460 triggers
                    // it.
                    int t = tool.getScrollY(currentY - startY);
                    if (mListener != null) {
                        if (t >= imageViewH + mLength * 3 / 4) {
                            mListener.onCircleReload();
                        }
                    }

                    // Setting this flag lets computeScroll resize the image during the animation;
                    // the next move clears it again.
                    scrollerType = true;

                    // Animates x from the image's left edge to 0, and y from its current bottom
                    // back to the height captured at press, over mDuration milliseconds.
                    mScroller.startScroll(imageView.getLeft(), imageView.getBottom(), 0 - imageView.getLeft(), imageViewH
                            - imageView.getBottom(), mDuration);

                    invalidate();
                    break;
                default:
                    break;
            }

            check = super.dispatchTouchEvent(event);
        }

        return check;
    }

    @Override
    public void computeScroll() {
        // When the content is scrolled down, normal ScrollView scrolling applies; only at the top
        // does the Scroller drive the image.
        if (getScrollY() > 0) {
            super.computeScroll();
        } else if (mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();

            // Lays the image out directly on each frame, with its right edge at width plus x and
            // its bottom at y.
            imageView.layout(0, 0, imageView.getWidth() + x, y);
            invalidate();

            if (!mScroller.isFinished() && scrollerType) {
                // Height params are updated only while y is above mImageHeight, so the animation
                // never sets a height below the one set by setImageView.
                if (y > mImageHeight) {
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.height = y;
                    imageView.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * True from a release until the next move; it gates resizing inside computeScroll.
     */
    private boolean scrollerType;

    /**
     * Maps a finger offset to a position, dividing by 2.5 to damp the drag: an offset of 100 from
     * a start of 300 gives 340.
     */
    public class TouchTool {
        private int startX;
        private int startY;

        public TouchTool(int startX, int startY, int endX, int endY) {
            this.startX = startX;
            this.startY = startY;
        }

        public int getScrollX(float offset) {
            int xx = (int) (this.startX + offset / 2.5f);
            return xx;
        }

        public int getScrollY(float offset) {
            int yy = (int) (this.startY + offset / 2.5f);
            return yy;
        }
    }
}
