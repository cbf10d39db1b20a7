// Stand-in for AdColony 2.x, an ad service.
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;

public class AdColonyVideoAd extends AdColonyAd {
	private final String zoneId;
	private AdColonyAdListener listener;

	public AdColonyVideoAd(String zoneId) {
		this.zoneId = zoneId;
	}

	public AdColonyVideoAd withListener(AdColonyAdListener adListener) {
		listener = adListener;
		return this;
	}

	public boolean isReady() {
		return AdColony.readyZones.contains(zoneId);
	}

	/** Plays the zone's video when it is ready; either way the attempt finishes. */
	public void show() {
		final boolean ready = isReady();
		new Handler(Looper.getMainLooper()).post(() -> {
			shown = ready;
			if (ready) listener.onAdColonyAdStarted(this);
			listener.onAdColonyAdAttemptFinished(this);
		});
	}
}
