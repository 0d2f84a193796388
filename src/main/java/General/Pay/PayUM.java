/*
 * Base for payment providers: it stores the activity and payment data, requires doPay and
 * onActivityResult, and leaves the other lifecycle hooks empty to override as needed.
 */
package General.Pay;

import android.app.Activity;
import android.content.Intent;

/**UM监听类
 *
 */
public abstract class PayUM implements PayListener {
	public Activity mContext;
	public PayBase mPayBase;
	public PayStyle mPayStyle;

	public PayUM() {
	}
	
	public PayUM(Activity context) {
		mContext = context;
	}

	public void setActivity(Activity context) {
		mContext = context;
	}

	public abstract void doPay(PayBase mPayBase);

	public abstract void onActivityResult(int requestCode, int resultCode,
			Intent data);

	public void onDestroy() {
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
