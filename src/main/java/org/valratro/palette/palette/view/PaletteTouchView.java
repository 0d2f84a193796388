/*
 * Hosts the drawing surface. initView inflates palette_touch_view and adds a TouchDrawView created
 * in code to its frame, and the public setters pass the listener and the Bezier smoothing settings
 * straight on to that view. The draw view exists from construction onward, so the setters may be
 * called any time after a constructor returns.
 */
package org.valratro.palette.palette.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.valratro.palette.R;
import org.valratro.palette.palette.listener.OnTouchDrawListener;

/**
 * 画板View
 */
public class PaletteTouchView extends RelativeLayout {
    private Context ctx;
    /**
     * Container from palette_touch_view that receives the draw view.
     */
    private FrameLayout touchLayout;
    private TouchDrawView touchDrawView;

    public PaletteTouchView(Context context) {
        super(context);
        ctx = context;
        initView();
    }

    public PaletteTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        initView();
    }

    public PaletteTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ctx = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(ctx).inflate(R.layout.palette_touch_view, this);
        touchLayout = (FrameLayout) findViewById(R.id.palette_touch_layout);
        touchDrawView = new TouchDrawView(ctx);
        touchLayout.addView(touchDrawView);
    }

    /** ===========================================以下是对TouchDrawView的反馈============================================*/
    public void setTouchDrawListener(OnTouchDrawListener listener){
        // Unlike the setters below, this call has no null check; it relies on initView having
        // already created the draw view.
        touchDrawView.setOnTouchDrawListener(listener);
    }

    public void setBezierScaleValue(float scaleValue){
        if (touchDrawView != null){
            touchDrawView.setBezierScaleValue(scaleValue);
        }
    }

    public void setBezierMinCount(int minCount){
        if (touchDrawView != null){
            touchDrawView.setBezierMinCount(minCount);
        }
    }

    public void setBezierMinDistance(int minDistance){
        if (touchDrawView != null){
            touchDrawView.setBezierMinDistance(minDistance);
        }
    }

    public void setBezierAnchor(Point anchor){
        if (touchDrawView != null){
        }
    }

}
