/*
 * Floating tool button in its own overlay window: the inner image plays a looping scale animation,
 * and a tap on it calls the listener's no-argument onFloatClicked. A drag of over 20 px moves the
 * window. The finger point is offset by half the button size, the status bar height and the touch
 * offset in the view, and the result is written into the LayoutParams from setParams.
 * changeToMsgReceive swaps the image background between two drawables.
 */
package org.valratro.palette.palette.floatview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

import org.valratro.baseutil.LogUtil;
import org.valratro.palette.R;

public class FloatToolsView extends LinearLayout implements View.OnClickListener{

    private static final String TAG = "FloatView";
    private WindowManager windowManager;


    private float xInScreen;

    private float yInScreen;

    private float xDownInScreen;

    private float yDownInScreen;

    private float xInView;

    private float yInView;


    private float height, width;

    private ImageView bg,anim_2;

    private WindowManager.LayoutParams  mParams;

    private OnFloatViewListener listener;

    private static int statusBarHeight;
    /**
     * 记录手指按下时的横坐标。
     */
    private int downWidth;
    /**
     * 记录手指按下时的纵坐标。
     */
    private int downHeight;

    public FloatToolsView(Context context, OnFloatViewListener listener) {
        super(context);
        this.listener = listener;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_view, this);
        bg = (ImageView) findViewById(R.id.test_float_bg);
        anim_2 = (ImageView) findViewById(R.id.test_float_anim);
        // Size is read from the image's layout params rather than measured, so a fixed size gives
        // pixels, while wrap or match values are negative constants.
        width = bg.getLayoutParams().width;
        height = bg.getLayoutParams().height;
        bg.setOnClickListener(this);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.float_scale);  
        anim_2.startAnimation(hyperspaceJumpAnimation);
        LogUtil.d(TAG, "WIDTH:" + width + "\n" + "HEIGHT:" + height);
    }
    
    private void stopAnim(){
        if(anim_2 != null){
            anim_2.clearAnimation();
        }
    }

    /**
     * 当手指在悬浮窗口上移动的时候，更新悬浮窗口的位置。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();

                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:
                // With raw (500,800), a 100 by 100 button and a 60 px status bar, xInScreen is 450
                // and yInScreen is 690 before the touch offset is subtracted.
                xInScreen = event.getRawX() - width / 2;
                yInScreen = event.getRawY() - getStatusBarHeight() - height / 2;

                updateViewPosition();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 用于获取状态栏的高度。@return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight(){

        // Cached in a static field shared by all instances. On failure it stays 0 and the lookup
        // is retried on the next call.
        if (0 == statusBarHeight){
            try{
                // Reads the framework's internal dimen id by reflection, then resolves it against
                // this view's resources.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * 更新悬浮窗口在屏幕中的位置。
     */
    private void updateViewPosition(){
        // Subtracts the touch offset inside the view recorded on ACTION_DOWN.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
    }
    
    /**
     * 更新悬浮窗口在屏幕中的位置。
     */
    public void updateViewPosition(int x,int y){
        xInScreen = x;
        yInScreen = y;
        // Zeroing the touch offset places the window's top-left exactly at (x, y).
        xInView = 0;
        yInView = 0;
        updateViewPosition();
    }

    /**
     * 设置窗口的布局参数。
     */
    public void setParams(WindowManager.LayoutParams params){
        // Must be called before any updateViewPosition, which writes into these params.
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
                listener.onFloatClicked();
                break;
        }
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
     * true shows the rotate drawable on the image background, and false shows the unrotate one.
     */
    public void changeToMsgReceive(boolean on){
        if(on){//有新消息
            bg.setBackgroundResource(R.drawable.rotate);
        }else{
            bg.setBackgroundResource(R.drawable.unrotate);
        }
    }
}
