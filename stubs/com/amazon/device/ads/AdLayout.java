// Stand-in for the Amazon Mobile Ads SDK, an ad service.
package com.amazon.device.ads;

import android.app.Activity;
import android.widget.FrameLayout;

/** A banner view as large as its AdSize, in dp. */
public class AdLayout extends FrameLayout implements Ad {
	private DefaultAdListener listener = new DefaultAdListener();

	public AdLayout(Activity activity, AdSize size) {
		super(activity);
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth(Math.round(size.getWidth() * density));
		setMinimumHeight(Math.round(size.getHeight() * density));
	}

	public void setListener(DefaultAdListener listener) {
		this.listener = listener;
	}

	public boolean loadAd() {
		AdRegistration.load(this, listener);
		return true;
	}
}
