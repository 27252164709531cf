package com.alvelix.sctq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.alvelix.slauncher.R;
import com.alvelix.slauncher.android.AlveLix;
import com.alvelix.slauncher.android.Platform;
import com.alvelix.slauncher.android.network.Connection;
import com.alvelix.slauncher.android.ui.AlveLixLoginActivity;
import com.alvelix.slauncher.android.ui.AlveLixRegisterActivity;
import com.alvelix.slauncher.android.ui.MobileLoginActivity;
import com.alvelix.slauncher.android.ui.SLoginActivity;
import com.alvelix.slauncher.data.User;
import com.facebook.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginScreenTest extends GameTest {
	/**
	 * Asks the game to log in and returns the SLoginActivity that this started.
	 */
	SLoginActivity loginScreen() {
		game.login();
		return next(game, SLoginActivity.class);
	}

	/** Fills the account form and submits it. */
	static void submit(Activity form, String name, String password) {
		((EditText) form.findViewById(R.id.alvelix_username)).setText(name);
		((EditText) form.findViewById(R.id.alvelix_password)).setText(password);
		// Submits even when the fields are empty, so tests can check the form's own errors.
		click(form, R.id.alvelix_submit);
	}

	@Test
	public void signUpConvertsThePlayNowAccount() throws Exception {
		game.login();
		playNow(game);
		// This is the play-now account's uid; it is checked later to show that sign-up kept the
		// same account.
		int deviceUid = Connection.getCurrentUser().uid;

		// Stored play-now credentials: the screen offers the play-now login at once.
		Dialog notice = ShadowAlertDialog.getLatestDialog();
		// notice is the play-now dialog pressed earlier; the new screen must show a different
		// dialog, and its message must name the device id.
		SLoginActivity login = loginScreen();
		assertNotSame(notice, ShadowAlertDialog.getLatestDialog());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains(Platform.getInstance().getDeviceId()));
		click(login, R.id.SignMeUpButton);
		AlveLixRegisterActivity register = next(login, AlveLixRegisterActivity.class);
		// An empty name only sets an error on the username field.
		submit(register, "", "pw");
		assertNotNull(((EditText) register.findViewById(R.id.alvelix_username)).getError());
		((CompoundButton) register.findViewById(R.id.alvelix_convert)).setChecked(true);
		// With convert checked, signing up as lan turns the play-now account into lan's, so the
		// uid compared below stays deviceUid.
		submit(register, "lan", "pw");
		finishInto(login, register);
		waitFor(login::isFinishing);
		assertEquals(1, shadowOf(login).getResultCode());
		assertEquals(deviceUid, Connection.getCurrentUser().uid);

		// After logout, play now on this device must end in the dialog whose message begins with
		// the text below; the wait fails the test if that takes more than waitFor's limit.
		AlveLix.logout();
		login = loginScreen();
		click(login, R.id.btnPlayNow);
		press(DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Bạn đã chuyển"));
	}

	@Test
	public void accountLoginThenAutoLoginAfterRestart() throws Exception {
		SLoginActivity login = loginScreen();
		click(login, R.id.SignMeUpButton);
		// Registers minh; the wait confirms that registration also logged minh in.
		submit(next(login, AlveLixRegisterActivity.class), "minh", "secret");
		waitFor(() -> Connection.getCurrentUser() != null);
		AlveLix.logout();

		// The login screen is still open after logout, so the account form is started from it.
		click(login, R.id.LoginButton);
		AlveLixLoginActivity form = next(login, AlveLixLoginActivity.class);
		// A wrong password shows a toast and leaves the form open.
		submit(form, "minh", "wrong");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertFalse(form.isFinishing());
		submit(form, "minh", "secret");
		// The right password finishes the form, and its result, handed to login, makes login set
		// result 1.
		finishInto(login, form);
		assertEquals(1, shadowOf(login).getResultCode());

		// A restart: the SDK reads the stored credentials again.
		User.clearCache();
		// With the cached user cleared and a new Connection built, only stored credentials remain,
		// so the next login screen finishes by itself as minh.
		new Connection(game, Platform.getInstance().getDeviceId(), AlveLix.getConfig());
		SLoginActivity again = loginScreen();
		waitFor(again::isFinishing);
		assertEquals("minh", Connection.getCurrentUser().username);
	}

	@Test
	public void storedMobileLoginOpensMobileScreen() throws Exception {
		// The mobile form is built directly rather than started from the login screen.
		MobileLoginActivity mobile = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
		// Before the number is registered, this login ends in a toast, not a finish.
		submit(mobile, "0912345678", "pw");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		// Registers the same number through a register form that is also built directly.
		submit(Robolectric.buildActivity(AlveLixRegisterActivity.class).setup().get(), "0912345678", "pw");
		waitFor(() -> Connection.getCurrentUser() != null);
		AlveLix.logout();
		// The same login now succeeds and stores credentials of type ACCOUNT_MOBILE.
		submit(mobile, "0912345678", "pw");
		waitFor(mobile::isFinishing);
		assertEquals(Connection.ACCOUNT_MOBILE, Connection.getCredentials().userType);
		// With mobile credentials stored, the login screen starts MobileLoginActivity itself, or
		// next fails.
		next(loginScreen(), MobileLoginActivity.class);
	}

	@Test
	public void facebookLoginRegistersTheFacebookUser() throws Exception {
		SLoginActivity login = loginScreen();
		// No sign-in user is set, since startGame cleared it, so this click signs nobody in and
		// the login form stays shown.
		click(login, R.id.btnFacebookLogin);
		assertTrue(login.findViewById(R.id.login_form).isShown());
		// From here the stub LoginButton opens a session for fb1, and its token for business,
		// biz_fb1, becomes the portal user's user_token.
		Session.setSignInUser("fb1", "Lan", "fb-token");
		click(login, R.id.btnFacebookLogin);
		// The check is null-safe because the current user stays null until the login completes.
		waitFor(() -> "biz_fb1".equals(Connection.getCurrentUser() == null ? null : Connection.getCurrentUser().user_token));
		assertEquals("Lan", Connection.getCurrentUser().username);
		assertEquals("facebook", Connection.getCurrentUser().accountType);
		waitFor(login::isFinishing);
	}

	@Test
	public void quitMenuReturns2() {
		SLoginActivity login = loginScreen();
		// The quit item finishes the screen with result 2 at once, without any looper run.
		shadowOf(login).clickMenuItem(R.id.sgame_menu_quit);
		assertEquals(2, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
	}
}
