/*
 * Fragment base that reports analytics pages under the string from getPagerName, gated by
 * isCheckLog. getActName is fixed to null and isCheckUpdate to false. It sends no session events.
 */
package com.garvoto.umengupdate.update;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.garvoto.umengupdate.update.Annotation.AutoView;
import com.garvoto.umengupdate.update.Listen.UmengListener;

/**
 * Description:UmengFragmentPager
 * 
 */

public abstract class UmengFragmentPager extends Fragment implements
		UmengListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Subclasses pass their root view here, because a Fragment has no setContentView override that
	 * would call AutoView.initInjectedView automatically.
	 */
	public void initInjectedView(View view) {
		AutoView.initInjectedView(this, view);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isCheckLog()) {
			String name = getPagerName();
			// Null or empty names skip the event. The name is read again in onPause, so it must
			// stay the same between resume and pause.
			if (name != null && name.length() > 0) {
				MobclickAgent.onPageStart(name);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isCheckLog()) {
			String name = getPagerName();
			if (name != null && name.length() > 0) {
				MobclickAgent.onPageEnd(name);
			}
		}
	}

	@Override
	public Class getActName() {
		return null;
	}

	@Override
	public boolean isCheckUpdate() {
		// Fragment中不检查更新
		return false;
	}

	@Override
	public abstract String getPagerName();

	@Override
	public abstract boolean isCheckLog();

	@Override
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
