/*
 * Pages through a fixed list of prebuilt views, one view per page. Each view is detached from any
 * earlier parent before it is added to the pager's container. The view itself is the page key, so
 * isViewFromObject is an identity check.
 */
package com.garvoto.spadger.model.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

public class LancherPagerAdapter extends PagerAdapter {

	private List<View> allViews;
	private Context context;

	public LancherPagerAdapter(Context context, List<View> allViews) {
		this.context = context;
		this.allViews = allViews;
	}

	public int getCount() {
		return allViews.size();
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		// Positions stay below getCount, so the modulo leaves them unchanged: position 2 of 3
		// views removes view 2.
		container.removeView(allViews.get(position % allViews.size()));
	}

	public Object instantiateItem(ViewGroup container, int position) {
		// A view can belong to only one parent, so it is detached first. removeAllViews clears
		// every child of that old parent, not just this view.
		ViewParent vp = allViews.get(position).getParent();
		if (vp != null) {
			ViewGroup parent = (ViewGroup) vp;
			parent.removeAllViews();
		}
		container.addView(allViews.get(position % allViews.size()));
		// Returning the view itself as the key is what makes the identity check in
		// isViewFromObject match.
		return allViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
