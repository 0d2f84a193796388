package com.garvoto.spadger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bottom edge of a card row: a thin strip of fixed height under the card (its colour comes from
 * the layout's background).
 */
public class CardBottomView extends View {

	public CardBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always 8dp, whatever height the layout asks for. At density 2.0 this is 16 px. Only the
		// width follows the measure spec.
		int height = (int) (8 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}
}
