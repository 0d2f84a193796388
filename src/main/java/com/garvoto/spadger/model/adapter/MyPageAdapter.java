/*
 * Pages through a fixed list of image views, like a banner. Clicking page i opens WebAdActivity
 * with the URL at index i of urls, so urls needs at least as many entries as there are views.
 * Views are detached from any old parent before they are added, and each view is its own page key.
 */
package com.garvoto.spadger.model.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.garvoto.spadger.WebAdActivity;

import java.util.List;

public class MyPageAdapter extends PagerAdapter {

	private List<ImageView> allViews;
	private Context context;
	private List<String> urls;

	public MyPageAdapter(Context context, List<ImageView> allViews,List<String> urls) {
		this.context = context;
		this.allViews = allViews;
		this.urls=urls;
	}

	public int getCount() {
		return allViews.size();
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(allViews.get(position % allViews.size()));
	}

	public Object instantiateItem(ViewGroup container, final int position) {
		// Detaches the view from a previous parent, clearing all of that parent's children,
		// because a view can be added to only one parent.
		ViewParent vp = allViews.get(position).getParent();
		if (vp != null) {
			ViewGroup parent = (ViewGroup) vp;
			parent.removeAllViews();
		}
		// The listener is set again each time the page is built and captures position, so view 1
		// always opens urls.get(1).
		allViews.get(position).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				WebAdActivity.toWebAdActivity(context, urls.get(position));
			}
		});
		container.addView(allViews.get(position % allViews.size()));
		return allViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Page keys are the views themselves, so identity comparison is enough.
		return arg0 == arg1;
	}
}
