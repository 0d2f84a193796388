/*
 * Floating anchor marker shown in its own overlay window: it blinks by looping its alpha, can be
 * dragged, and reports its screen position to an OnFloatViewListener. Moves under 20 px reach the
 * inner image as clicks, while larger moves are intercepted and move the window through mParams.
 * Position changes from code go through a Handler, which applies the layout and then calls the
 * listener. setParams must run before any position update, since every update writes into mParams.
 */
package org.valratro.palette.palette.floatview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.UtilTools;
import org.valratro.palette.R;

public class FloatAnchorView extends LinearLayout implements View.OnClickListener{

    private static final String TAG = "FloatAnchorView";
    private WindowManager windowManager;


    /**
     * Current window position in screen pixels, reported by getCurrentPoint and copied into
     * mParams.x and mParams.y.
     */
    private float xInScreen;

    private float yInScreen;

    private float xDownInScreen;

    private float yDownInScreen;

    private float xInView;

    private float yInView;


    /**
     * Measured size of the background image, used to keep a dragged anchor inside the screen.
     */
    private float height, width;

    private ImageView bg;
    
    private ObjectAnimator objectAnimator;
    
    private WindowManager.LayoutParams  mParams;

    private OnFloatViewListener listener;
    
    private int offsetDis = 80;
    private static int statusBarHeight;
    private int screenWidth;
    private int screenHeight;
    
    /**
     * Runs on the looper of the thread that built the view, so updateViewPosition(int,int) applies
     * the layout and notifies the listener later, on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        
        @Override
        public boolean handleMessage(Message msg){
            // getRootView resolves to this view, because the manager adds it as a window's top
            // view.
            windowManager.updateViewLayout(FloatAnchorView.this.getRootView(), FloatAnchorView.this.mParams);
            listener.onFloatClicked(getCurrentPoint());
            return false;
        }
    });
    /**
     * 记录手指按下时的横坐标。
     */
    private int downWidth;
    /**
     * 记录手指按下时的纵坐标。
     */
    private int downHeight;

    public FloatAnchorView(Context context, OnFloatViewListener listener) {
        super(context);
        this.listener = listener;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.anchor_view, this);
        bg = (ImageView) findViewById(R.id.test_float_bg);
        screenHeight = UtilTools.getScreenHeight(context);
        screenWidth = UtilTools.getScreenWidth(context);
        // Forces landscape sizes so screenWidth is the longer side: 1080 by 1920 becomes width
        // 1920 and height 1080, using an XOR swap without a temporary.
        if(screenHeight > screenWidth){
         // 交换他们的值
            screenHeight = screenHeight ^ screenWidth; 
            screenWidth = screenHeight ^ screenWidth;
            screenHeight = screenHeight ^ screenWidth;
        }
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bg.measure(width, height);
        this.height = bg.getMeasuredHeight();
        this.width = bg.getMeasuredWidth();
        LogUtil.d(TAG, "WIDTH:" + this.width + "\n" + "HEIGHT:" + this.height);
        bg.setOnClickListener(this);
        // Loops alpha from 0 to 1 every 2 s forever, which gives the blink.
        objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.0f ,1.0f);
        objectAnimator.setDuration(2000);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);  
        // xInScreen and yInScreen are still 0 here, so the listener first receives (0,0).
        listener.onFloatClicked(getCurrentPoint());
        startAnim();
    }
    
    public float getAnchorHeight(){
        return height;
    }
    public float getAnchorWidth(){
        return width;
    }
    protected void setInitLocation(int x, int y){
        updateViewPosition(x, y);
    }

    /**
     * 手指移动超过阈值时拦截事件，交给onTouchEvent拖动悬浮窗。
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据
                downWidth = (int) ev.getRawX();
                downHeight = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Down at (100,100) and move to (115,125) gives 15 and 25. Because 25 exceeds 20,
                // the gesture becomes a drag and the image gets no click.
                int mMovedWidth = (int) Math.abs(downWidth - ev.getRawX());
                int mMovedHeight = (int) Math.abs(downHeight - ev.getRawY());
                if (mMovedWidth > 20 || mMovedHeight > 20){
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                break;
            default:
                return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    /**
     * 当手指在悬浮窗口上移动的时候，更新悬浮窗口的位置。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                stopAnim();
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger ends a drag, so the final position is reported and blinking
                // resumes.
                listener.onFloatClicked(getCurrentPoint());
                startAnim();
                break;
            case MotionEvent.ACTION_MOVE:
                stopAnim();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                // Only the right and bottom edges are clamped: with screenWidth 1920 and width
                // 100, x stops at 1820. The raw finger point becomes the window's top-left.
                if(xInScreen > screenWidth - width){
                    xInScreen = screenWidth - width;
                }
                if(yInScreen > screenHeight - height){
                    yInScreen = screenHeight - height;
                }
                
                LogUtil.d(TAG, "xInScreen:" + xInScreen + "\n" + "yInScreen:" + yInScreen);

                // Updates the layout directly, bypassing the Handler, so the listener hears
                // nothing until the finger lifts.
                updateViewPosition();
                break;
        }
        return false;
    }

    /**
     * 更新悬浮窗口在屏幕中的位置。
     */
    private void updateViewPosition(){
        mParams.x = (int) xInScreen;
        mParams.y = (int) yInScreen;
        LogUtil.d(TAG, " mParams.x:" + mParams.x  + "\n" + "mParams.y:" + mParams.y );
        windowManager.updateViewLayout(this, mParams);
    }
    
    /**
     * 更新悬浮窗口在屏幕中的位置。
     */
    public void updateViewPosition(int x,int y){
        xInScreen = x;
        yInScreen = y;
        mParams.x = (int) xInScreen;
        mParams.y = (int) yInScreen;
        LogUtil.d(TAG, " mParams.x:" + mParams.x  + "\n" + "mParams.y:" + mParams.y );
        // Deferred, so the window update and the listener call run together on the Handler's
        // thread.
        handler.sendEmptyMessage(0);
    }
    
    /**
     * true moves the anchor right by offsetDis and false moves it left, so x 300 becomes 380 or
     * 220, while y is kept.
     */
    public void updateViewPositionFlag(boolean flag){
        if(flag){
            xInScreen += offsetDis;
        }else{
            xInScreen -= offsetDis;
        }
        updateViewPosition((int) xInScreen,(int) yInScreen);
    }

    /**
     * 设置窗口的布局参数。
     */
    public void setParams(WindowManager.LayoutParams params){
        // Reports the position before storing params. mParams stays null until this returns, so no
        // position update may run before it.
        listener.onFloatClicked(getCurrentPoint());
        mParams  = params;
    }

    /**
     * 释放资源，停止悬浮窗的动画。
     */
    public void releaseUseResource(){
        stopAnim();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.test_float_bg:
                listener.onFloatClicked(getCurrentPoint());
                break;
        }
    }

    /**
     * 开始透明度闪烁动画
     */
    public void startAnim(){
        objectAnimator.start();
    }

    /**
     * 停止透明度闪烁动画
     */
    public void stopAnim(){
        if (objectAnimator != null && objectAnimator.isRunning()) {
            // end() jumps the animation to its final value, which leaves alpha at 1 while the
            // anchor is dragged.
            objectAnimator.end();
        }
    }
    
    private Point getCurrentPoint(){

        LogUtil.d(TAG, "当前屏幕坐标：(" + xInScreen + "," + yInScreen + ")");
        return new Point((int) xInScreen,(int) yInScreen);
    }
}
