/*
 * Stand-in for the StartApp ad SDK, which no package registry serves: a plain no-op so that the app's
 * code runs. It shows and fetches no ads.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppSDK {

	public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
	}
}
