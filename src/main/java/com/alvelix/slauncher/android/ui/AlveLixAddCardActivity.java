/*
 * Builds the form from resources, taking the card types from a string array. On submit it sends
 * the type, trimmed serial and trimmed PIN through Connection.AddCard, once both fields pass the
 * shared filled check. Replies arrive on the request thread and are moved to the UI thread:
 * success sets the user's cash from the reply, sets RESULT_OK and shows a notice, while an error
 * only shows its text. The screen stays open either way.
 */
package com.alvelix.slauncher.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.alvelix.network.RequestResult;
import com.alvelix.slauncher.R;
import com.alvelix.slauncher.android.AlveLix;
import com.alvelix.slauncher.android.lang.Error;
import com.alvelix.slauncher.android.network.Connection;

/**
 * Tops up the user's cash with a phone card: card type, serial and PIN.
 */
public class AlveLixAddCardActivity extends Activity implements View.OnClickListener, Connection.IRequestHandler {
	private Spinner mCardType;
	private EditText mSerial, mPin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alvelix_add_card);
		mCardType = (Spinner) findViewById(R.id.alvelix_card_type);
		// No typeface is given, so the rows use the default.
		mCardType.setAdapter(new SpinnerAdapter(this, R.layout.sgame_spinner_item,
				getResources().getStringArray(R.array.alvelix_card_types), null));
		mSerial = (EditText) findViewById(R.id.alvelix_serial);
		mPin = (EditText) findViewById(R.id.alvelix_pin);
		findViewById(R.id.alvelix_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Stops at the first empty field, which gets the error mark.
		if (AlveLixLoginActivity.filled(mSerial, mPin)) {
			// Each tap sends a new request; taps while one is still pending are not blocked.
			Connection.AddCard((String) mCardType.getSelectedItem(), mSerial.getText().toString().trim(),
					mPin.getText().toString().trim(), this);
		}
	}

	@Override
	public void onComplete(final RequestResult result) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Cash is replaced by the reply's value, or 0 when the key is missing.
				Connection.getCurrentUser().setCash(result.values.optInt("cash"));
				// The result is set without finish, so it reaches the caller when the user leaves;
				// AlveLixHomeActivity then refreshes.
				setResult(AlveLix.RESULT_OK);
				AlveLixHandler.show(AlveLixAddCardActivity.this, getString(R.string.sgame_addcoin_success));
			}
		});
	}

	@Override
	public void onError(final Error error, String json) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlveLixHandler.show(AlveLixAddCardActivity.this, error.toString());
			}
		});
	}
}
