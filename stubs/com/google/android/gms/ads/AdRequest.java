// Stand-in for AdMob's AdRequest (not served at this version): a request that no ad server answers.
package com.google.android.gms.ads;

import android.content.Context;

public class AdRequest {
	public boolean isTestDevice(Context context) {
		return false;
	}

	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
