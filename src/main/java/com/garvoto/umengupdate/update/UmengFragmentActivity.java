/*
 * FragmentActivity base that gates Umeng update checks, the online config and session analytics on
 * isCheckUpdate and isCheckLog. Unlike the other activity bases, it sends no page events.
 * getActName and getPagerName both return null and are not read here.
 */
package com.garvoto.umengupdate.update;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.garvoto.umengupdate.update.Annotation.AutoView;
import com.garvoto.umengupdate.update.Listen.UmengListener;

/**
 * Description:继承UmengFragmentActivity，需要实现isCheckLog 和 isCheckUpdate
 * 
 */
public abstract class UmengFragmentActivity extends FragmentActivity implements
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
		// Calls AutoView.initInjectedView on every setContentView(int) call, after the layout has
		// been set.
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
			// Only the activity session is reported here. Page events come from fragments such as
			// UmengFragment subclasses, which send page events but no session calls.
			MobclickAgent.onResume(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isCheckLog()) {
			MobclickAgent.onPause(this);
		}
	}

	@Override
	public Class getActName() {
		return null;
	}

	@Override
	public String getPagerName() {
		return null;
	}

	@Override
	public abstract boolean isCheckLog();

	@Override
	public abstract boolean isCheckUpdate();
}
