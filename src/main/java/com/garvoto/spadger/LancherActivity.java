/*
 * First-run guide. One page is inflated for each entry of lancher_pages and given that text, and
 * only the last page keeps its start button. Tapping that button records LANCHER_IS_FIRST as true,
 * opens LoginActivity and closes the guide.
 */
package com.garvoto.spadger;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garvoto.spadger.control.BaseActivity;
import com.garvoto.spadger.model.adapter.LancherPagerAdapter;

import org.valratro.baseutil.MySharedPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：翻完引导页后记下已看过，进入登录界面。
 */
public class LancherActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager viewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lancher);
		viewPager = (ViewPager) findViewById(R.id.lancher_viewpager);
		String[] pages = getResources().getStringArray(R.array.lancher_pages);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < pages.length; i++) {
			View page = LayoutInflater.from(this).inflate(R.layout.lancher_page, null);
			((TextView) page.findViewById(R.id.lancher_page_text)).setText(pages[i]);
			View start = page.findViewById(R.id.lancher_start);
			// With three texts, only index 2 gets the listener; pages 0 and 1 hide their buttons.
			if (i == pages.length - 1) {
				start.setOnClickListener(this);
			} else {
				start.setVisibility(View.GONE);
			}
			views.add(page);
		}
		viewPager.setAdapter(new LancherPagerAdapter(this, views));
	}

	@Override
	public void onClick(View v) {
		// This click is the only place the screen writes the flag, so leaving the guide with back
		// leaves it unset.
		MySharedPreference.putBooleanExtras(this, "LANCHER_IS_FIRST", true);
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
}
