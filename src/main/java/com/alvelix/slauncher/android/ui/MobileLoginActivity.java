/*
 * The same form and flow as the account login, with the name field turned into a phone-number
 * input.
 */
package com.alvelix.slauncher.android.ui;

import android.os.Bundle;
import android.text.InputType;

import com.alvelix.slauncher.R;
import com.alvelix.slauncher.android.network.Connection;

/**
 * Login with a phone number and password; the stored credentials are of type ACCOUNT_MOBILE.
 */
public class MobileLoginActivity extends AlveLixLoginActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUserName.setHint(R.string.alvelix_phone);
		mUserName.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	@Override
	protected void submit(String name, String password) {
		// Only the account type differs from the base submit, so the server gets the number as the
		// username.
		Connection.LoginAccount(name, password, Connection.ACCOUNT_MOBILE, this);
	}
}
