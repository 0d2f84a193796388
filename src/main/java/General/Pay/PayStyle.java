/*
 * Reads the payment chooser's layout and behaviour settings once, when constructed, into public
 * fields. Values come through obtainStyledAttributes for the given style id. Any attribute the
 * style leaves unset falls back to a resource value or a literal default.
 */
package General.Pay;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.garvoto.pay.R;

public class PayStyle {
	public int mStyleId;
	public int mDivNumColumns;
	public int mDivPageRows;
	public int mDivThumb;
	/**
	 * Resource id of the array of payment items to show, which the PayBase constructor walks.
	 */
	public int mDivPay;
	public boolean mIsDivShowTitle;
	public boolean mIsDivShowItemTitle;
	public boolean mIsDivShowExitBtn;
	public boolean mIsDivShowExit;
	public int mDivExitStyle;
	/**
	 * When true, PayBase drops items whose app is not installed instead of showing them with the
	 * exit icon.
	 */
	public boolean mIsDivRemoveExit;
	public int mDivBg;
	public int mDivXSplace;
	public int mDivYSplace;
	/**
	 * Icon that PayBase.getPayList gives to items whose icon is -1.
	 */
	public int mDivIconDefault;
	public int mDivIconSize;
	public String mDivUrl;
	public String mDivOther;
	public boolean mIsKeyCodeBack;
	public boolean mIsAnim;
	
	public PayStyle(Context context){
		this(context, R.style.DivPay);
	}
	
	public PayStyle(Context context, int id){
		mStyleId = id;
		Resources res = context.getResources();
		TypedArray attrs = context.obtainStyledAttributes(null, R.styleable.Pay, R.style.DivPay, id);
		// Pay.makePopupWindow refuses to build when columns or rows come out as zero or less.
		mDivNumColumns = attrs.getInt(R.styleable.Pay_pay_div_numcolumns, res.getInteger(R.integer.pay_div_numcolumns));
		mDivPageRows = attrs.getInt(R.styleable.Pay_pay_div_page_rows, res.getInteger(R.integer.pay_div_page_rows));
		mDivThumb = attrs.getColor(R.styleable.Pay_pay_div_thumb, res.getColor(R.color.pay_div_thumb));
		mIsDivShowTitle = attrs.getBoolean(R.styleable.Pay_pay_div_show_title, res.getBoolean(R.bool.pay_div_show_title));
		mIsDivShowItemTitle = attrs.getBoolean(R.styleable.Pay_pay_div_show_item_title, res.getBoolean(R.bool.pay_div_show_item_title));
		mIsDivShowExitBtn = attrs.getBoolean(R.styleable.Pay_pay_div_show_exit_btn, res.getBoolean(R.bool.pay_div_show_exit_btn));
		mIsDivShowExit = attrs.getBoolean(R.styleable.Pay_pay_div_show_exit, res.getBoolean(R.bool.pay_div_show_exit));
		mDivExitStyle = attrs.getResourceId(R.styleable.Pay_pay_div_exit_style, R.style.Widget_Button_PayDiv);
		mIsDivRemoveExit = attrs.getBoolean(R.styleable.Pay_pay_div_remove_exit, res.getBoolean(R.bool.pay_div_remove_exit));
		// A value of zero or less makes PayUI leave the layout's own background.
		mDivBg = attrs.getResourceId(R.styleable.Pay_pay_div_bg, R.color.pay_div_bg);
		mDivXSplace = attrs.getDimensionPixelSize(R.styleable.Pay_pay_div_x_splace, res.getDimensionPixelSize(R.dimen.pay_div_x_splace));
		mDivYSplace = attrs.getDimensionPixelSize(R.styleable.Pay_pay_div_y_splace, res.getDimensionPixelSize(R.dimen.pay_div_y_splace));
		mDivIconSize = attrs.getInt(R.styleable.Pay_pay_div_icon_size, res.getInteger(R.integer.pay_div_icon_size));
		mDivPay = attrs.getResourceId(R.styleable.Pay_pay_div, R.array.pay_div);
		// These two default to a literal true rather than to a resource value.
		mIsKeyCodeBack = attrs.getBoolean(R.styleable.Pay_pay_div_keycode_back, true);
		mIsAnim = attrs.getBoolean(R.styleable.Pay_pay_div_anim, true);
		// Recycling hands the TypedArray back, so every value must be read before this call.
		attrs.recycle();
	}
}
