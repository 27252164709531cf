/*
 * All state is static and set by the constructor, which must run before any request. The
 * constructor rejects a config with no social or payment URL, builds AppData, and loads the stored
 * credentials to set mIsFirstLogin. Login-type requests pass their handler through login, which
 * turns a successful reply into User.curUser, the session and saved credentials before the caller
 * is told; later requests send that session. logout undoes the session and the credentials.
 */
package com.alvelix.slauncher.android.network;

import android.content.Context;

import com.alvelix.MLog;
import com.alvelix.network.Credentials;
import com.alvelix.network.PairValue;
import com.alvelix.network.RequestResult;
import com.alvelix.slauncher.android.AlveLixSession;
import com.alvelix.slauncher.android.AppData;
import com.alvelix.slauncher.android.ConfigData;
import com.alvelix.slauncher.android.lang.Error;
import com.alvelix.slauncher.android.lang.ErrorMap;
import com.alvelix.slauncher.android.social.InvalidConfigurationException;
import com.alvelix.slauncher.data.DataQuickPurchase;
import com.alvelix.slauncher.data.StoreManager;
import com.alvelix.slauncher.data.User;
import com.alvelix.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Client of the game portal. Each request is a form POST to a URL of the ConfigData, read when the
 * request is made. A reply is JSON: {"code", "message", "values"} goes to onComplete and
 * {"error", "message"} to onError. Handlers are called on the request's background thread.
 */
public class Connection {
	/**
	 * Account type names, stored in User.accountType and Credentials.userType.
	 */
	public static final String ACCOUNT_SGAME = "sgame";
	public static final String ACCOUNT_DEVICEID = "deviceid";
	public static final String ACCOUNT_MOBILE = "mobile";
	private static final String TAG = "Connection";

	/** True until a login has been stored on this device. */
	public static boolean mIsFirstLogin = true;

	/**
	 * json is the raw reply body. It is null when the failure came before the body was read, and a
	 * body that cannot be parsed still comes with NETWORK_ERROR.
	 */
	public interface IRequestHandler {
		void onComplete(RequestResult result);

		void onError(Error error, String json);
	}

	public interface OnGetServerListComplete {
		void onSuccess(ArrayList<PairValue> servers);

		void onError(Error error);
	}

	/**
	 * Static, so a second construction replaces these for every caller.
	 */
	private static Context mContext;
	private static String mDeviceId;
	private static ConfigData mConfig;
	private static AppData mAppData;
	private static AlveLixSession mSession;
	private static Credentials mCredentials;

	public Connection(Context context, String deviceId, ConfigData config) throws InvalidConfigurationException {
		// Checked first, so a bad config throws before any static field changes.
		if (Utils.isEmpty(config.getSocialUrl()) || Utils.isEmpty(config.getPaymentUrl())) {
			throw new InvalidConfigurationException("social and payment URLs are required");
		}
		// The application context, so this static field holds no activity.
		mContext = context.getApplicationContext();
		mDeviceId = deviceId;
		mConfig = config;
		mAppData = new AppData(mContext);
		mCredentials = Credentials.load(mContext);
		// Any stored login counts, whatever its account type.
		mIsFirstLogin = mCredentials == null;
	}

	public static User getCurrentUser() {
		return User.curUser;
	}

	public static AlveLixSession getSession() {
		return mSession;
	}

	public static Credentials getCredentials() {
		return mCredentials;
	}

	public static AppData getAppData() {
		return mAppData;
	}

	public static DataQuickPurchase getDataQuickPurchase() {
		return StoreManager.quickPurchase;
	}

	/** Forgets the session and the stored credentials; AlveLix.logout clears the user. */
	public static void logout() {
		// mIsFirstLogin is not reset, so it stays false after a logout.
		mSession = null;
		mCredentials = null;
		// Needs the constructor to have run, since mContext is null before it.
		Credentials.clear(mContext);
	}

	public static void LoginAccount(String username, String password, String accountType, IRequestHandler h) {
		// login wraps the handler with the given type, so the stored credentials get that type.
		post(social("login"), login(accountType, h), false, "username", username, "password", password);
	}

	public static void LoginSgameAccount(String token, String secret, IRequestHandler h) {
		// Sends a stored token pair, as loaded by Credentials.load, and always stores the new
		// login as sgame.
		post(social("token"), login(ACCOUNT_SGAME, h), false, "token", token, "secret", secret);
	}

	/** With convert, the new account takes over this device's play-now account. */
	public static void RegisterAccount(String username, String password, boolean convert, IRequestHandler h) {
		// convert goes as 1 or 0, so true gives convert=1, and this device's id is sent with it.
		post(social("register"), login(ACCOUNT_SGAME, h), false, "username", username, "password", password,
				"convert", convert ? "1" : "0", "deviceid", mDeviceId);
	}

	/** The reply code is 1 for a new account and 0 for an existing one. */
	public static void RegisterOpenIdUser(String email, String openId, String type, String token, String name,
			IRequestHandler h) {
		// The login wrapper stores type as the account type whether the reply code says new or
		// existing.
		post(social("openid"), login(type, h), false, "type", type, "openid", openId, "token", token, "name", name,
				"email", email);
	}

	public static void GetCurentUserWallet(IRequestHandler h, boolean sync) {
		// With no session the request sends session with an empty value.
		post(social("wallet"), h, sync, "session", sessionId());
	}

