/*
 * Edits the nickname: the header's right button saves non-empty text to local preferences, then
 * sends it to the server through UserController.updateUserInfo. The screen closes only when the
 * server reports success.
 */
package com.garvoto.spadger;

import android.os.Bundle;
import android.widget.EditText;

import com.garvoto.quickbase.System.MyLog;
import com.garvoto.spadger.control.BaseActivity;
import com.garvoto.spadger.control.UserController;

import org.valratro.baseutil.MySharedPreference;

public class ModifyNameActivity extends BaseActivity {

	private EditText name;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_name);
		setHeaderColor();
		name = (EditText) findViewById(R.id.modify_name_edit);
	}

	@Override
	public void onHeaderRightClicked() {
		super.onHeaderRightClicked();
		String nameText = name.getText().toString();
		// Empty input does nothing: no save, no request, and the screen stays open.
		if (nameText != null && nameText.length() > 0) {
			// The nickname is saved locally before the request is sent.
			saveName(nameText);
			updateInfo();
		}
		
	}
	
	private void saveName(String name) {
		MySharedPreference.putStringExtras(this, R.string.user_nickname, name);
	}
	
	/** Sends the new nickname with the profile update; the screen closes once the server has it. */
	private void updateInfo() {
		new UserController(this).updateUserInfo(this, null, name.getText().toString(), null, 0, 0, null, null,
				new UserController.UserListener() {
					@Override
					public void onUserSuccess() {
						finish();
					}

					@Override
					public void onUserSuccess(String desc) {
					}

					@Override
					public void onUserFailed(String desc) {
						// The screen stays open on failure so the user can retry.
						MyLog.show(ModifyNameActivity.this, desc);
					}
				});
	}
}
