package com.garvoto.spadger;

import android.os.Bundle;

import com.garvoto.spadger.control.BaseActivity;
import com.garvoto.spadger.fragment.PersonalFragment;

/** The personal page: hosts PersonalFragment, the user's header, VIP expiry and menu. */
public class PersonalActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the FragmentManager restores the fragment itself; adding it again would
		// stack a second one.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(android.R.id.content, new PersonalFragment()).commit();
		}
	}
}
