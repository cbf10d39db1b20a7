// Stand-in for the Amazon Mobile Ads SDK, an ad service.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
	private DefaultAdListener listener = new DefaultAdListener();
	private boolean loaded;

	public InterstitialAd(Activity activity) {
	}

	public void setListener(DefaultAdListener listener) {
		this.listener = listener;
	}

	public boolean loadAd() {
		loaded = false;
		AdRegistration.load(this, new DefaultAdListener() {
			@Override
			public void onAdLoaded(Ad ad, AdProperties adProperties) {
				loaded = true;
				listener.onAdLoaded(ad, adProperties);
			}

			@Override
			public void onAdFailedToLoad(Ad ad, AdError error) {
				listener.onAdFailedToLoad(ad, error);
			}
		});
		return true;
	}

	/** Shows the loaded ad once; its viewer closes it, which the listener hears as dismissed. */
	public boolean showAd() {
		if (!loaded) return false;
		loaded = false;
		new Handler(Looper.getMainLooper()).post(() -> listener.onAdDismissed(this));
		return true;
	}
}
