/*
 * Runs the login screen and reports the outcome to its caller through setResult and finish. From
 * here the user can hand off to child login, register or mobile screens, log in by device id, or
 * register a Facebook user. For device-id and Facebook logins a request is sent while
 * UserLoginTask polls loginStatus in the background. The request callbacks move loginStatus off
 * sendingRequest, and the task then returns the user's details or toasts mMsg. At creation, stored
 * credentials may start an automatic login of the matching kind.
 */
package com.alvelix.slauncher.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.alvelix.Config;
import com.alvelix.MLog;
import com.alvelix.network.Credentials;
import com.alvelix.network.RequestResult;
import com.alvelix.slauncher.R;
import com.alvelix.slauncher.android.AlveLix;
import com.alvelix.slauncher.android.AppData;
import com.alvelix.slauncher.android.Platform;
import com.alvelix.slauncher.android.network.Connection;
import com.alvelix.slauncher.data.User;

/**
 * Login screen. It returns AlveLix.RESULT_OK to its caller when a child login screen reports
 * AlveLix.RESULT_OK or the device-id login succeeds, and AlveLix.RESULT_EXIT from the quit menu.
 */
public class SLoginActivity extends Activity implements View.OnClickListener, DialogInterface.OnClickListener
{
	AppData  mAppData;

	public static final String EXTRA_EMAIL = "com.alvelix.android.slauncher.extra.EMAIL";

	private LoginButton btnFacebookLogin;

	private Session.StatusCallback statusCallback;

	/**
	 * Non-null only while a polling task runs. It is cleared in onPostExecute and onCancelled, and
	 * login starters check it so that only one request is pending at a time.
	 */
	private UserLoginTask mAuthTask = null;

	// UI references.
	private View mLoginFormView;
	private TextView mLoginStatusMessageView;
	private View mLoginStatusView;

	/**
	 * Shared between the UI thread, request callbacks and the polling thread. sendingRequest keeps
	 * UserLoginTask looping, and loginSucces or loginFailed lets it return.
	 */
	enum LoginStatus
	{
		none,
		startingFacebook,
		sendingRequest,
		loginFailed,
		loginSucces,
	}
	LoginStatus loginStatus = LoginStatus.none;


	/**
	 * Failure text that error callbacks write and later toasts or alerts read. It can still be
	 * null if no error text was ever set.
	 */
	String mMsg = null;
	/**
	 * Holds this activity so that helper classes and inner tasks can pass it as the Context for
	 * toasts and strings.
	 */
	SLoginActivity mLoginActivity;
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mLoginActivity = this;
		setContentView(R.layout.sgame_login);

		// Set up the login form.
		mLoginFormView = findViewById(R.id.login_form);
		mLoginStatusView = findViewById(R.id.login_status);
		mLoginStatusMessageView = (TextView) findViewById(R.id.login_status_message);
		
		findViewById(R.id.LoginButton).setOnClickListener(this);
		findViewById(R.id.SignMeUpButton).setOnClickListener(this);
		findViewById(R.id.btnPlayNow).setOnClickListener(this);
		btnFacebookLogin = (LoginButton) findViewById(R.id.btnFacebookLogin);
		statusCallback = new SessionStatusCallback();
		btnFacebookLogin.setSessionStatusCallback(statusCallback);
		// Facebook registration needs both an open session and a fetched user. This callback
		// supplies the user, and the status callback above reports the session.
		btnFacebookLogin.setUserInfoChangedCallback(new UserInfoChangedListener(this));

		TextView tv = (TextView) findViewById(R.id.text_debug);
		// The version text is always set, but the view is shown only in debug builds.
		tv.setText(Config.versionCode);
		if (Config.isDebugVersion == true){
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}


