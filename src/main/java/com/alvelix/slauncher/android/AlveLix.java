/*
 * Provides a static front end for the Platform singleton and the Connection used by the launcher.
 * The two-argument initialize supplies fixed production endpoints and calls the instance
 * initialize. That method stores the context, initializes Platform, sends an analytics start
 * event, sets up the Facebook session, builds a new ConfigData and Connection, and saves the init
 * parameters to SharedPreferences on the first run. Lifecycle hooks forward to Platform, and
 * isInitialized reports Platform's readiness. Methods that read mContext, mConfigData or
 * mConnection need initialize to have run first.
 */
package com.alvelix.slauncher.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.alvelix.MLog;
import com.alvelix.slauncher.R;
import com.alvelix.slauncher.android.facebook.FacebookSession;
import com.alvelix.slauncher.android.lang.ErrorMap;
import com.alvelix.slauncher.android.network.Connection;
import com.alvelix.slauncher.android.social.CommonAPIBase;
import com.alvelix.slauncher.android.social.InvalidConfigurationException;
import com.alvelix.slauncher.android.social.InvalidParameterException;
import com.alvelix.slauncher.data.Game;
import com.alvelix.slauncher.data.StoreManager;
import com.alvelix.slauncher.data.User;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AlveLix extends  CommonAPIBase
{
    public interface OnLogoutComplete {
	    /**
	     * Logout success
	     */
	    public void onSuccess();
	    
	    /**
	     * Logout error
	     */
	    public void onCancel();
    }
    
    /**
     * Sanguo.onActivityResult accepts this request code for login results.
     */
    public static final int  LOGIN_REQUEST = 1000;
    /**
     * These request codes are distinct from LOGIN_REQUEST, so a result handler can tell each
     * screen's result apart.
     */
    public static final int  SHOW_COMMUNITY_REQUEST = 1001;
    public static final int  SHOW_USER_PROFILE = 1002;
    public static final int  SHOW_FRIENDS_PICKER = 1003;
    public static final int  FACEBOOK_LOGIN = 1004;
    public static final int  FACEBOOK_REQUEST = 1005;
    public static final int  FACEBOOK_FRIENDS_PICKER = 1006;
    public static final int  FACEBOOK_SHARE = 1007;
    public static final int  FACEBOOK_INVITE = 1008;
    public static final int  GOOGLE_PAY_REQUEST = 1100;
   

    /**
     * Updated by onStart, setMainActivity and setCurrentActivity; the last call wins.
     */
    public static Activity currentActivity;

    private static final String TAG = "Sgame";
    static AlveLix mInstance = null;
    static Platform mPlatform = Platform.getInstance();
    private static Connection mConnection = null;
    private static Context mContext;


    private static Activity mRootActivity = null; //root activity
    /**
     * Flips to true only once per process, inside initialize, so the preferences below are written
     * once even if initialize runs again.
     */
    private static AtomicBoolean mInitial = new AtomicBoolean(false);
    /**
     * Read and set through IsShowed and onHideSgame.
     */
    private static final AtomicBoolean mShowed = new AtomicBoolean(false);
    
    public static ConfigData mConfigData;
    
    /**
     * These differ from Activity.RESULT_OK (-1) and RESULT_CANCELED (0); here -1 means failed. Do
     * not compare them with Activity's result constants.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_CANCEL = 0;
    /**
     * RESULT_EXIT has no Activity equivalent.
     */
    public static final int RESULT_EXIT = 2;
    
    /**
     * REFRESH_REQUEST has the same value as RESULT_CANCEL, but it is a request code, not a result.
     */
    public static final int REFRESH_REQUEST = 0; 
    public static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 2000;
    
    /**
	 * The Tracker
	 */
	private static String PROPERTY_ID = "UA-XXXXX-Y";
	public static int GENERAL_TRACKER = 0;
	public static Game mCurGame = null;

	public static enum TrackerName {
		APP_TRACKER, // Tracker used only in this app.
		GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg:
						// roll-up tracking.
		ECOMMERCE_TRACKER, 
	}

	/**
	 * Caches one tracker per TrackerName. getTracker fills it lazily, and each entry is kept for
	 * the life of the process.
	 */
	static HashMap<TrackerName, Tracker> mTrackers = new HashMap<AlveLix.TrackerName, Tracker>();

	// eager singleton instance
	static {
		// The instance is created eagerly when the class loads, so getInstance normally returns
		// this object without building another.
		mInstance = new AlveLix();
	}
	

	/**
	 * Synchronized so that concurrent first calls create only one tracker per name. It needs
	 * mContext, so initialize must have set it.
	 */
	synchronized public static Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics
					.getInstance(AlveLix.mContext);
			analytics.getLogger()
					.setLogLevel(Logger.LogLevel.VERBOSE);
			Tracker t;
			if (trackerId == TrackerName.APP_TRACKER) {
				// APP_TRACKER uses whatever PROPERTY_ID holds when it is first requested;
				// initialize replaces PROPERTY_ID just before that request. Every other name,
				// ECOMMERCE_TRACKER included, is built from the global_tracker XML resource.
				t =  analytics.newTracker(PROPERTY_ID);
			} else {
				t = analytics.newTracker(R.xml.global_tracker);
			}
			// Advertising-id collection is turned on for each new tracker before it is cached.
			t.enableAdvertisingIdCollection(true);
			mTrackers.put(trackerId, t);

		}
		return mTrackers.get(trackerId);
	}
	
	public interface PlatformListener  {
        /**
         * Platform initialized
         */
        public void onSplashComplete();
        
        /**
         * Platform require login
         */
        public void onLoginRequired();
        
        /**
         * Finish login
         * @param sessionKey
         */
        public void onLoginComplete(String sessionKey);

        public void onLoginError(com.alvelix.slauncher.android.lang.Error e);
        
        /**
         * Cancel login
         */
        public void onLoginCancel();
    }

    public static  enum MarketCode{
        SGAME,
        GOOGLE_ANDROID_MARKET ;
        
        @Override
        public String toString(){
           // The two constants map to the strings that fromString accepts, so the names
           // round-trip. The final return ends the method for paths that leave the switch.
           switch(this){
                case SGAME: return "sgame";
                case GOOGLE_ANDROID_MARKET: return "amkt";
            }
            return "sgame";
        }

        /**
         * Null or blank input gives SGAME. Other input is trimmed and lower-cased, so " AMKT "
         * gives GOOGLE_ANDROID_MARKET. An unknown code logs a warning and falls back to SGAME.
         */
        public static MarketCode fromString(String str) {
            if(str == null || str.trim().length() ==0){
                return SGAME;
            }
            
            str = str.trim().toLowerCase();
            if(str.equals("amkt")){
                return GOOGLE_ANDROID_MARKET;
            }
            
            if(str.equals("sgame")){
                return SGAME;
            }
            
            MLog.w(TAG, "unknown market code:" + str);
            return SGAME;
        }
        
        
    }
    
    public static MarketCode getMarketCode() {
    	return mPlatform.getMarketCode();
    }
    
    public static String getSdkVersion(){
    	return mPlatform.getSdkVersion();
    }
    
    public static AlveLix getInstance(){
        if(mInstance == null){
            mInstance = new AlveLix();
        }
        return mInstance;
    }
    
    /**
     * Does nothing if Platform is already ready. Any exception is logged and swallowed, so a false
     * return is the only sign of failure. This path passes an empty exParams map, so the exParams
     * preferences step below is skipped.
     */
    public static boolean initialize(Context context,int appId){
        try {
            if (!AlveLix.isInitialized()) {
                String WS_SOCIAL_BASE_URL = "https://social.game-portal.example/";
                String WS_PAYMENT_BASE_URL = "https://payment.game-gate.example/userauth";
                String WS_MESSAGE_BASE_URL= "https://social.game-portal.example/notice/index/";
                String WS_TRACKING_BASE_URL = "https://tracker.game-portal.example/cp/tracking/?";
                HashMap<String, String> exParams = new HashMap<String, String>();
                AlveLix.getInstance().initialize(context,ServerMode.PRODUCTION, appId, "1", null, "",
                		exParams,WS_SOCIAL_BASE_URL,WS_PAYMENT_BASE_URL,WS_MESSAGE_BASE_URL,WS_TRACKING_BASE_URL);
            }

        } catch (Exception e) {
            Log.e("Service", "initialize failed", e);
 
        }
        return isInitialized();
    }
    /**
     * initialize SgameNDK
     * @param context activity context
     * @param serverMode serverMode
     * @param appId app id
     * @param appVersion version name
     * @param consumerKey consumer key
     * @param consumerSecret consumer secret
     */
    public final void initialize(Context context, ServerMode serverMode, int appId,String appVersion,String consumerKey,String consumerSecret,
            HashMap<String, String> exParams, String WS_SOCIAL_BASE_URL,String WS_PAYMENT_BASE_URL,String WS_MESSAGE_BASE_URL,String WS_TRACKING_BASE_URL)
            throws InvalidParameterException
    {
        // The context is stored first, because getTracker and the protected initialize both read
        // mContext.
        AlveLix.mContext = context;
        mPlatform.initialize(context, appId, serverMode, consumerKey, consumerSecret);
        // This must run before the first APP_TRACKER request below. A tracker already cached keeps
        // the id it was created with.
        PROPERTY_ID =  AlveLix.mContext.getString(R.string.ga_trackingId);
		// An APP/start event is sent on every call, not only the first.
		getTracker(TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder()
		      .setCategory("APP")
		      .setAction("start")
		      .build());
		
        String ID_ADWORD = context.getString(R.string.id_adword);
        String CODE_ADWORD = context.getString(R.string.code_adword);
        String VALUE_ADWORD = context.getString(R.string.value_adword);
        
        FacebookSession.getInstance().Init(context);
        
       // Rebuilds ConfigData and Connection on each call.
       initialize(serverMode, appId, appVersion, consumerKey, consumerSecret,
                exParams, WS_SOCIAL_BASE_URL, WS_PAYMENT_BASE_URL, WS_MESSAGE_BASE_URL, WS_TRACKING_BASE_URL);
        // compareAndSet lets only the first successful call write these values. serverMode is
        // stored by its ordinal, so reordering ServerMode changes how saved values read back;
        // appId 7 is stored as the string "7".
        if (mInitial.compareAndSet(false, true)){
            SharedPreferences.Editor initParams = mContext.getApplicationContext().getSharedPreferences("initParams", 0).edit();
            initParams.putInt("serverMode", serverMode.ordinal());
            initParams.putString("appId", Integer.toString(appId));
            initParams.putString("appVersion", appVersion);
            initParams.putString("socialConsumerKey", consumerKey);
            initParams.putString("socialConsumerSecret", consumerSecret);
            // commit writes synchronously and returns only after the preferences are saved.
            initParams.commit();
            
          //đẩy dữ liệu từ init vào ngay
            if(exParams != null && exParams.size()>0){
            	
	             // Each entry is copied into a separate "exParams" preferences file; keys already
	             // saved there that are not in the map are kept.
	             initParams = mContext.getApplicationContext().getSharedPreferences("exParams", 0).edit();
				 Iterator<Map.Entry<String, String>> iterator = exParams.entrySet().iterator();
				 while(iterator.hasNext()){
					 Map.Entry<String, String> entry = iterator.next();
					 initParams.putString(entry.getKey(), entry.getValue());
				 }
				 
				 initParams.commit();
            }
 
        }
        
        
 
        MLog.d(TAG, "Initializing KhongMinh NDK version: " + getSDKVersion());
    }
    
    
    /**
     * Each call replaces mConfigData. If the Connection constructor throws
     * InvalidConfigurationException, the exception is logged and mConnection keeps its previous
     * value, which is null on the first call.
     */
    protected void initialize(ServerMode serverMode,int appId,String appVersion,String consumerKey,String consumerSecret,
    		HashMap<String, String> exParams, String WS_SOCIAL_BASE_URL,String WS_PAYMENT_BASE_URL,String WS_MESSAGE_BASE_URL, String WS_TRACKING_BASE_URL) {
    	
    	mConfigData = new ConfigData();
    	mConfigData.serverMode = serverMode;
    	mConfigData.setSocialUrl(WS_SOCIAL_BASE_URL);
    	mConfigData.setPaymentUrl(WS_PAYMENT_BASE_URL);
    	mConfigData.setMessageUrl(WS_MESSAGE_BASE_URL);
    	mConfigData.setTrackingUrl(WS_TRACKING_BASE_URL);
        mConfigData.setAppVersion(appVersion);
    	mConfigData.setConsumerKey(consumerKey);
    	mConfigData.setConsumerSecret(consumerSecret);
    	
    	mConfigData.setExParams(exParams);
	    	 
    	// The error map is set up before the Connection is built.
    	ErrorMap.Init(mContext);
    	try {
			mConnection = new Connection(mContext, mPlatform.getDeviceId(), mConfigData);
		} catch (InvalidConfigurationException e) {
			MLog.e(TAG, "exception", e);
		}
	
	}
    
    public final String getSDKVersion(){
        return mPlatform.getSdkVersion();
    }
    
    /**
     * This and getSocialUrl read mConfigData, so they need initialize to have run.
     */
    public final String getAppVersion(){
        return mConfigData.getAppVersion();
    }
    
    public final String getSocialUrl(){
        return mConfigData.getSocialUrl();
    }
    
    /**
     * Clears the connection's login state first, then the store data, then the cached user.
     */
    public static void logout(){
    	Connection.logout();
    	
    	StoreManager.ClearAll();
    	User.clearCache();
    	
    }
    

    public static void hideSplashScreen(){
    	
    }
    
    public static void onPause(){
        mPlatform.pause();
    }

    public static void onResume(){
        mPlatform.resume();
    }

    public static void onStart(Activity activity){
        AlveLix.currentActivity = activity;
       
    }

    public static void onStop(){
        mPlatform.stop();
    }

    public static void onDestroy()
    {
        mPlatform.destroy();

    }

    public static void onRestart(){
        mPlatform.restart();
    }

    /**
     * Atomically sets the flag to bShow only if it is currently false. Starting from false,
     * IsShowed(true) returns true and sets the flag; later calls return false until onHideSgame
     * resets it. IsShowed(false) never changes the flag.
     */
    public static boolean IsShowed(boolean bShow){
        return mShowed.compareAndSet(false, bShow);
    }

    public static void onHideSgame(){
        mShowed.set(false);
    }
    
    public static boolean onBackPressed(){
        return mPlatform.onBackPressed();
    }
    
    /**
     * Reports Platform's readiness, not mInitial, so the two can differ.
     */
    public static boolean isInitialized(){
        return mPlatform.isReady();
    }
    
    /**
     * Sets both the root activity and the current activity, and returns the argument so the call
     * can be chained.
     */
    public static Activity setMainActivity(Activity activity){
    	mRootActivity = activity;
    	AlveLix.currentActivity = activity;
        return activity;
    }

    
    public static Activity getMainActivity(){
        return mRootActivity;
    }
    
    public static Activity getCurrentActivity(){
       return AlveLix.currentActivity;
    }
    
    public static void setCurrentActivity(Activity activity){
        AlveLix.currentActivity = activity;
    }

    public static void registerResources(int splashLayout, int closeButton, int coinBlue, int coinWhite){
        mPlatform.registerResources(splashLayout, closeButton, coinBlue, coinWhite);
    }

    public static Context getContext() {
        return mContext;
    }
    
    /**
     * Returns "" instead of throwing when initialize has not stored a context.
     */
    public static String getResourceString(int id){
        if(mContext == null){
            MLog.e(TAG, "getString - context is null. Please call AlveLix.initialize first");
            return "";
        }
        
        return mContext.getString(id);
    }

    /**
     * Returns false when there is no context, no ConnectivityManager or no active network;
     * otherwise it returns whether the active network is connected.
     */
    public static boolean isNetworkConnected(){
        if(mContext == null){
            MLog.e(TAG, "hasNetwork - context is null. Please call AlveLix.initialize first");
            return false;
        }
        if (mContext != null) {
	        ConnectivityManager connectMan = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	        if(connectMan != null) {
		        NetworkInfo netinfo = connectMan.getActiveNetworkInfo();
		        if(netinfo != null) {
			        return netinfo.isConnected();
		        }
	        }
        }
        return false;
    }

    public static Connection getConnection() {
        return mConnection;
    }
    
    public static ConfigData getConfig(){
        return mConfigData;
    }
    
    /**
     * Returns the live AtomicBoolean, so callers can both read and change the init flag.
     */
    public static AtomicBoolean isInitial(){
        return mInitial;
    }

}
