/*
 * Hosts the Cocos2d-x game screen and connects it to the launcher client, the Facebook SDK, SDK
 * tools and a Lua callback. onCreate sets up those SDKs, stores this activity in the static
 * actInstance and App, and lays a full-screen LinearLayout and a launcher button over the game
 * view. Lua-facing methods such as login, doPay, displayWebView and directURL post their work to
 * the UI thread. Login results come back through onActivityResult, which passes
 * "loginSuccess,<sessionId>,<uid>" to the Lua function stored by setCallBackFun. That function id
 * must be registered before a result arrives, or the result is dropped.
 */
package com.alvelix.sctq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.facebook.FacebookSdk;
import com.alvelix.MLog;
import com.alvelix.logout.IRequestLogout;
import com.alvelix.slauncher.android.AlveLix;
import com.alvelix.slauncher.android.AlveLixButton;
import com.alvelix.slauncher.android.AlveLixLauncherClient;
import com.alvelix.slauncher.android.AlveLixSession;
import com.alvelix.slauncher.android.network.Connection;
import com.alvelix.slauncher.android.social.AlveLixService;
import com.alvelix.slauncher.data.User;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNative;

import utils.sdktools.SDKManager;

public class Sanguo extends  Cocos2dxActivity {
	static {
		// Runs once when the class is first loaded, before any activity method, so the native
		// methods are bound by the time onCreate runs.
		System.loadLibrary("game");
	}

	private WebView _webView;
	private LinearLayout _webLayout;

	/**
	 * Set in onCreate to the same object as actInstance and left null until then, so getApp,
	 * getJavaActivity and directURL need an activity to have been created first.
	 */
	private static Sanguo App;

	public static AlveLixLauncherClient SgameClient;

	public static Activity actInstance;
	public int function_id = -1;

	String SDKuid = "";
	public int haveButton = 0;
	/**
	 * Becomes 1 when a logout begins and goes back to 0 when the next qualifying login result is
	 * passed to Lua.
	 */
	public int isOut = 0;

