/*
 * Builds Sanguo, points the SDK's social and payment URLs at a new PortalServer, prints the
 * window's view tree once and stops the portal, asserting nothing along the way.
 */
package com.alvelix.sctq;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvelix.slauncher.android.AlveLix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

/**
 * The start, not a test: Robolectric, the app's host here, launches Sanguo as Android would, with
 * the portal stand-in running and the SDK's URLs set to it, and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() throws Exception {
		PortalServer portal = new PortalServer();
		Sanguo game = Robolectric.buildActivity(Sanguo.class).setup().get();
		AlveLix.getConfig().setSocialUrl(portal.url());
		AlveLix.getConfig().setPaymentUrl(portal.url() + "userauth");
		System.out.println("Sanguo is running; the portal stand-in answers at " + portal.url());
		print(game.getWindow().getDecorView(), "");
		portal.stop();
	}

	/**
	 * Prints one line per view, depth-first and two spaces deeper per level; TextViews add their
	 * text in quotes, and views that are not shown add "(hidden)".
	 */
	static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName()
				+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
				+ (view.isShown() ? "" : " (hidden)"));
		// The instanceof test in the loop condition ends the recursion at views with no children.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
