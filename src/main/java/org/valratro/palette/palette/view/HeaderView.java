/*
 * Top bar built from an inflated layout that has a left text, a middle block of text and image, a
 * right text and a spacer named dis. Construction takes the click listener from the hosting
 * context, inflates the layout into this view, looks up the parts and sizes the spacer. Public
 * setters change the visibility, text, size, color and drawables of each part, and setHeaderShow
 * applies all three parts at once. Clicks go to the listener as 0 for left, 1 for middle and 2 for
 * right.
 */
package org.valratro.palette.palette.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.UtilTools;
import org.valratro.palette.R;
import org.valratro.palette.palette.listener.OnHeaderListener;

public class HeaderView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "HeaderView";

    private Context ctx;
    private LinearLayout customLayout;

    private LinearLayout headerBg;
    private TextView headLeft;
    private LinearLayout headMid;
    private ImageView headMidBg;
    private TextView headMidText;
    private TextView headRight;
    /**
     * Spacer whose visibility and height are set in showDis.
     */
    private TextView dis;

    // 点击事件接口
    private OnHeaderListener headerListener;


    /**
     * constructor
     * @param context activity / context
     * @param attrs attrs
     * @param defStyle attr
     */
    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx = context;
        initHeader(ctx);

    }

    /**
     * constructor
     * @param context activity / context
     * @param attrs attrs
     */
    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        initHeader(ctx);
    }

    /**
     * constructor
     * @param context activity / context
     */
    public HeaderView(Context context) {
        super(context);
        ctx = context;
        initHeader(ctx);
    }

    /**
     * The listener is taken from the context before inflation, and only the left and right views
     * are wired to onClick.
     */
    private void initHeader(Context ctx) {

        // The listener comes only from the hosting context; this class has no setter for it.
        initHeaderListener(ctx);

        // Inflating with this as root makes the layout's views children of this LinearLayout, so
        // the findViewById calls below find them.
        LayoutInflater.from(ctx).inflate(R.layout.header, this);

        headerBg = (LinearLayout) findViewById(R.id.header_bg);
        headLeft = (TextView) findViewById(R.id.header_left);
        headMid = (LinearLayout) findViewById(R.id.header_mid);
        headMidBg = (ImageView) findViewById(R.id.header_mid_bg);
        headMidText = (TextView) findViewById(R.id.header_mid_text);
        headRight = (TextView) findViewById(R.id.header_right);
        dis = (TextView) findViewById(R.id.header_dis);
        customLayout = (LinearLayout) findViewById(R.id.header_custom_layout);


        headLeft.setOnClickListener(this);
        headRight.setOnClickListener(this);

        // This must follow the lookups because it uses dis.
        showDis();

    }

    /**
     * 设置头部导航背景
     * @param id 背景色
     */
    public void setHeaderBg(int id) {
        // Takes a color value, not a resource id; 0, which is fully transparent, is ignored and
        // the current background is kept.
        if (id != 0)
            headerBg.setBackgroundColor(id);
    }

    /**
     * 设置头部导航左侧TextView是否显示
     * @param isShow true or false
     */
    public void setHeaderLeftShowable(boolean isShow) {
        // INVISIBLE hides the view but it still takes its space in the layout.
        if (isShow)
            headLeft.setVisibility(VISIBLE);
        else
            headLeft.setVisibility(INVISIBLE);
    }

    /**
     * 设置头部导航左侧TextView文字
     * @param id 文字ID
     */
    public void setHeaderLeftText(int id) {
        // An id of 0 leaves the current text unchanged.
        if (id != 0)
            headLeft.setText(id);
    }

    /**
     * 设置头部导航左侧TextView文字大小
     * @param id 大小
     */
    public void setHeaderLeftTextSize(int id) {
        // The int is passed to setTextSize(float), which reads it in scaled pixels.
        if (id != 0)
            headLeft.setTextSize(id);
    }

    /**
     * 设置头部导航左侧TextView文字颜色
     * @param id 颜色值
     */
    public void setHeaderLeftTextColor(int id) {
        // Takes a color value; 0 leaves the current color.
        if (id != 0)
            headLeft.setTextColor(id);
    }

    /**
     * 设置头部导航左侧TextView左侧的图片
     * @param id 图片ID
     */
    public void setHeaderLeftTextDrawable(int id) {
        // Puts the drawable resource on the left side at its intrinsic bounds and clears the top,
        // right and bottom drawables.
        if (id != 0)
            headLeft.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
    }

    /**
     * 设置头部导航中间布局是否显示
     * @param isShow true or false
     */
    public void setHeaderMidShowable(boolean isShow) {
        if (isShow)
            headMid.setVisibility(VISIBLE);
        else
            headMid.setVisibility(INVISIBLE);

    }

    /**
     * 设置头部导航中间文字
     * @param id 字符串ID
     */
    public void setHeaderMidText(int id) {
        // Unlike the side setters, 0 hides the middle text with GONE instead of leaving it
        // unchanged.
        if (id == 0)
            headMidText.setVisibility(GONE);
        else {
            headMidText.setVisibility(VISIBLE);
            headMidText.setText(id);
        }
    }

    /**
     * 设置头部导航中间文字大小
     * @param id size
     */
    public void setHeaderMidTextSize(int id) {
        if (id != 0)
            headMidText.setTextSize(id);
    }

    /**
     * 设置头部导航中间文字颜色
     * @param id 颜色值
     */
    public void setHeaderMidTextColor(int id) {
        if (id != 0)
            headMidText.setTextColor(id);
    }

    /**
     * 设置头部导航中间背景
     * @param id 图片ID
     */
    public void setHeaderMidTextDrawable(int id) {
        // An id of 0 removes the middle image from the layout with GONE; any other id shows that
        // resource.
        if (id == 0)
            headMidBg.setVisibility(GONE);
        else {
            headMidBg.setVisibility(VISIBLE);
            headMidBg.setImageResource(id);
        }
    }

    /**
     * 设置头部导航右侧TextView是否显示
     * @param isShow true or false
     */
    public void setHeaderRightShowable(boolean isShow) {
        if (isShow)
            headRight.setVisibility(VISIBLE);
        else
            headRight.setVisibility(INVISIBLE);
    }

    /**
     * 设置头部导航右侧TextView文字
     * @param id 字符串ID
     */
    public void setHeaderRightText(int id) {
        if (id != 0)
            headRight.setText(id);
    }

    /**
     * 设置头部导航右侧TextView文字大小
     * @param id size
     */
    public void setHeaderRightTextSize(int id) {
        if (id != 0)
            headRight.setTextSize(id);
    }

    public void setHeaderRightTextColor(int id) {
        if (id != 0)
            headRight.setTextColor(id);
    }

    /**
     * 设置头部导航右侧TextView文字旁边的图片
     * @param id 图片ID
     */
    public void setHeaderRightTextDrawable(int id) {
        // Puts the drawable on the right side and clears the other three.
        if (id != 0)
            headRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
    }

    // 判断当前版本是否可以状态栏透明
    private void showDis() {
        // On KitKat and later, ctx must be an Activity or the cast throws ClassCastException. The
        // spacer is then shown at the status bar height; on older versions it is GONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置透明状态栏
            UtilTools.setTranslucentStatus((Activity) ctx);
            dis.setVisibility(VISIBLE);
            dis.setHeight(UtilTools.getStatusBarHeight(ctx));
        } else {
            dis.setVisibility(GONE);
        }
    }

    /**
     * 设置头部显示内容 自定义View需要额外添加
     * @param leftFG 左侧是否显示
     * @param leftBG 左侧图片
     * @param leftText 左侧文字
     * @param midFG 中间是否显示
     * @param midBG 中间背景
     * @param midText 中间文字
     * @param rightFG 右侧是否显示
     * @param rightBG 右侧图片
     * @param rightText 右侧文字
     */
    public void setHeaderShow(boolean leftFG, int leftBG, int leftText,
                              boolean midFG, int midBG, int midText,
                              boolean rightFG, int rightBG, int rightText) {

        // Each part sets its drawable before its text. Side ids of 0 leave things unchanged, but
        // middle ids of 0 hide the middle image or text.
        setHeaderLeftShowable(leftFG);
        setHeaderLeftTextDrawable(leftBG);
        setHeaderLeftText(leftText);

        setHeaderMidShowable(midFG);
        setHeaderMidTextDrawable(midBG);
        setHeaderMidText(midText);

        setHeaderRightShowable(rightFG);
        setHeaderRightTextDrawable(rightBG);
        setHeaderRightText(rightText);

    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are ignored.
        if (headerListener != null) {
            if (v.getId() == R.id.header_left) {
                LogUtil.d(TAG, "---CLICK----header_left");
                headerListener.onHeaderClicked(0);
            } else if (v.getId() == R.id.header_right) {
                LogUtil.d(TAG, "---CLICK----header_right");
                headerListener.onHeaderClicked(2);
            } else if (v.getId() == R.id.header_mid) {
                LogUtil.d(TAG, "---CLICK----header_mid");
                headerListener.onHeaderClicked(1);
            }
        }
    }

    private void initHeaderListener(Context context) {
        // If the context does not implement OnHeaderListener, headerListener stays null.
        if (context instanceof OnHeaderListener) {
            headerListener = (OnHeaderListener) context;
        }
    }

}
