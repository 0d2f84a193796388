package com.garvoto.spadger.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.garvoto.spadger.R;

/**
 * The app's header bar: the palette's HeaderView under the name the app's layouts use. A layout
 * may give the back icon, title and right-hand text (hv_left_icon, hv_title, hv_right_text) for
 * screens that never call setHeaderShow.
 */
public class HeaderView extends org.valratro.palette.palette.view.HeaderView {

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeaderView);
		int left = a.getResourceId(R.styleable.HeaderView_hv_left_icon, 0);
		int title = a.getResourceId(R.styleable.HeaderView_hv_title, 0);
		int right = a.getResourceId(R.styleable.HeaderView_hv_right_text, 0);
		// The TypedArray is recycled before setHeaderShow runs and is not used after this.
		a.recycle();
		// getResourceId gives 0 for an absent attribute. With none of the three set, the palette
		// header keeps its own state.
		if (left != 0 || title != 0 || right != 0) {
			// Each part's flag is true only when its resource id was given.
			setHeaderShow(left != 0, left, 0, title != 0, 0, title, right != 0, 0, right);
		}
	}
}