	public static Object getJavaActivity() {
		return actInstance;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// While a WebView is open, returning false without calling super skips the activity's
		// default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (_webView != null) {
				return false;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint({ "InlinedApi", "SetJavaScriptEnabled" })
	public void displayWebView(final int x, final int y, final int w,
			final int h) {
		// View objects must be changed on the UI thread, so the work is posted there; runnables
		// posted this way run in order.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_webView = new WebView(actInstance);
				// The view is added before its layout params are read, because getLayoutParams
				// returns the params the LinearLayout assigns on add; without this step the cast
				// target would be null.
				_webLayout.addView(_webView);

				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) _webView
						.getLayoutParams();
				// Position is expressed as margins inside the full-screen layout. For example,
				// (100, 50, 400, 300) gives a 400×300 px view that is 100 px from the left and 50
				// px from the top.
				linearParams.leftMargin = x;
				linearParams.topMargin = y;
				linearParams.width = w;
				linearParams.height = h;
				_webView.setLayoutParams(linearParams);

				// The software layer and the transparent background (0) let the game surface show
				// wherever the page is transparent.
				_webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
				_webView.setBackgroundColor(0);
				_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				_webView.getSettings().setAppCacheEnabled(false);
				_webView.getSettings().setJavaScriptEnabled(true);

				CookieManager.getInstance().setAcceptCookie(true);

				// Links are loaded inside this WebView rather than handed to another app.
				_webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						view.loadUrl(url);
						return false;
					}
				});
			}
		});
	}

	/**
	 * This needs displayWebView to have run first. Because both post to the same UI queue, a call
	 * made right after displayWebView still finds the view.
	 */
	public void updateURL(final String url) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_webView.loadUrl(url);
			}
		});
	}

	public void removeWebView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The null check makes a second removal, or a removal with no view open, do
				// nothing.
				if (_webView != null) {
					_webLayout.removeView(_webView);
					_webView.destroy();
					_webView = null;
				}
			}
		});
	}

	@Override
	@SuppressLint("InlinedApi")
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// These SDKs are initialized before the launcher client is created below.
		FacebookSdk.sdkInitialize(getApplicationContext());
		PSNative.init(this);
		SDKManager.init(this);
		SDKManager.setApp(new SDKManager());

		// actInstance is set before the layout is added, because the next lines call through it.
		actInstance = this;

		_webLayout = new LinearLayout(this);
		actInstance.addContentView(_webLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		App = this;

		// The same gameId is passed both as client data and as the server message id.
		Sanguo.SgameClient = AlveLixLauncherClient.getInstance(this);
		int gameId = 51;
		SgameClient.setClientData(this, gameId);
		SgameClient.setServerMessageId(this,gameId);

		// Setting isOut lets the next login result with request code AlveLix.LOGIN_REQUEST reach Lua.
		AlveLixService.logoutGame = new IRequestLogout() {

			@Override
			public void onError() {
				Log.d("logout", "Error");
			}

			@Override
			public void onBeginLogout() {
				Log.d("Logout", "BeginLogout");
				isOut = 1;
			}
		};

		// Them show button
		AlveLixButton sgameButton = new AlveLixButton(this);
		// This is added after _webLayout, so the button is drawn above the WebView layer.
		addContentView(sgameButton, sgameButton.getLayoutParams());
		MLog.debugLog = false;
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// The arguments are red, green, blue, alpha, depth and stencil bits: RGB565 colour with no
		// alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void initSDK(String serverid) {

		// Integer.valueOf throws NumberFormatException for an empty or non-numeric id; for
		// example, "12" becomes server id 12.
		Sanguo.SgameClient.setServerId(Integer.valueOf(serverid));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.d("onActivityResult requestCode ", String.valueOf(requestCode));
		Log.d("onActivityResult  resultCode", String.valueOf(resultCode));

		// 3 is the request code login() passes to ShowLogin.
		if (requestCode == 3 || requestCode == AlveLix.LOGIN_REQUEST) {
			// The user and session come from Connection's static state rather than from the result
			// Intent, so data is ignored.
			User user = Connection.getCurrentUser();
			AlveLixSession session = Connection.getSession();
			System.out.print(session);

			if (user != null) {
				Log.d("account type", user.accountType);
				Log.d("user name", user.username);
				Log.d("user id" ,user.uid +"");
			}

			// Call lua
			if (luaFunID != -1 && user != null && session != null) {
				// Results with code 3 are always forwarded. A LOGIN_REQUEST result is forwarded
				// only once per logout: after onBeginLogout sets isOut to 1, the first such result
				// is sent and isOut returns to 0, so a second one is ignored.
				if (requestCode == 3 || isOut ==1) {
					isOut = 0;
					   // For example, session id "abc" and uid 42 produce "loginSuccess,abc,42".
					   Cocos2dxLuaJavaBridge.callLuaFunctionWithString (luaFunID,
			           "loginSuccess,"+session.getSessionId()+","+user.uid); 
				}
				
			}
		}

		
	}

	public void login() {
		actInstance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Request code 3 is the code that onActivityResult matches for this login screen.
				SgameClient.ShowLogin(actInstance, 3);
			}
		});
	}

	/**
	 * Stores the Lua function handle that login results are sent to; it stays -1 until this is
	 * called.
	 */
	public static void setCallBackFun(int pFun) {

		luaFunID = pFun;
	}

	public void doPay() {

		actInstance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// onActivityResult does not match request code 102, so this screen's result is not
				// passed to Lua.
				SgameClient.ShowAddCard(actInstance, 102);
			}
		});
	}

	private static int luaFunID = -1;

	public static Object getApp() {

		return App;

	}

	public static void directURL(String url){
		// Null or empty URLs are ignored. Any other URL goes to the activity stored in
		// actInstance.
		if(url!=null && 0 < url.length())
		{
			
			Sanguo app =  (Sanguo)Sanguo.actInstance;
			app.inerDirectURLHandle(url);
		}
		
	}
	
	protected void inerDirectURLHandle(String url){
        // ACTION_VIEW asks the system to open the URL in an app that can handle it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	
	/**
	 * This and the tracking hooks below accept their arguments and do nothing.
	 */
	public void onRegister(String userID) {

	}

	public void onLogin(String userID) {

	}

	public void onCreateOrder(String userAcount, String OrderID,
			String totalPrice, String currentType, String catogory, String itemName,
			String unitPrice) {

	}

	public void onPaySucess(String userAcount, String OrderID,
			String totalPrice, String currentType, String payType) {

	}

	public void onDoPay(String userAcount, String OrderID, String totalPrice, String currentType,
			String catogory, String itemName, String unitPrice, String payType) {

	}

	public void onCreateRole(String roleName) {

	}
	
}
