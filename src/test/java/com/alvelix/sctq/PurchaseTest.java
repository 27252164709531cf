package com.alvelix.sctq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvelix.callback.IRequestQuickPurchase;
import com.alvelix.slauncher.R;
import com.alvelix.slauncher.android.network.Connection;
import com.alvelix.slauncher.android.ui.AlveLixAddCardActivity;
import com.alvelix.slauncher.android.ui.AlveLixHomeActivity;
import com.alvelix.slauncher.android.ui.QuickPurchaseView;
import com.alvelix.slauncher.data.DataQuickPurchase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends GameTest {
	/** Sends a card and waits for the dialog that answers it. */
	static String sendCard(Activity card, String serial) throws Exception {
		// This is the dialog that was latest before submitting, so the wait below ends only when a
		// new dialog appears.
		Dialog before = ShadowAlertDialog.getLatestDialog();
		((EditText) card.findViewById(R.id.alvelix_serial)).setText(serial);
		((EditText) card.findViewById(R.id.alvelix_pin)).setText("5678");
		click(card, R.id.alvelix_submit);
		waitFor(() -> ShadowAlertDialog.getLatestDialog() != before);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void payRefusesCardsByDefault() throws Exception {
		game.login();
		playNow(game);
		game.doPay();
		AlveLixAddCardActivity card = next(game, AlveLixAddCardActivity.class);
		// Submitting the blank form marks the serial field with an error.
		click(card, R.id.alvelix_submit);
		assertNotNull(((EditText) card.findViewById(R.id.alvelix_serial)).getError());
		// With the portal's default settings, the card is refused and no cash is added.
		assertTrue(sendCard(card, "1234").startsWith("Thẻ không hợp lệ"));
		assertEquals(0, Connection.getCurrentUser().cash);
	}

	@Test
	public void quickPurchaseTopsUpThenBuysOnTheGameServer() throws Exception {
		// told[0] counts onSuccess calls and told[1] counts onError calls.
		final int[] told = new int[2];
		QuickPurchaseView.mQuickPurchase = new IRequestQuickPurchase() {
			public void onSuccess() {
				told[0]++;
			}

			public void onError() {
				told[1]++;
			}
		};
		game.login();
		playNow(game);
		// Picks server "2", the second of game 51's servers, so the spinner below must settle on
		// position 1.
		game.initSDK("2");
		Sanguo.SgameClient.ShowQuickPurchase(game, new DataQuickPurchase("gem", "Ngọc", 50000), 9);
		AlveLixHomeActivity home = next(game, AlveLixHomeActivity.class);
		Spinner servers = (Spinner) home.findViewById(R.id.spGameServer);
		waitFor(() -> servers.getSelectedItemPosition() == 1);
		// With zero cash, both the buying status and a buy click report not enough money.
		assertEquals(home.getString(R.string.alvelix_not_enough_money),
				((TextView) home.findViewById(R.id.vega_status_buying)).getText().toString());
		click(home, R.id.btn_buy_item);
		assertEquals(home.getString(R.string.alvelix_not_enough_money), ShadowToast.getTextOfLatestToast());

		click(home, R.id.btn_add_coin);
		AlveLixAddCardActivity card = next(home, AlveLixAddCardActivity.class);
		// From here the portal accepts cards: after acceptCards(100000) and one card, the cash
		// view below reads "100".
		portal.acceptCards(100000);
		assertEquals(home.getString(R.string.sgame_addcoin_success), sendCard(card, "1234"));
		// Back finishes the card form, and its result is handed to home, which then shows the new
		// cash.
		card.onBackPressed();
		finishInto(home, card);
		TextView cash = (TextView) home.findViewById(R.id.vega_your_cash);
		waitFor(() -> cash.getText().toString().equals("100"));

		// The wallet was spent elsewhere: the portal refuses with a code and no cash.
		portal.setCash(Connection.getCurrentUser().username, 0);
		click(home, R.id.btn_buy_item);
		waitFor(() -> told[1] == 1);
		assertEquals(0, told[0]);
		// The wallet is refilled, so the next purchase of 50000 leaves 50000, finishes home with
		// result 1 and calls onSuccess exactly once.
		portal.setCash(Connection.getCurrentUser().username, 100000);

		click(home, R.id.btn_buy_item);
		waitFor(home::isFinishing);
		assertEquals(1, shadowOf(home).getResultCode());
		assertEquals(50000, Connection.getCurrentUser().cash);
		assertEquals(1, told[0]);
	}
}
