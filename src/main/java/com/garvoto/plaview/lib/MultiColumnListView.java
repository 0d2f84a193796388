package com.garvoto.plaview.lib;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.garvoto.plaview.R;
import com.garvoto.plaview.lib.internal.PlaListView;

/**
 * Staggered list in columns: pla_ColumnNumber columns (2 by default), pla_LandscapeColumnNumber
 * in landscape, each column padded by pla_ColumnPaddingLeft / pla_ColumnPaddingRight. The style
 * given as defStyle supplies the attributes the layout leaves out.
 */
public class MultiColumnListView extends PlaListView {

	public MultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		// Attributes in the layout override those of the defStyle style resource. No theme
		// attribute is consulted (0).
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlaView, 0, defStyle);
		int columns = a.getInt(R.styleable.PlaView_pla_ColumnNumber, 2);
		// The landscape count defaults to the portrait count.
		int landscape = a.getInt(R.styleable.PlaView_pla_LandscapeColumnNumber, columns);
		int paddingLeft = a.getDimensionPixelSize(R.styleable.PlaView_pla_ColumnPaddingLeft, 0);
		int paddingRight = a.getDimensionPixelSize(R.styleable.PlaView_pla_ColumnPaddingRight, 0);
		a.recycle();
		// Orientation is read once here. The column count follows a later rotation only if the
		// view is built again.
		boolean isLandscape = getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE;
		setColumnLayout(isLandscape ? landscape : columns, paddingLeft, paddingRight);
	}
}
