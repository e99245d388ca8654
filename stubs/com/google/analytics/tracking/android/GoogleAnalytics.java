// Stand-in for Google Analytics v3's GoogleAnalytics (never on a registry): hands out trackers.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics();
	}

	public Tracker getTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
