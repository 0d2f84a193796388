package com.garvoto.spadger;

import android.os.Bundle;
import android.widget.EditText;

import com.garvoto.spadger.control.BaseActivity;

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
		if (nameText != null && nameText.length() > 0) {
			saveName(nameText);
			updateInfo();
		}
		
	}
	
	private void saveName(String name) {
		MySharedPreference.putStringExtras(this, R.string.user_nickname, name);
	}
	
	private void updateInfo() {}
}
