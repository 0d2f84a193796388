/*
 * The default process: it uses the alert-dialog library's ProgressBar as its loading indicator and
 * passes itself as that bar's back-key listener, so Back stops the connection.
 */
package com.garvoto.quickhttp.Inter;

import com.garvoto.alertdialog.View.ProgressBar;

/**
 * 啊p实现的 进度条实现
 * 
 * 
 */
public class HttpProcessDefault extends HttpProcess {
	private ProgressBar mProgressBar;

	public HttpProcessDefault(HttpBase httpBase) {
		super(httpBase);
	}

	@Override
	public void show(boolean isLoading) { // 是否显示加载些
		// show(false) or a missing context only clears the reference and does not dismiss a bar
		// that is already showing. getLoading then returns null, so a later retry passes false.
		if (isLoading && mHttpBase.getContext() != null) {
			mProgressBar = new ProgressBar(mHttpBase.getContext(),
					isLoading ? this : null);
			mProgressBar.show(isLoading);
		} else {
			mProgressBar = null;
		}

	}

	@Override
	public void dismiss() {
		if (this.mProgressBar != null) {
			mProgressBar.dismiss();
		}
	}

	@Override
	public Object getLoading() {
		return mProgressBar;
	}
}
