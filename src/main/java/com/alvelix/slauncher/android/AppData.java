/*
 * Holds one app's settings: partner and refcode are read from default preferences when the object
 * is built, and the other values are filled in through setters. App id lookups fall back to the
 * first nonzero id that was set.
 */
package com.alvelix.slauncher.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;

public final class AppData {
	public AppData(Context context){
		SharedPreferences prfs = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key gives "0", which parses to 0; a stored non-numeric string makes
		// Integer.parseInt throw NumberFormatException from the constructor.
		mPartnerId = Integer.parseInt(prfs.getString("partner", "0"));
		mRefcode = Integer.parseInt(prfs.getString("refcode", "0"));
	}
	private int mAppId;
	private int mAppId2;
	public int mServerId=0;
	public int mMsgId=0;
	public int mPartnerId;
	public int mRefcode;
	public String mConsumerKey;
	public String mConsumerSecret;
	public String mAppVersion;
	public ServerMode serverMode;
	private HashMap<String, String> mExParams;
	private String mPackageName;
	
	public final String getConsumerKey(){
		return mConsumerKey;
	}
	public final String getConsumerSecret(){
	    return mConsumerSecret;
	}
	/**
	 * mAppId2 takes the id only while it is still 0, so it holds the first nonzero id. For
	 * example, setAppId(5) then setAppId(0) leaves mAppId at 0 and mAppId2 at 5.
	 */
	public final void setAppId(int appId){
		mAppId=appId;
		if(mAppId2==0){
			mAppId2=mAppId;
		}
		
	}
	/**
	 * When mAppId is 0, it is restored from mAppId2; after the example above, this returns 5.
	 */
	public final int getAppId(){
		if(mAppId==0){
			mAppId=mAppId2;
		}
		return mAppId;
	}
	public final void setMsgId(int msgId){
		mMsgId=msgId;
		
	}
	public final int getmMsgId(){
		return mMsgId;
		
	}
	public final void setConsumerKey(String consumerKey){
		mConsumerKey=consumerKey;
	}
	public final void setConsumerSecret(String consumerSecret){
		mConsumerSecret=consumerSecret;
	}
	public final String getAppVersion(){
		return mAppVersion;
	}
	public final void setAppVersion(String appVersion){
		 mAppVersion=appVersion;
	}
	public final HashMap<String, String> getExParams(){
		return mExParams;
	}
	public final void setExParams(HashMap<String, String> exParams){
		mExParams = exParams;
	}
	public final ServerMode getServerMode(){
		return serverMode;
	}
	public final void setServerId(int mServerId){
		this.mServerId=mServerId;
	}
	  public final void setPackageName(String packageName){
      	mPackageName = packageName;
      }
      
      public final String getPackageName(){
      	return mPackageName;
      }
	
	
}
