/*
 * Resets the SDK's static state and starts a fresh PortalServer and Sanguo activity before each
 * test. After each test it waits for any UserLoginTask thread to end, then stops the portal. The
 * static helpers drive screens the way Robolectric needs. Each action idles the main looper so
 * posted work runs; next builds the activity a screen started from its recorded intent; finishInto
 * hands a finished child's result to its parent. playNow chains these into the whole play-now
 * login.
 */
package com.alvelix.sctq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.alvelix.slauncher.R;
import com.alvelix.slauncher.android.AlveLix;
import com.alvelix.slauncher.android.Platform;
import com.alvelix.slauncher.android.ui.SLoginActivity;
import com.alvelix.slauncher.data.User;
import com.facebook.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

import portal.PortalServer;

/** Starts the portal stand-in and Sanguo as a fresh process would, the SDK's URLs pointed at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected PortalServer portal;
	protected Sanguo game;

	@Before
	public void startGame() throws Exception {
		portal = new PortalServer();
		// Game 51 gets servers "1" and "2"; PurchaseTest's initSDK("2") relies on the second one
		// being there.
		portal.addGameServer(51, "1", "S1");
		portal.addGameServer(51, "2", "S2");
		// A new process: nothing of the last test's SDK state is left.
		Field context = Platform.class.getDeclaredField("mContext");
		// mContext is private to Platform, so reflection clears it on the object that getInstance
		// returns.
		context.setAccessible(true);
		context.set(Platform.getInstance(), null);
		AlveLix.isInitial().set(false);
		User.clearCache();
		Session.setSignInUser(null, null, null);
		// Sanguo is built only after the reset, so its startup sees none of the earlier state; the
		// URLs are set after setup and hold for every call the test makes later.
		game = Robolectric.buildActivity(Sanguo.class).setup().get();
		AlveLix.getConfig().setSocialUrl(portal.url());
		AlveLix.getConfig().setPaymentUrl(portal.url() + "userauth");
	}

	@After
	public void stopPortal() throws Exception {
		// A login screen's polling task ends in its own test, not in the next.
		waitFor(() -> Thread.getAllStackTraces().values().stream()
				.noneMatch(stack -> Arrays.toString(stack).contains("UserLoginTask.doInBackground")));
		// Stopping only after that wait means no polling thread is still talking to the portal
		// once it is down.
		portal.stop();
	}

	/** Runs the main looper until done holds, as the app's threads answer. */
	protected static void waitFor(Callable<Boolean> done) throws Exception {
		// The deadline is 10000 ms after the first check; each round sleeps 10 ms and then idles
		// the main looper, so callbacks posted by the app's threads run before done is asked
		// again.
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			// A condition that never holds fails the test instead of hanging it.
			if (System.currentTimeMillis() > end) fail("timed out");
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Play now on the login screen that from opened last; the screen's result goes back to from. */
	protected static SLoginActivity playNow(Activity from) throws Exception {
		SLoginActivity login = next(from, SLoginActivity.class);
		click(login, R.id.btnPlayNow);
		// Pressing the notice's negative button is what lets play now go on here; the notice's
		// message must contain this device's id.
		AlertDialog notice = press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(shadowOf(notice).getMessage().toString().contains(Platform.getInstance().getDeviceId()));
		// The caller gets result 1 and the player's details, a new account's too.
		waitFor(login::isFinishing);
		assertEquals(1, shadowOf(login).getResultCode());
		assertEquals(User.curUser.username, shadowOf(login).getResultIntent().getStringExtra("userName"));
		// The result is delivered to from, as Android would deliver it when the screen returns.
		finishInto(from, login);
		// The screen's polling task ends, as it would before a player could go on.
		waitFor(() -> login.findViewById(R.id.login_status).getVisibility() == View.GONE);
		return login;
	}

	/** The activity that from started last, created as Android would create it. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// Idling first lets a start that was posted to the looper be recorded; if nothing was
		// started, the intent is null and getComponent throws.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The activity is built from the recorded intent, so it receives that intent's extras.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for child to finish, then hands its result to parent. */
	protected static void finishInto(Activity parent, Activity child) throws Exception {
		waitFor(child::isFinishing);
		// The child's own intent stands in for the original request, together with its result code
		// and data.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/**
	 * Clicks the view with that id and runs what the click posted; an unknown id gives null and
	 * throws.
	 */
	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a button of the dialog shown last. */
	protected static AlertDialog press(int which) {
		// The dialog is returned so that callers can still read its message after the press.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/**
	 * True when some entry for tag has exactly message, compared whole and not as a substring.
	 */
	protected static boolean logged(String tag, String message) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(message));
	}
}
