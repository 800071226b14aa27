/*
 * Base for screens that show the banner held by AdActivity. loadAd fills the layout's R.id.ads
 * container and loadAdInto fills a container the caller chooses. Both relaunch AdActivity if its
 * static instance is gone; otherwise they take the shared AdView, detach it from its previous
 * container, place it in the new one and request an ad. On older Android or without Play services
 * the container is hidden instead, and onResume retries loadAd while the container is missing or
 * empty.
 */
package com.weltevan.ToiletPaper;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.GooglePlayServicesUtil;

public abstract class BaseActivity extends Activity {
	protected AdView adView;
	protected LinearLayout adContainer;

	protected final void loadAd() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == 0){
			try {
				if (AdActivity.instance == null) {
					// There is no context for building the banner yet, so AdActivity is started to
					// set one; the next onResume finds the container still empty and tries again.
					AdActivity.restartActivity(this);
				} else {
					adView = AdActivity.getAdView();
					if (adView != null) {
						// The single AdView may still sit in another activity's container, and a
						// view that has a parent cannot be added elsewhere, so that parent is
						// emptied first.
						ViewGroup parent = (ViewGroup) adView.getParent();
						if (parent != null) {
							parent.removeAllViews();
						}
						adContainer = ((LinearLayout) findViewById(R.id.ads));
						if (adContainer != null) {
							adContainer.removeAllViews();
						}
						adView.loadAd(new AdRequest.Builder().build());
						adContainer.addView(adView);
					}
				}
			} catch (VerifyError e) {
				// Only this activity's reference is dropped; the static AdView in AdActivity is
				// kept.
				if (adView != null)
					adView = null;
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				if (adView != null)
					adView = null;
			}
		}else{
			adContainer = ((LinearLayout) findViewById(R.id.ads));
			if (adContainer !=null)
				adContainer.setVisibility(View.GONE);
		}
	}

	protected final void loadAdInto(LinearLayout adContainer) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == 0){
			try {
				if (AdActivity.instance == null) {
					AdActivity.restartActivity(this);
				} else {
					adView = AdActivity.getAdView();
					if (adView != null) {
						ViewGroup parent = (ViewGroup) adView.getParent();
						if (parent != null) {
							parent.removeAllViews();
						}
						// The argument shadows the field, so it is stored here before use, and
						// onResume later checks this container's child count.
						this.adContainer = adContainer;
						if (this.adContainer != null) {
							this.adContainer.removeAllViews();
						}
						adView.loadAd(new AdRequest.Builder().build());
						this.adContainer.addView(adView);
					}
				}
			} catch (VerifyError e) {
				if (adView != null)
					adView = null;
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				if (adView != null)
					adView = null;
			}
		}else{
			this.adContainer = adContainer;
			if (this.adContainer !=null)
				this.adContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		if (adContainer == null
				|| adContainer != null && adContainer.getChildCount() <= 0) {
			Log.e("checkAd", "checkAd");
			loadAd();
		}
		super.onResume();
	}
}
