/*
 * The game's entry point. setClientData starts AlveLix and records the game id in Game.curGame and
 * in Connection's AppData. setServerMessageId and setServerId also go through that AppData, which
 * exists only after a Connection has been built. The Show methods use startActivityForResult, so
 * each result reaches the passed activity's onActivityResult under the caller's request code.
 * Quick purchase hands its item over through the static StoreManager.quickPurchase rather than
 * through the intent.
 */
package com.alvelix.slauncher.android;

import android.app.Activity;
import android.content.Intent;

import com.alvelix.slauncher.android.ui.AlveLixAddCardActivity;
import com.alvelix.slauncher.android.ui.AlveLixHomeActivity;
import com.alvelix.slauncher.android.ui.SLoginActivity;
import com.alvelix.slauncher.android.network.Connection;
import com.alvelix.slauncher.data.DataQuickPurchase;
import com.alvelix.slauncher.data.Game;
import com.alvelix.slauncher.data.StoreManager;

/**
 * What the game calls: SDK set-up and the login, add-card and quick purchase screens.
 */
public class AlveLixLauncherClient {
	/**
	 * Made on the first getInstance call; later calls return it whatever activity they pass.
	 */
	private static AlveLixLauncherClient sInstance;

	/** Each call names the activity it works for, so the client keeps none. */
	public AlveLixLauncherClient(Activity activity) {
	}

	public static AlveLixLauncherClient getInstance(Activity activity) {
		if (sInstance == null) {
			sInstance = new AlveLixLauncherClient(activity);
		}
		return sInstance;
	}

	/** Initialises the SDK for the game gameId. */
	public void setClientData(Activity activity, int gameId) {
		AlveLix.initialize(activity, gameId);
		AlveLix.setMainActivity(activity);
		// Replaces any earlier game on every call.
		Game.curGame = new Game(gameId);
		Connection.getAppData().setAppId(gameId);
	}

	public void setServerMessageId(Activity activity, int msgId) {
		Connection.getAppData().setMsgId(msgId);
	}

	/** The server that quick purchase preselects. */
	public void setServerId(int serverId) {
		Connection.getAppData().setServerId(serverId);
	}

	public void ShowLogin(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, SLoginActivity.class), requestCode);
	}

	public void ShowAddCard(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, AlveLixAddCardActivity.class), requestCode);
	}

	/** The add-card screen; its return makes quick purchase refresh. */
	public void ShowAddCardFromQuickPurchase(Activity activity, int requestCode) {
		// The passed activity alone decides where the result goes; when that activity is
		// AlveLixHomeActivity, its onActivityResult passes the result on as a refresh.
		ShowAddCard(activity, requestCode);
	}

	/** Offers item in the quick purchase dialog. */
	public void ShowQuickPurchase(Activity activity, DataQuickPurchase item, int requestCode) {
		// Handed over through this static field, so Connection.getDataQuickPurchase returns the
		// same item; a later call replaces it.
		StoreManager.quickPurchase = item;
		Intent intent = new Intent(activity, AlveLixHomeActivity.class);
		// Read back by AlveLixHomeActivity.isShowDialog.
		intent.putExtra(AlveLixHomeActivity.EXTRA_SHOW_DIALOG, true);
		activity.startActivityForResult(intent, requestCode);
	}
}
