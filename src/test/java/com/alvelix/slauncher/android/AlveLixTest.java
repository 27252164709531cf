/*
 * Tests the AlveLix SDK's entry points after GameTest has started Sanguo. It covers the state
 * after initialization, a Connection built without URLs, MarketCode parsing, how AppData reads the
 * partner and keeps the app id, and the once-only IsShowed flag.
 */
package com.alvelix.slauncher.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.alvelix.sctq.GameTest;
import com.alvelix.slauncher.R;
import com.alvelix.slauncher.android.AlveLix.MarketCode;
import com.alvelix.slauncher.android.network.Connection;
import com.alvelix.slauncher.android.social.InvalidConfigurationException;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AlveLixTest extends GameTest {
	@Test
	public void initializeSetsUpTheSdk() {
		assertTrue(AlveLix.isInitialized());
		assertSame(game, AlveLix.getMainActivity());
		assertEquals("Thành công", AlveLix.getResourceString(R.string.alvelix_success));
		assertTrue(AlveLix.isNetworkConnected());
		assertEquals(MarketCode.SGAME, AlveLix.getMarketCode());
		// The stored appId "51" matches the game id.
		assertEquals("51", game.getSharedPreferences("initParams", 0).getString("appId", null));
		// A log line holding both "start" and the tracking id shows that analytics was started
		// with that id.
		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("start")
				&& l.msg.contains(game.getString(R.string.ga_trackingId))));
	}

	@Test(expected = InvalidConfigurationException.class)
	public void connectionNeedsTheUrls() throws Exception {
		// A fresh ConfigData has no social or payment URL, so the Connection constructor throws.
		new Connection(game, "device", new ConfigData());
	}

	@Test
	public void marketCodeFromString() {
		// null, blank and unknown strings all give SGAME, while " AMKT " is trimmed and matched to
		// GOOGLE_ANDROID_MARKET.
		assertEquals(MarketCode.SGAME, MarketCode.fromString(null));
		assertEquals(MarketCode.SGAME, MarketCode.fromString("  "));
		assertEquals(MarketCode.GOOGLE_ANDROID_MARKET, MarketCode.fromString(" AMKT "));
		assertEquals(MarketCode.SGAME, MarketCode.fromString("store"));
	}

	@Test
	public void appDataReadsPartnerAndKeepsFirstAppId() {
		// The partner preference is stored as the string "3" and read back as the int 3.
		PreferenceManager.getDefaultSharedPreferences(game).edit().putString("partner", "3").commit();
		AppData data = new AppData(game);
		assertEquals(3, data.mPartnerId);
		data.setAppId(7);
		// setAppId(0) after setAppId(7) leaves 7 in place.
		data.setAppId(0);
		assertEquals(7, data.getAppId());
	}

	@Test
	public void isShowedOnlyOnceUntilHidden() {
		// The first IsShowed(true) returns true and the second returns false until onHideSgame;
		// IsShowed(false) returns true.
		assertTrue(AlveLix.IsShowed(true));
		assertFalse(AlveLix.IsShowed(true));
		AlveLix.onHideSgame();
		assertTrue(AlveLix.IsShowed(false));
		assertTrue(AlveLix.IsShowed(true));
		// Hiding again at the end leaves the shown state cleared for the tests that follow.
		AlveLix.onHideSgame();
	}
}
