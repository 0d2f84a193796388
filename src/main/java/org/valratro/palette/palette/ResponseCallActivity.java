/*
 * Reads the current call ID from the RLYTXSDKControl singleton. If it is non-null, it broadcasts
 * it with action FLOAT_ACTION_CALLID under extra FLOAT_FLAG_CALLID, otherwise it only logs. Either
 * way the activity finishes at once without showing a layout.
 */
package org.valratro.palette.palette;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.valratro.baseutil.LogUtil;
import org.valratro.rlytx.control.RLYTXSDKControl;

/**
 * 广播当前来电的callID后关闭
 */
public class ResponseCallActivity extends Activity {
	private static final String TAG = "ResponseCallActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String callid = RLYTXSDKControl.getInstanceOfRLYTXSDKControl().getCallID();
		if (callid != null) {
			sendBroadcast(new Intent().setAction("FLOAT_ACTION_CALLID").putExtra("FLOAT_FLAG_CALLID", callid));
		} else {
			LogUtil.d(TAG, "callID为null");
		}
		finish();
	}
}
