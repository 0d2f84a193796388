/*
 * A Dialog with the divdialog style, bound to the Activity that created it, with helpers that
 * compute a screen-sized window. The context must be an Activity, because the constructor casts it
 * for setOwnerActivity.
 */
package com.garvoto.quickview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garvoto.quickview.R;

public class DivDialog extends Dialog {

	public DivDialog(Context context) {
		super(context, R.style.divdialog);
		setOwnerActivity((Activity) context);
	}

	public void setFullParams(Activity context) {
		setFullParams(context, Gravity.CENTER);
	}

	/**
	 * Height is the activity content view's height for bottom gravity, and otherwise the display
	 * height minus the top of the dialog's visible frame. Width is always the display width.
	 * mGravityType only chooses the height rule.
	 */
	public void setFullParams(Activity context, int mGravityType) {
		WindowManager.LayoutParams lay = getWindow().getAttributes();

		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);

		Rect rect = new Rect();
		View view = getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);

		View drawview = context.getWindow().findViewById(
				Window.ID_ANDROID_CONTENT);
		if (drawview != null && mGravityType == Gravity.BOTTOM) {
			lay.height = drawview.getHeight();
		} else {
			lay.height = dm.heightPixels - rect.top;
		}
		lay.width = dm.widthPixels;
	}

}
