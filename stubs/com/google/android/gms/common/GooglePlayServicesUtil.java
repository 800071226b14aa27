// Stand-in for Google Play services (not served by any registry here): the service check, which
// answers 0, available, as the ad banner stand-in needs nothing from a device.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return 0;
	}
}
