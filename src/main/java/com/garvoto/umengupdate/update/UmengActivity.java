/*
 * Activity base that hooks Umeng analytics and update checks into the lifecycle, with each hook
 * gated by a subclass flag. onCreate may start an update check and refresh the online config.
 * onResume and onPause report a page named by the simple name of the class from getActName, then
 * send the activity session events.
 */
package com.garvoto.umengupdate.update;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.garvoto.umengupdate.update.Annotation.AutoView;
import com.garvoto.umengupdate.update.Listen.UmengListener;

/**
 * Description:继承UmengActivity，需要实现Activity的name
 * 
 */
public abstract class UmengActivity extends Activity implements UmengListener {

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
		// Runs after the layout is set, so its views exist when AutoView.initInjectedView is
		// called on this activity.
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
			Class name = getActName();
			// A null class skips only the page event and the session call below still runs, so a
			// getActName that returns null logs the session but no page.
			if (name != null) {
				MobclickAgent.onPageStart(name.getSimpleName());
			}
			MobclickAgent.onResume(this);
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
			MobclickAgent.onPause(this);
		}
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
	public abstract boolean isCheckUpdate();
}
