/*
 * A plain mutable holder. Only the social and payment URLs and the app version can be read back;
 * the message and tracking URLs, the consumer key and secret, and the extra params can only be set
 * here.
 */
package com.alvelix.slauncher.android;

import java.util.HashMap;

/**
 * The SDK settings that AlveLix.initialize sets. Connection reads the URLs at each request.
 */
public class ConfigData {
	public ServerMode serverMode;
	private String mSocialUrl, mPaymentUrl, mMessageUrl, mTrackingUrl;
	private String mAppVersion, mConsumerKey, mConsumerSecret;
	private HashMap<String, String> mExParams;

	public String getSocialUrl() {
		return mSocialUrl;
	}

	/**
	 * Connection appends the action name with no separator, so this value must end with whatever
	 * the server expects before names such as login or wallet.
	 */
	public void setSocialUrl(String url) {
		mSocialUrl = url;
	}

	public String getPaymentUrl() {
		return mPaymentUrl;
	}

	public void setPaymentUrl(String url) {
		mPaymentUrl = url;
	}

	public void setMessageUrl(String url) {
		mMessageUrl = url;
	}

	public void setTrackingUrl(String url) {
		mTrackingUrl = url;
	}

	public String getAppVersion() {
		return mAppVersion;
	}

	public void setAppVersion(String appVersion) {
		mAppVersion = appVersion;
	}

	public void setConsumerKey(String consumerKey) {
		mConsumerKey = consumerKey;
	}

	public void setConsumerSecret(String consumerSecret) {
		mConsumerSecret = consumerSecret;
	}

	public void setExParams(HashMap<String, String> exParams) {
		mExParams = exParams;
	}
}
