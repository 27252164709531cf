/*
 * Checks the Sanguo activity's own behaviour: the layout of its content, the web overlay driven
 * from Lua, opening URLs, and passing login results on to a Lua callback. Calls into Lua are seen
 * as log lines tagged Cocos2dxLuaJavaBridge. The logout test therefore clears ShadowLog between
 * steps, so it can tell one forward from the next.
 */
package com.alvelix.sctq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alvelix.slauncher.android.AlveLix;
import com.alvelix.slauncher.android.AlveLixButton;
import com.alvelix.slauncher.android.network.Connection;
import com.alvelix.slauncher.android.ui.SLoginActivity;
import com.alvelix.slauncher.data.Game;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class SanguoTest extends GameTest {
	@Test
	public void startShowsGameWebLayerAndButton() {
		// Content holds, in order, the GL surface, a LinearLayout for web views and the AlveLix
		// button; the tests below find the last two by index.
		ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(content.getChildAt(1) instanceof LinearLayout);
		assertTrue(content.getChildAt(2) instanceof AlveLixButton);
		assertTrue(AlveLix.isInitialized());
		// The game id matches the 51 that startGame used for the portal's servers.
		assertEquals(51, Game.curGame.gameid);
	}

	@Test
	public void webOverlayFromLua() throws Exception {
		ViewGroup layer = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1);
		// displayWebView(10, 20, 300, 200) gives the web view a top margin of 20, the second
		// argument; the view is added only after the call returns, hence the wait.
		game.displayWebView(10, 20, 300, 200);
		game.updateURL("http://127.0.0.1/news");
		waitFor(() -> layer.getChildCount() == 1);
		WebView web = (WebView) layer.getChildAt(0);
		assertEquals(20, ((LinearLayout.LayoutParams) web.getLayoutParams()).topMargin);
		assertEquals("http://127.0.0.1/news", shadowOf(web).getLastLoadedUrl());
		// While the overlay shows, Back is not consumed and onKeyDown returns false.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		game.removeWebView();
		waitFor(() -> layer.getChildCount() == 0);
	}

	@Test
	public void directUrlOpensViewerAndIgnoresEmpty() {
		// An empty URL starts nothing, while a real one starts an ACTION_VIEW intent with that URL
		// as its data.
		Sanguo.directURL("");
		assertNull(shadowOf(game).getNextStartedActivity());
		Sanguo.directURL("http://127.0.0.1/shop");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/shop", view.getDataString());
	}

	@Test
	public void loginForwardsSessionToLua() throws Exception {
		// Callback 7 is expected to get the string loginSuccess, then the session id, then the
		// uid, joined by commas.
		Sanguo.setCallBackFun(7);
		game.login();
		playNow(game);
		assertTrue(logged("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString 7 loginSuccess,"
				+ Connection.getSession().getSessionId() + "," + Connection.getCurrentUser().uid));
	}

	@Test
	public void logoutOpensLoginAndForwardsTheNextLoginOnce() throws Exception {
		Sanguo.setCallBackFun(8);
		AlveLixButton button = (AlveLixButton) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(2);
		// With nobody logged in, a logout logs Error under the tag logout.
		button.performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(logged("logout", "Error"));

		game.login();
		playNow(game);
		button.performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		// After a real logout, isOut is 1 and there is no current user.
		assertEquals(1, game.isOut);
		assertNull(Connection.getCurrentUser());
		// Clearing the log before the next login keeps only that login's forward to callback 8.
		ShadowLog.clear();
		SLoginActivity login = playNow(game);
		assertTrue(logged("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString 8 loginSuccess,"
				+ Connection.getSession().getSessionId() + "," + Connection.getCurrentUser().uid));
		ShadowLog.clear();
		// Delivering result 1 for the same login again forwards nothing, so each login reaches Lua
		// once.
		shadowOf(game).receiveResult(login.getIntent(), 1, null);
		assertFalse(ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").size() > 0);
	}
}
