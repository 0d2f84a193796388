/*
 * Support-library Fragment base that reports analytics page start and end under the simple name of
 * the class from getActName, but only when isCheckLog is true. It makes no session calls, and
 * isCheckUpdate is fixed to false.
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
 * Description:继承UmengFragment，需要实现Activity的name
 * 
 */
public abstract class UmengFragment extends Fragment implements UmengListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The subclass has to call this with its root view, because a Fragment has no setContentView
	 * to hook.
	 */
	public void initInjectedView(View view) {
		AutoView.initInjectedView(this, view);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isCheckLog()) {
			Class name = getActName();
			if (name != null) {
				MobclickAgent.onPageStart(name.getSimpleName());
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isCheckLog()) {
			Class name = getActName();
			if (name != null) {
				MobclickAgent.onPageEnd(name.getSimpleName());
			}
		}
	}

	@Override
	public boolean isCheckUpdate() {
		// Fragment中不检查更新
		return false;
	}

	@Override
	public String getPagerName() {
		return null;
	}

	@Override
	public abstract Class getActName();

	@Override
	public abstract boolean isCheckLog();

	@Override
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
