/*
 * Base for PingPayListener implementations: holds the activity, pay base and style, and gives the
 * lifecycle calls empty defaults. Subclasses must implement doPay and onActivityResult.
 */
package General.PingPay;

import android.app.Activity;
import android.content.Intent;

public abstract class PingPayUM implements PingPayListener{

	public Activity mContext;
	public PingPayBase mPayBase;
	public PingPayStyle mPayStyle;

	public PingPayUM() {
	}

	public PingPayUM(Activity context) {
		this.mContext = context;
	}

	public void setActivity(Activity context) {
		this.mContext = context;
	}
	
	@Override
	public void onDestroy() {}
	
	@Override
	public void onPause() {}
	
	@Override
	public void onResume() {}
	
	@Override
	public abstract void doPay(PingPayBase shareBase,int parentId);

	@Override
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
