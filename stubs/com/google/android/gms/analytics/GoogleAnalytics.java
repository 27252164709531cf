/* Stand-in for Google Analytics' GoogleAnalytics: makes trackers, from an id or a tracker XML resource. */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {
	private final Context context;
	private final Logger logger = new Logger() {
		int level;

		public void setLogLevel(int l) {
			level = l;
		}
	};

	private GoogleAnalytics(Context context) {
		this.context = context;
	}

	public static GoogleAnalytics getInstance(Context context) {
		// Returns a new object on every call, unlike Google Analytics, whose getInstance returns
		// one shared instance.
		return new GoogleAnalytics(context);
	}

	public Logger getLogger() {
		return logger;
	}

	public Tracker newTracker(String propertyId) {
		return new Tracker(propertyId);
	}

	public Tracker newTracker(int configResId) {
		String id = null;
		XmlResourceParser p = context.getResources().getXml(configResId);
		try {
			for (int e = p.next(); e != XmlPullParser.END_DOCUMENT; e = p.next())
				if (e == XmlPullParser.START_TAG && "string".equals(p.getName())
						&& "ga_trackingId".equals(p.getAttributeValue(null, "name")))
					id = p.nextText().trim();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		} finally {
			p.close();
		}
		return new Tracker(id);
	}
}
