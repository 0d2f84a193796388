/*
 * Shows the about page: a header with a back arrow and title, and the app's version name read from
 * the package manager and formatted into the about_us_version string.
 */
package com.garvoto.spadger;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.garvoto.spadger.control.BaseActivity;
import com.garvoto.spadger.view.HeaderView;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
	private HeaderView headerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		headerView = (HeaderView) findViewById(R.id.header_view);
		setHeaderShow(headerView, true, R.drawable.common_back_hd, 0, true, R.drawable.logo2x, R.string.persoanl_about_us, false, 0, 0);
		setHeaderColor();
		TextView version = (TextView) findViewById(R.id.about_us_version);
		try {
			version.setText(getString(R.string.about_us_version,
					getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package is not found, the exception message is shown in the version
			// field instead.
			version.setText(e.getMessage());
		}
	}
}
