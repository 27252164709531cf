/*
 * Subclasses supply this one initialize, which receives every setting in a single call, from
 * server mode and app id to the four service URLs.
 */
package com.alvelix.slauncher.android.social;

import com.alvelix.slauncher.android.ServerMode;

import java.util.HashMap;

/**
 * Base of the SDK facade: builds the configuration and the connection from the settings.
 */
public abstract class CommonAPIBase {
	protected abstract void initialize(ServerMode serverMode, int appId, String appVersion, String consumerKey,
			String consumerSecret, HashMap<String, String> exParams, String socialUrl, String paymentUrl,
			String messageUrl, String trackingUrl);
}
