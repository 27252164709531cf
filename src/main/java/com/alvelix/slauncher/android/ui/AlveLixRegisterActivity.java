/*
 * Reuses the login form and its checks, renames the title and button, makes the convert switch
 * visible, and sends a registration instead of a login.
 */
package com.alvelix.slauncher.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.alvelix.slauncher.R;
import com.alvelix.slauncher.android.network.Connection;

/**
 * Sign-up. The switch makes this device's play-now account become the new account.
 */
public class AlveLixRegisterActivity extends AlveLixLoginActivity {
	private CompoundButton mConvert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.sgame_register);
		((Button) findViewById(R.id.alvelix_submit)).setText(R.string.sgame_register);
		mConvert = (CompoundButton) findViewById(R.id.alvelix_convert);
		mConvert.setVisibility(View.VISIBLE);
	}

	@Override
	protected void submit(String name, String password) {
		// A successful registration is handled like a login: the reply becomes the current user
		// and the stored sgame credentials.
		Connection.RegisterAccount(name, password, mConvert.isChecked(), this);
	}
}
