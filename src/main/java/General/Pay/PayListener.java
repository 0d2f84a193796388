/*
 * Lifecycle and payment hooks that a payment provider implements, with doPay receiving the
 * PayBase.
 */
package General.Pay;

import android.content.Intent;

/**UM监听类回调
 *
 */
public interface PayListener {
	public void doPay(PayBase mPayBase);
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	public void onDestroy();
	public void onPause();
	public void onResume();
}