		// Runs last, after every view and listener is wired, because the paths it takes can show
		// alerts or start other screens.
		AutoLogin();
	}

	/**
	 * Returns true whenever it is not the first login and stored credentials have a type, even a
	 * type matching no branch. onCreate ignores the value.
	 */
	private boolean AutoLogin()
	{
		boolean res = false;
		Credentials cre = Connection.getCredentials();
		if (!Connection.mIsFirstLogin && cre != null && cre.userType != null)
		{
			// Stored credentials of this type log in again with the saved OAuth token and secret.
			// On success the activity finishes without calling setResult here.
			if  (Connection.ACCOUNT_SGAME.equalsIgnoreCase(cre.userType))
			{
				// auto login
				Connection.LoginSgameAccount(cre.getOAuthToken(), cre.getOAuthTokenSecret(), new Connection.IRequestHandler(){
					public void onComplete(RequestResult result)
					{
						finish();
					}

					@Override
					public void onError(com.alvelix.slauncher.android.lang.Error error, String json)
					{
						// A failed auto login only records the status and message. Nothing is
						// shown, and the screen stays open for a manual login.
						loginStatus = LoginStatus.loginFailed;
						if( error != null )
						{
							mMsg = error.toString();
						}
					}																																		
				});
			}
			else if  (Connection.ACCOUNT_DEVICEID.equalsIgnoreCase(cre.userType))
			{
				// auto login
				gotoLoginDeviceId();
			}
			else if (Connection.ACCOUNT_MOBILE.equalsIgnoreCase(cre.userType)){
				onLoginMobile();
				
			}
			res = true;
		}
		return res;
	}


	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop(){
		super.onStop(); 
	}

	@Override
	public void onClick(View v)
	{
		// Each button id maps to one action. A view with another id does nothing.
		if (v.getId() == R.id.LoginButton)
		{
			gotoLogin();
		}
		else if (v.getId() == R.id.SignMeUpButton)
		{
			gotoRegister();
		}
		else if (v.getId() == R.id.btnPlayNow)
		{
			gotoLoginDeviceId();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.sgame_login, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		if (item.getItemId() == R.id.sgame_menu_quit){
			// RESULT_EXIT tells the caller that the user chose to quit.
			setResult(AlveLix.RESULT_EXIT);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void gotoLogin()
	{
		// Login, register and mobile login all share request code LOGIN_REQUEST. onActivityResult
		// handles LOGIN_REQUEST and FACEBOOK_LOGIN the same way.
		startActivityForResult(new Intent(this, AlveLixLoginActivity.class), AlveLix.LOGIN_REQUEST);
	}

	public void gotoRegister()
	{
		startActivityForResult(new Intent(this, AlveLixRegisterActivity.class), AlveLix.LOGIN_REQUEST);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a child result of AlveLix.RESULT_OK counts as success, not Activity.RESULT_OK (-1).
		// It is passed upward.
		if ((requestCode == AlveLix.FACEBOOK_LOGIN || requestCode == AlveLix.LOGIN_REQUEST)
				&& resultCode == AlveLix.RESULT_OK)
		{


			setResult(AlveLix.RESULT_OK);
			finish();
		}
	}

	public class SessionStatusCallback implements Session.StatusCallback
	{  
		@Override  
		public void call(Session session, SessionState state, Exception exception)
		{  
			
			updateView();
		}  
	}

	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (mAuthTask == null)
		{
			loginStatus = LoginStatus.sendingRequest;
			MLog.d("LoginDeviceId","loginStatus");
						
			// login
			mLoginStatusMessageView.setText(R.string.sgame_logging_in);
			showProgress(true);
			
			mAuthTask = new UserLoginTask();
			mAuthTask.execute((Void) null);
			
			Platform platform = Platform.getInstance();
			Connection.RegisterOpenIdUser(null, platform.getDeviceId(), "deviceid", "", platform.getDeviceName(), new Connection.IRequestHandler(){
				public void onComplete(RequestResult result)
				{
					// The polling task sees success here whatever result.code is. It then returns
					// the user details with AlveLix.RESULT_OK.
					loginStatus = LoginStatus.loginSucces;
					User user = Connection.getCurrentUser();
					String userName = user.username;
					MLog.d("userName: ", userName);
					// For code 1 the activity finishes here with the user's details. For any other
					// code the polling task finishes it within about a second.
					if (result.code == 1)
					{
						// Finishing here fixes the result before the polling task sets it, so it is set now.
						setResult(AlveLix.RESULT_OK, new Intent().putExtra("userName", userName).putExtra("userId",
								Integer.toString(user.uid)).putExtra("cash", Integer.toString(user.cash)));
						finish();
					}
				}

				@Override
				public void onError(com.alvelix.slauncher.android.lang.Error error, String json)
				{
					// loginFailed ends the polling loop, so the task toasts mMsg as well as this
					// alert being shown. Error code 2 replaces the message with fixed text.
					loginStatus = LoginStatus.loginFailed;
					if( error != null )
					{
						mMsg = error.toString();
						if(error.getCode() == 2){
							mMsg = "Bạn đã chuyển tài khoản chơi ngay sang tài khoản KhongMinh. Hãy dùng tài khoản KhongMinh để đăng nhập";
						}
					}
					
					// The alert is built inside runOnUiThread, so it lands on the UI thread
					// whichever thread calls onError.
					runOnUiThread(new Runnable(){

						@Override
						public void run()
						{
							showAlert("Thông báo", mMsg, new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog,
										int which)
								{
									dialog.cancel();
								}
							});
							
						}});
				}																																		
			});
		
		}
	}
	

	/**
	 * Credentials of the regular account type go to the normal login screen. Any other case,
	 * including no credentials, shows the device id in an alert whose OK button runs
	 * onClick(DialogInterface) and starts the device login.
	 */
	void gotoLoginDeviceId()
	{
		Credentials cre = Connection.getCredentials();
		if(cre != null && Connection.ACCOUNT_SGAME.equalsIgnoreCase(cre.userType))
		{
			gotoLogin();
		}
		else
		{
			showAlert("Thông báo", "Tài khoản chơi ngay của thiết bị này là "+ Platform.getInstance().getDeviceId() + ". Để bảo quản tài khoản tốt hơn, bạn nên chuyển thành tài khoản KhongMinh. Bạn vào phần Đăng ký, kích hoạt nút chuyển tài khoản, rồi điền tên đăng nhập và mật khẩu tài khoản mới.", this);
		}
		
	}
	void onLoginMobile(){
		startActivityForResult(new Intent(this, MobileLoginActivity.class), AlveLix.LOGIN_REQUEST);
	}


	/**
	 * Represents an asynchronous login task used to authenticate the user.
	 */
	public class UserLoginTask extends AsyncTask<Void, Void, Boolean>
	{
		/**
		 * Checks loginStatus once a second, so a finished request is noticed up to about a second
		 * late. An interrupt is ignored and the loop goes on.
		 */
		@Override
		protected Boolean doInBackground(Void... params)
		{
			// Wait until the pending login request has finished.
			while (loginStatus == LoginStatus.sendingRequest)
			{
				try 
				{
					Thread.sleep(1000);
				} catch (InterruptedException e)
				{
					// do nothing
				}
			}

			// Only loginSucces counts as success. loginFailed, or any other value left when the
			// loop ends, gives false.
			return loginStatus == LoginStatus.loginSucces;
		}

		@Override
		protected void onPostExecute(final Boolean success)
		{
			mAuthTask = null;
			showProgress(false);

			if (success)
			{
				User user = Connection.getCurrentUser();
				Intent intent = new Intent();
				// Numbers are sent as strings; for example, uid 42 becomes "42" under the extra
				// userId.
				intent.putExtra("userName", user.username);
				intent.putExtra("userId", Integer.toString(user.uid));
				intent.putExtra("cash", Integer.toString(user.cash));
				
				setResult(AlveLix.RESULT_OK, intent);
				finish();
			}
			else
			{
				Toast.makeText(mLoginActivity, mMsg, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onCancelled()
		{
			mAuthTask = null;
			showProgress(false);
		}
	}

	/**
	 * The dialog has one negative button labelled OK, and handler receives its click.
	 */
	final void showAlert(String title, String message, DialogInterface.OnClickListener handler)
	{
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setNegativeButton("OK", handler).show();
	}

	/**
	 * Swaps the login form for the status view while a request is pending, and back again
	 * afterwards.
	 */
	private void showProgress(final boolean show)
	{
		// Show and hide the relevant UI components.
		mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
		mLoginStatusView.setVisibility(show ? View.VISIBLE : View.GONE);

		findViewById(R.id.LoginLinearLayout1).refreshDrawableState();
	}

	private void onClickFacebookLogin() {
	}

	/**
	 * Registers the Facebook user once the session is open and the user is known.
	 */
	final void updateView()
	{
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened() && mUser != null)
		{
			RegisterFacebookUser();
		}
	}

	/**
	 * The Facebook user fetched by the login button, set through UserInfoChangedListener.
	 */
	GraphUser mUser;

	/**
	 * Like the device-id login: the polling task waits while FacebookRegisterHandler gets the
	 * reply. The null check stops a second request while one is pending.
	 */
	private void RegisterFacebookUser()
	{
		if (mAuthTask == null)
		{
			loginStatus = LoginStatus.sendingRequest;
			mLoginStatusMessageView.setText(R.string.sgame_logging_in);
			showProgress(true);
			mAuthTask = new UserLoginTask();
			mAuthTask.execute((Void) null);
			// Sends the Facebook id, the session access token and the user's name. updateView has
			// already checked that the session is open and mUser is set.
			Connection.RegisterOpenIdUser(null, mUser.getId(), "facebook", Session.getActiveSession().getAccessToken(),
					mUser.getName(), new FacebookRegisterHandler(this));
		}
	}
}
