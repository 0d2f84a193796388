/*
 * Draws a vertical strip of section keys, A to Z then "#" by default, and turns touches on it into
 * key choices. A press or drag maps the touch height to a slot. Each time that slot changes, the
 * view reports the key to the listener and, when toasts are on, shows it in a centred popup built
 * through the Popup.PopupListener methods. Releasing schedules the popup's dismissal. setSelectKey
 * draws a circle behind one key, separately from the slot being touched.
 */
package com.garvoto.quickview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvoto.quickbase.System.MyTextUtils;
import com.garvoto.quickview.R;

import java.util.ArrayList;
import java.util.List;

public class PBladeView extends View implements Popup.PopupListener {
	/**
	 * 弹框消失前的延迟时间
	 */
	private static final long DISMISS_TIME = 500;

	/**
	 * Copied into mSections by the constructor; isEndOf checks whether the list ends with "#",
	 * which PBaseAdapter uses to put its "#" section last.
	 */
	public static final String[] FROMAT = { "A","B", "C", "D", "E", "F", "G", "H",
		"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
		"V", "W", "X", "Y", "Z", "#" };
	public static final String FROMAT_OTHER = "#";
	private OnItemClickListener mOnItemClickListener;
	private Popup mPopup;
	private String mPopupText = "";
	private Handler handler = new Handler();
	private List<String> mSections = new ArrayList<String>();
	private int mSelectIndex = -1;
	private int mTouchIndex = -1;
	Paint paint = new Paint();
	private boolean mFilterKey = false;
	private boolean mShowToast = true;
	private int mTextViewSelectBgColor = Color.BLACK;
	private int mTextViewColor = Color.BLACK;
	private int mTextViewSelectColor = Color.WHITE;
	private int mTextViewSize = 54;
	private Paint mCircle = new Paint();

	public static boolean isEndOf() {
		return FROMAT[FROMAT.length - 1].equals(FROMAT_OTHER);
	}

	public PBladeView(Context context) {
		this(context, null);
	}

	public PBladeView(Context context, AttributeSet attrs) {
		this(context, attrs, R.style.DivPBladeStyle);
	}

	public void setSections(List<String> sections) {
		setSections(sections.toArray());
	}

	public void setSections(Object[] sections) {
		// Keys are replaced only when pblv_filter_key is true and the input is non-empty, so
		// mSections is never empty; each element must be a String or the cast throws.
		if (mFilterKey && sections != null && sections.length > 0) {
			mSections.clear();
			for (int i = 0; i < sections.length; i++) {
				mSections.add((String) sections[i]);
			}
		}

	}

