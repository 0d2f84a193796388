/*
 * Delivers an in-app reload signal as a broadcast whose action is the package name plus a fixed
 * suffix and whose extra carries a key. sendReloadChange sends it, and registerReceiver subscribes
 * an ActReceiver to that action. onReceive passes only a broadcast whose key equals the one given
 * at construction to the Handler, which calls the listener's reload.
 */
package com.garvoto.quickbase.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garvoto.quickbase.Listener.ReloadListener;

public class ActReceiver extends BroadcastReceiver {
	private static final String ACTION_REALOD_STATE = "_realod_change";
	private static final String APP_KEY = "app_key";
	private ReloadListener mActReload;
	private String key;
	/**
	 * The Handler is bound to the Looper of the thread that constructs the receiver, so reload
	 * runs there rather than inside onReceive.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mActReload != null) {
				mActReload.reload();
			}
		}
	};

	public ActReceiver(ReloadListener mActReload, String key) {
		this.mActReload = mActReload;
		this.key = key;
	}

	public void onReceive(Context mcontext, Intent intent) {
		if (intent != null
				&& intent.getAction().equals(
						mcontext.getPackageName() + ACTION_REALOD_STATE)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String keyTemp = intent.getExtras().getString(APP_KEY);
				// A broadcast whose extras lack APP_KEY gives keyTemp as null and is ignored.
				if (keyTemp != null && keyTemp.equals(key))
					handler.sendEmptyMessage(0);
			}
		}
	}

	public static void sendReloadChange(Context mcontext, String key) {
		Intent intent = new Intent(mcontext.getPackageName()
				+ ACTION_REALOD_STATE);
		intent.putExtra(APP_KEY, key);
		mcontext.sendBroadcast(intent);
	}

	public static void registerReceiver(Context mcontext, ActReceiver mcReceiver) {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(mcontext.getPackageName() + ACTION_REALOD_STATE);
		mcontext.registerReceiver(mcReceiver, intentFilter);
	}
}
