package com.garvoto.spadger.control;

import com.garvoto.spadger.R;
import com.garvoto.umengupdate.update.Annotation.AutoView;

import org.valratro.palette.palette.view.HeaderView;

/**
 * Base of the app's screens: the palette's header base, with @ViewInject fields bound after
 * setContentView, and a back arrow that closes the screen unless the screen overrides it.
 */
public class BaseActivity extends org.valratro.palette.palette.BaseActivity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection runs after the layout is set, so the views it looks up exist.
		AutoView.initInjectedView(this);
	}

	@Override
	public void setHeaderColor() {
		// The header is looked up lazily by id. Screens without header_view skip colouring instead
		// of failing.
		if (mHeaderView == null) {
			mHeaderView = (HeaderView) findViewById(R.id.header_view);
		}
		if (mHeaderView != null) {
			super.setHeaderColor();
		}
	}

	@Override
	public void onHeaderLeftClicked() {
		// Back arrow closes the screen; override to do otherwise.
		finish();
	}
}
