/*
 * Shows a themed loading dialog for an HTTP request; show builds a fresh dialog only when asked
 * and a context exists, and dismiss and getLoading act on the last one built.
 */
package Div.Animation;

import com.garvoto.quickhttp.Inter.HttpBase;
import com.garvoto.quickhttp.Inter.HttpProcess;
import com.garvoto.spadger.R;

public class DivHttpProcess extends HttpProcess {
	private HttpLoadingDialog mProgressBar;

	public DivHttpProcess(HttpBase mHttpBase) {
		super(mHttpBase);
	}

	@Override
	public void show(boolean visiable) {
		// Each call replaces the stored dialog, and this process is passed in as the dialog's
		// back-key listener.
		mProgressBar = (visiable && mHttpBase.getContext() != null) ? 
				new HttpLoadingDialog(mHttpBase.getContext(), R.style.process_dialog_style, visiable ? this : null) : null;

		if (mProgressBar != null) {
			mProgressBar.show();
		}
	}

	@Override
	public void dismiss() {
		if (mProgressBar != null) {
			mProgressBar.dismiss();
		}
	}
	
	@Override
	public Object getLoading() {
		return mProgressBar;
	}
}
