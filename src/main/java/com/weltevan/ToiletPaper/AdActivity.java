/*
 * Keeps one process-wide banner AdView, and the activity used as its context, in static fields
 * that BaseActivity reads. When started normally, it builds the banner if the device runs
 * Gingerbread or later and Play services report success (0), then hands off to MainActivity. When
 * started through restartActivity with the "restart" extra, it only rebuilds that state and
 * finishes.
 */
package com.weltevan.ToiletPaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class AdActivity extends Activity {

	/**
	 * Set by both the constructor and onCreate; BaseActivity treats null as the signal to relaunch
	 * this activity before touching the banner.
	 */
	public static AdActivity instance = null;
	public static AdView adView;
	
	public AdActivity(){
		instance = this;
	}
	
	public static AdView getAdView() {
		try {
			// The banner is created lazily once and then reused by every screen. A VerifyError or
			// other exception from the ads classes is only logged and may leave adView null, so
			// callers must check the result.
			if (adView == null) {
				adView = new AdView(instance);
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			}
		} catch (VerifyError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adView;
	}
	
	public static void restartActivity(Context context) {
		Intent intent = new Intent();
		intent.putExtra("restart", true);
		intent.setComponent(new ComponentName(context.getApplicationContext(),
				AdActivity.class));
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == 0){
				try {
					if (adView == null) {
						adView = getAdView();
					}
				} catch (VerifyError e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		Intent _intent = getIntent();
		// A relaunch from restartActivity only needs the state set above, so this activity closes
		// without opening MainActivity.
		if (_intent != null && _intent.getBooleanExtra("restart", false)) {
			finish();
		} else {
			Intent intent = new Intent(this,MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

}
