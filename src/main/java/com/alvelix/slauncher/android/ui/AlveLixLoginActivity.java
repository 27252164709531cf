/*
 * The base login form, reused by the register and mobile screens, which change only how the views
 * look and what submit does. A tap checks both fields and then submits with this activity as the
 * handler. Replies come on the request thread and are posted to the UI thread: success sets
 * RESULT_OK and finishes, while failure shows the error text in a long toast and keeps the form
 * open.
 */
package com.alvelix.slauncher.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alvelix.network.RequestResult;
import com.alvelix.slauncher.R;
import com.alvelix.slauncher.android.AlveLix;
import com.alvelix.slauncher.android.lang.Error;
import com.alvelix.slauncher.android.network.Connection;

/**
 * Account login: user name and password. A successful login returns result 1.
 */
public class AlveLixLoginActivity extends Activity implements View.OnClickListener, Connection.IRequestHandler {
	/**
	 * Protected so that subclasses can change these after super.onCreate.
	 */
	protected EditText mUserName, mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alvelix_account);
		mUserName = (EditText) findViewById(R.id.alvelix_username);
		mPassword = (EditText) findViewById(R.id.alvelix_password);
		findViewById(R.id.alvelix_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (filled(mUserName, mPassword)) {
			// The name is trimmed but the password is sent as typed, so spaces around it count.
			submit(mUserName.getText().toString().trim(), mPassword.getText().toString());
		}
	}

	/** Marks the first empty field; true when all are filled. */
	static boolean filled(EditText... fields) {
		for (EditText field : fields) {
			// Whitespace alone counts as empty, so a field of two spaces fails.
			if (field.getText().toString().trim().length() == 0) {
				field.setError(field.getContext().getString(R.string.sgame_error_field_required));
				return false;
			}
		}
		return true;
	}

	protected void submit(String name, String password) {
		// The default account type is sgame, which Connection's login wrapper saves with the
		// credentials.
		Connection.LoginAccount(name, password, Connection.ACCOUNT_SGAME, this);
	}

	@Override
	public void onComplete(RequestResult result) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// By this point Connection has stored the user and the session, because login
				// calls this handler last.
				setResult(AlveLix.RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public void onError(final Error error, String json) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AlveLixLoginActivity.this, error.toString(), Toast.LENGTH_LONG).show();
			}
		});
	}
}
