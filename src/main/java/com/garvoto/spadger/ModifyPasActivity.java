/*
 * Changes the password. The header's right button checks the three fields in order and sends the
 * old and new values through ModifyPasHttp. On success the new password is written to shared
 * preferences and the screen closes.
 */
package com.garvoto.spadger;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.control.BaseActivity;
import com.garvoto.spadger.model.http.ModifyPasHttp;
import com.garvoto.spadger.model.utils.Globals;
import com.garvoto.umengupdate.update.Annotation.ViewInject;

public class ModifyPasActivity extends BaseActivity {
	@ViewInject(id = R.id.old_pas, click = "onClick")
	private EditText oldPas;
	@ViewInject(id = R.id.new_pas, click = "onClick")
	private EditText newPas;
	@ViewInject(id = R.id.re_pas, click = "onClick")
	private EditText rePas;
	private ModifyPasHttp modifyPasHttp;
	private static final String TAG = "ModifyPasActivity";

	private String oldPasText;
	private String newPasText;
	private String rePasText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pas);
		setHeaderColor();
	}
	
	@Override
	public void onHeaderRightClicked() {
		super.onHeaderRightClicked();
		
		// The texts are kept in fields so the success callback stores exactly the password that
		// was sent.
		oldPasText = oldPas.getText().toString();
		newPasText = newPas.getText().toString();
		rePasText = rePas.getText().toString();
		// Checks run in order old, new, repeat, so only the first missing field is reported.
		if (oldPasText == null || oldPasText.length() == 0) {
			MyLog.show(this, R.string.input_old_pas);
		} else if (newPasText == null || newPasText.length() == 0) {
			MyLog.show(this, R.string.input_new_pas);
		} else if (rePasText == null || rePasText.length() == 0) {
			MyLog.show(this, R.string.input_again_pas);
		} else if (newPasText.equals(rePasText)) {
			updatePas();
		} else {
			MyLog.show(this, R.string.toast_password_not_equal);
		}
	}

	private void updatePas() {
		modifyPasHttp = new ModifyPasHttp(this, new HttpEnd() {

			@Override
			public void doSucess(Message msg) {
				MyLog.show(ModifyPasActivity.this, "密码修改成功");
				// Writes the new password under the user_password key in the
				// Globals.SHARED_PERFERENCE file, so the stored value matches the server's.
				SharedPreferences sharedPreferences = ModifyPasActivity.this.getSharedPreferences(Globals.SHARED_PERFERENCE, MODE_PRIVATE);
		        SharedPreferences.Editor editor = sharedPreferences.edit();
		        editor.putString(getString(R.string.user_password), newPasText);
		        editor.commit();
		        ModifyPasActivity.this.finish();
			}

			@Override
			public void doError(String mErrorMsg) {
				MyLog.show(ModifyPasActivity.this, mErrorMsg);
			}
		});
		
		modifyPasHttp.setOldPas(oldPasText);
		modifyPasHttp.setNewPas(newPasText);
		// The request is built fresh on each submit, with the old and new passwords set before
		// connecting.
		modifyPasHttp.connectionHttp(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the soft keyboard when the screen is touched outside a field, the same way as on
		// the login screen.
		return (getCurrentFocus() != null) ? imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0) : true;
	}
}
