/*
 * Resolves the chooser's layout and behaviour from a style's PingPay attributes. An attribute the
 * style leaves unset falls back to a resource default, or to true for the back key and animation
 * flags. mDivExitStyle, mDivBg and mDivPay hold resource ids rather than values. mPostUrl and
 * mResultJsonKey are null when the style does not set them.
 */
package General.PingPay;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.garvoto.pingpay.R;

public class PingPayStyle {

	/**
	 * The style id these values were read from.
	 */
	public int mStyleId;
	// 分享列数
	public int mDivNumColumns;
	// 分享每页行数
	public int mDivPageRows;
	// 分享圆圈颜色
	public int mDivThumb;
	// 是否显示分享标题
	public boolean mIsDivShowTitle;
	// 是否显示底部的小标题
	public boolean mIsDivShowItemTitle;
	// 是否显示顶部退出layout
	public boolean mIsDivShowExitBtn;
	// 是否显示layout退出
	public boolean mIsDivShowExit;
	// mIsDivShowExitBtn为true,顶部退出layout样式
	public int mDivExitStyle;
	// 分享退出是否被移除
	public boolean mIsDivRemoveExit;
	// 整体背景
	public int mDivBg;
	// x间距,如果比原来间距大，请重新整理分享图片
	public int mDivXSplace;
	// y间距,如果比原来间距大，请重新整理分享图片
	public int mDivYSplace;
	// Icon的数值大小
	public int mDivIconSize;
	// 数组对话框属性+其它分享接口
	public int mDivPay;
	// 默认分享Icon
	public int mDivIconDefault;
	// 键盘返回
	public boolean mIsKeyCodeBack;

	// 动画，默认true的话显示从底部向上动画
	public boolean mIsAnim;

	// ping++设置resultJson解析key:返回给定URL请求的结果（JSON 格式的数据），该回调中应设置服务器签名完成后所发的
	// charge。
	public String mResultJsonKey;
	// ping++设置返回给定URL请求的结果（JSON 格式的数据），该回调中应设置服务器签名完成后所发的 charge。
	public String mPostUrl;
	public String mDivOther;

	public String mDivUrl;

	public PingPayStyle(Context context) {
		this(context, R.style.DivPingPay);
	}

	public PingPayStyle(Context context, int styleId) {
		mStyleId = styleId;

		Resources res = context.getResources();

		// With defStyleAttr 0, values come only from styleId and the theme.
		TypedArray a = context.obtainStyledAttributes(null,
				R.styleable.PingPay, 0, styleId);
		// Example: a style without pingpay_div_numcolumns gets the integer resource of the same
		// name; PingPay refuses to show if the result is 0 or less.
		mDivNumColumns = a.getInt(R.styleable.PingPay_pingpay_div_numcolumns,
				res.getInteger(R.integer.pingpay_div_numcolumns));
		mDivPageRows = a.getInt(R.styleable.PingPay_pingpay_div_page_rows,
				res.getInteger(R.integer.pingpay_div_page_rows));
		mDivThumb = a.getColor(R.styleable.PingPay_pingpay_div_thumb,
				res.getColor(R.color.pingpay_div_thumb));

		mIsDivShowTitle = a.getBoolean(
				R.styleable.PingPay_pingpay_div_show_title,
				res.getBoolean(R.bool.pingpay_div_show_title));
		mIsDivShowItemTitle = a.getBoolean(
				R.styleable.PingPay_pingpay_div_show_item_title,
				res.getBoolean(R.bool.pingpay_div_show_item_title));

		mIsDivShowExitBtn = a.getBoolean(
				R.styleable.PingPay_pingpay_div_show_exit_btn,
				res.getBoolean(R.bool.pingpay_div_show_exit_btn));

		mIsDivShowExit = a.getBoolean(
				R.styleable.PingPay_pingpay_div_show_exit,
				res.getBoolean(R.bool.pingpay_div_show_exit));

		// The fallback is a style id, not a resolved value.
		mDivExitStyle = a.getResourceId(
				R.styleable.PingPay_pingpay_div_exit_style,
				R.style.Widget_Button_PingPayDiv);

		mIsDivRemoveExit = a.getBoolean(
				R.styleable.PingPay_pingpay_div_remove_exit,
				res.getBoolean(R.bool.pingpay_div_remove_exit));

		// Stored as a resource id; PingPayUI applies it as background only when it is above 0.
		mDivBg = a.getResourceId(R.styleable.PingPay_pingpay_div_bg,
				R.color.pingpay_div_bg);

		// Read in pixels for the current screen density.
		mDivXSplace = a.getDimensionPixelSize(
				R.styleable.PingPay_pingpay_div_x_splace,
				res.getDimensionPixelSize(R.dimen.pingpay_div_x_splace));

		mDivYSplace = a.getDimensionPixelSize(
				R.styleable.PingPay_pingpay_div_y_splace,
				res.getDimensionPixelSize(R.dimen.pingpay_div_y_splace));

		mDivIconSize = a.getInt(R.styleable.PingPay_pingpay_div_icon_size,
				res.getInteger(R.integer.pingpay_div_icon_size));
		// Names the array resource whose entries PingPayBase reads, in order, as item keys.
		mDivPay = a.getResourceId(R.styleable.PingPay_pingpay_div,
				R.array.pingpay_div);

		mIsKeyCodeBack = a
				.getBoolean(R.styleable.PingPay_pingpay_div_keycode_back, true);
		mIsAnim = a.getBoolean(R.styleable.PingPay_pingpay_div_anim, true);

		// getString returns null when the attribute is absent.
		mPostUrl = a.getString(R.styleable.PingPay_pingpay_post_url);
		mResultJsonKey = a.getString(R.styleable.PingPay_pingpay_result_json_key);
		// Must come after every read, since a recycled TypedArray cannot be used again.
		a.recycle();
	}
}