	public static void GetGameServerList(int gameId, final OnGetServerListComplete cb) {
		// Each server entry becomes PairValue(name, id), both as strings; a missing servers array
		// gives an empty list and still reports success.
		post(social("servers"), new IRequestHandler() {
			public void onComplete(RequestResult result) {
				ArrayList<PairValue> servers = new ArrayList<PairValue>();
				JSONArray list = result.values.optJSONArray("servers");
				for (int i = 0; list != null && i < list.length(); i++) {
					JSONObject server = list.optJSONObject(i);
					servers.add(new PairValue(server.optString("name"), server.optString("id")));
				}
				cb.onSuccess(servers);
			}

			public void onError(Error error, String json) {
				// The raw body is dropped; this callback gets only the Error.
				cb.onError(error);
			}
		}, false, "gameid", String.valueOf(gameId));
	}

	/** amount is the shown price times ten. */
	public static void QuickBuyItem(int amount, int gameId, int serverId, String itemId, IRequestHandler h,
			boolean sync) {
		// Numbers go as decimal strings; by the note above, a shown price of 5 is sent as
		// amount=50.
		post(social("quickbuy"), h, sync, "session", sessionId(), "amount", String.valueOf(amount), "gameid",
				String.valueOf(gameId), "serverid", String.valueOf(serverId), "itemid", itemId);
	}

	/** A card top-up, sent to the payment URL. */
	public static void AddCard(String cardType, String serial, String pin, IRequestHandler h) {
		// Posts to the payment URL itself with no action appended, unlike the social requests.
		post(mConfig.getPaymentUrl(), h, false, "session", sessionId(), "type", cardType, "serial", serial, "pin", pin);
	}

	private static String social(String action) {
		// Plain concatenation, so the base URL followed by login gives the login endpoint only if
		// the base ends with the right separator.
		return mConfig.getSocialUrl() + action;
	}

	private static String sessionId() {
		// Empty when nobody is logged in, so requests still send the field.
		return mSession == null ? "" : mSession.getSessionId();
	}

	/** Wraps h so that a login reply first becomes the current user, session and stored credentials. */
	private static IRequestHandler login(final String accountType, final IRequestHandler h) {
		return new IRequestHandler() {
			public void onComplete(RequestResult result) {
				JSONObject values = result.values;
				// A new User on each login, so fields from an earlier login do not carry over.
				User user = new User();
				user.accountType = accountType;
				// The opt getters give an empty string or 0 for missing keys, so a partial reply
				// still logs in, with blank fields.
				user.username = values.optString("username");
				user.uid = values.optInt("uid");
				user.setCash(values.optInt("cash"));
				User.curUser = user;
				mSession = new AlveLixSession(values.optString("session"));
				// Saved on every successful login, replacing the previous pair.
				mCredentials = new Credentials(accountType, values.optString("token"), values.optString("secret"));
				mCredentials.save(mContext);
				mIsFirstLogin = false;
				// The caller is told only after the static state is set, so its handler can read
				// getSession and getCurrentUser.
				h.onComplete(result);
			}

			public void onError(Error error, String json) {
				// Errors pass through unchanged, and a failed login leaves the earlier user and
				// session in place.
				h.onError(error, json);
			}
		};
	}

	/** form holds name, value pairs. Runs on a new thread unless sync. */
	private static void post(final String url, final IRequestHandler h, boolean sync, final String... form) {
		Runnable task = new Runnable() {
			public void run() {
				String body = null;
				RequestResult result = null;
				Error error;
				try {
					StringBuilder query = new StringBuilder();
					// Pairs by index: form a, 1, b, x y gives a=1&b=x+y. Names are not encoded,
					// and null values become empty. An odd count throws inside the try and ends as
					// NETWORK_ERROR.
					for (int i = 0; i < form.length; i += 2) {
						query.append(i == 0 ? "" : "&").append(form[i]).append('=')
								.append(URLEncoder.encode(form[i + 1] == null ? "" : form[i + 1], "UTF-8"));
					}
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					// Setting doOutput makes HttpURLConnection send a POST.
					c.setDoOutput(true);
					OutputStream out = c.getOutputStream();
					out.write(query.toString().getBytes("UTF-8"));
					out.close();
					// The \A delimiter makes next return the whole stream as one token; an empty
					// stream leaves body empty, and then parsing fails.
					Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
					body = in.hasNext() ? in.next() : "";
					c.disconnect();
					// Parsing is inside the same try, so malformed JSON or a missing code also
					// becomes NETWORK_ERROR.
					JSONObject json = new JSONObject(body);
					// An error key takes precedence over code; if its value is not a number,
					// getInt throws and the catch handles it.
					if (json.has("error")) {
						error = new Error(json.getInt("error"), json.optString("message"));
					} else {
						JSONObject values = json.optJSONObject("values");
						result = new RequestResult(json.getInt("code"), json.optString("message"),
								values == null ? new JSONObject() : values);
						error = null;
					}
				} catch (Exception e) {
					// Every exception, including an HTTP error status that makes getInputStream
					// throw, maps to the one NETWORK_ERROR.
					MLog.e(TAG, "request failed: " + url, e);
					error = ErrorMap.NETWORK_ERROR;
				}
				// Exactly one handler call per request. It sits outside the try, so an exception
				// thrown by the handler is not caught here.
				if (error != null) {
					h.onError(error, body);
				} else {
					h.onComplete(result);
				}
			}
		};
		// With sync, the calling thread blocks until the handler has run.
		if (sync) {
			task.run();
		} else {
			// A new thread for each request, with no limit and no order between requests.
			new Thread(task).start();
		}
	}
}
