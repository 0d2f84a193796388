/*
 * Shows the static settings information layout, with no behavior of its own.
 */
package com.garvoto.spadger;

import android.app.Activity;
import android.os.Bundle;

public class SettingInfoActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_info);
	}
}
