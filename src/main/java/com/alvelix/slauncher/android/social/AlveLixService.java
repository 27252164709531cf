/*
 * Keeps the game's logout listener in a static field and runs the logout steps for the given
 * activity, whose onActivityResult later gets the login screen's result.
 */
package com.alvelix.slauncher.android.social;

import android.app.Activity;
import android.content.Intent;

import com.alvelix.logout.IRequestLogout;
import com.alvelix.slauncher.android.AlveLix;
import com.alvelix.slauncher.android.network.Connection;
import com.alvelix.slauncher.android.ui.SLoginActivity;

/**
 * Logs the game out. logoutGame is the game's handler.
 */
public class AlveLixService {
	/**
	 * Must be set before logout runs, because both branches call it.
	 */
	public static IRequestLogout logoutGame;

	/**
	 * Tells logoutGame, clears the login and opens the login screen with AlveLix.LOGIN_REQUEST.
	 * With nobody logged in, logoutGame only gets onError.
	 */
	public static void logout(Activity activity) {
		if (Connection.getCurrentUser() == null) {
			logoutGame.onError();
			return;
		}
		// Called before the state is cleared, so the game can still read the current user here.
		logoutGame.onBeginLogout();
		AlveLix.logout();
		activity.startActivityForResult(new Intent(activity, SLoginActivity.class), AlveLix.LOGIN_REQUEST);
	}
}