	public PBladeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		getResources();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PBladeStyle, defStyle, 0);
		mTextViewColor = a.getColor(R.styleable.PBladeStyle_android_textColor,
				Color.BLACK);
		mTextViewSelectBgColor = a.getColor(
				R.styleable.PBladeStyle_pblv_select_text_bg_color, Color.BLACK);
		mTextViewSelectColor = a.getColor(
				R.styleable.PBladeStyle_pblv_select_text_color, Color.WHITE);
		mTextViewSize = a.getDimensionPixelSize(
				R.styleable.PBladeStyle_android_textSize, 54);
		mShowToast = a.getBoolean(R.styleable.PBladeStyle_pblv_show_toast, true);
		mFilterKey = a.getBoolean(R.styleable.PBladeStyle_pblv_filter_key,
				false);
		mCircle.setColor(mTextViewSelectBgColor);
		mCircle.setAntiAlias(true);
		mCircle.setStyle(Paint.Style.FILL);
		a.recycle();

		mSections.clear();
		for (int i = 0; i < FROMAT.length; i++) {
			mSections.add(FROMAT[i]);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		int singleHeight = height / mSections.size();
		// The clamp overwrites the field, so the size only shrinks: a 540 px height with 27 keys
		// gives 20 px slots, and 54 becomes 20.
		if (mTextViewSize > singleHeight) {
			mTextViewSize = singleHeight;
		}
		for (int i = 0; i < mSections.size(); i++) {
			paint.setTextSize(mTextViewSize);
			paint.setColor(mTextViewColor);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);
			// x居中
			float xPos = width / 2;
			Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
			// The circle uses the slot centre; the baseline is the slot top plus half the space
			// the font height leaves, minus the negative fontMetrics.top, which centres the
			// glyphs.
			float ySelectPos = singleHeight * i + singleHeight / 2;
			// y居中偏移
			float yPos = singleHeight * i
					+ (singleHeight - fontMetrics.bottom + fontMetrics.top) / 2
					- fontMetrics.top;
			if (i == mSelectIndex) {
				paint.setColor(mTextViewSelectColor);
				// 绘制背景圆
				canvas.drawCircle(xPos, ySelectPos + 1, mTextViewSize / 2 + 2,
						mCircle);
			}

			// 绘制字母
			canvas.drawText(mSections.get(i), xPos, yPos, paint);
			// reset clears every paint setting, which is why each pass sets them all again.
			paint.reset();

		}
	}

	public void setSelectKey(String key) {
		if (MyTextUtils.isEmpty(key))
			return;
		// Matching ignores case on both sides; a key not in the list leaves the highlight
		// unchanged.
		key = key.toUpperCase();
		for (int i = 0; i < mSections.size(); i++) {
			String toKen = mSections.get(i);
			toKen = toKen.toUpperCase();
			if (toKen.equals(key)) {
				mSelectIndex = i;
				invalidate();
				break;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = mTouchIndex;
		// Example: y = 100 on a 540 px view with 27 keys gives 5, the key "F"; indexes outside the
		// list are ignored below.
		final int c = (int) (y / getHeight() * mSections.size());
		switch (action) {
		case MotionEvent.ACTION_DOWN:

			// Fires only when the slot differs from the last one reported, so resting on one key
			// does not repeat the callback.
			if (oldChoose != c && c >= 0 && c < mSections.size()) {
				performItemClicked(c);
				mTouchIndex = c;
				invalidate();
			}
			break;

		case MotionEvent.ACTION_MOVE:

			if (oldChoose != c && c >= 0 && c < mSections.size()) {
				performItemClicked(c);
				mTouchIndex = c;
				invalidate();
			}

			break;
		case MotionEvent.ACTION_UP:
			mTouchIndex = -1;
			dismissPopup();
			invalidate();
			break;
		}
		// Returning true without calling super keeps the whole gesture, so the move and up events
		// arrive here.
		return true;

	}

	/**
	 * A new Popup is built on each call because Popup fills its view only on its first show;
	 * mPopupText is set first so initView reads the new key.
	 */
	public void showPopup(String key) {
		if (mShowToast) {
			mPopupText = key;
			if (mPopup != null) {
				mPopup.dismiss();
			}
			mPopup = new Popup(getContext(), this);
			mPopup.show();
		}
	}

	public void dismissPopup() {
		if (mShowToast) {
			// After 500 ms the runnable closes whichever popup is current at that moment.
			handler.postDelayed(dismissRunnable, DISMISS_TIME);
		}
	}

	Runnable dismissRunnable = new Runnable() {

		@Override
		public void run() {
			if (mPopup != null) {
				mPopup.dismiss();
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		this.mOnItemClickListener = l;
	}

	public interface OnItemClickListener {
		void onItemClick(String str);
	}

	private void performItemClicked(int item) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(mSections.get(item));
			showPopup(mSections.get(item));
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.view_plistview_toast;
	}

	@Override
	public void initView(View mView) {
		TextView mTextView = (TextView) mView.findViewById(R.id.toast_text);
		if (mTextView != null) {
			mTextView.setText(mPopupText);
		}
	}

	@Override
	public boolean IsDivShow(PopupWindow mPop) {
		boolean isDivShow=false;
		if (mPop != null) {
			// Returning true makes Popup.show skip its animation and anchor placement.
			mPop.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
			isDivShow=true;
		}
		return isDivShow;
	}
}
