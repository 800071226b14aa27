// Stand-in for the Google Mobile Ads SDK (not served by any registry here): a plain banner, a solid
// bar as wide as its container and as tall as its AdSize; no ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private AdSize adSize = AdSize.SMART_BANNER;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(0xFF2E7D32);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/**
	 * The id is ignored here, unlike the real AdView.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (adSize.heightDp * density));
	}
}
