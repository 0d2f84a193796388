/*
 * Does the same lifecycle wiring as the activity base, but names analytics pages by the string
 * from getPagerName rather than by a class. getActName is fixed to null here, so subclasses supply
 * only the page name and the two flags. setContentView still calls AutoView.initInjectedView after
 * the layout is set.
 */
package com.garvoto.umengupdate.update;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.garvoto.umengupdate.update.Annotation.AutoView;
import com.garvoto.umengupdate.update.Listen.UmengListener;

/**
 * Description:继承UmengActivityPager，只需要实现Pager的name 不需要实现Activity的name
 * 
 */
public abstract class UmengActivityPager extends Activity implements
		UmengListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isCheckUpdate()) {
			checkUpdate();
		}
		if (isCheckLog()) {
			// 初始化 统计监听
			MobclickAgent.updateOnlineConfig(this);
		}
	}

	// 默认使用了注解view
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		AutoView.initInjectedView(this);
	}

	public void checkUpdate() {
		// 自动检查更新
		UmengUpdateAgent.update(this);
		// 在设置了UmengUpdateAgent.setUpdateOnlyWifi(false);
		// 这个接口后,可以达到在非wifi网络环境下检查更新的功能.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isCheckLog()) {
			String name = getPagerName();
			// Both null and empty names skip the page event, so a pager that returns "" reports
			// only the session through onResume.
			if (name != null && name.length() > 0) {
				MobclickAgent.onPageStart(name);
			}
			MobclickAgent.onResume(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The name is read again here rather than stored, so it must match the one used in
		// onResume for the page to be closed.
		if (isCheckLog()) {
			String name = getPagerName();
			if (name != null && name.length() > 0) {
				MobclickAgent.onPageEnd(name);
			}
			MobclickAgent.onPause(this);
		}
	}

	@Override
	public Class getActName() {
		return null;
	}

	@Override
	public abstract String getPagerName();

	@Override
	public abstract boolean isCheckLog();

	@Override
	public abstract boolean isCheckUpdate();
}
