/*
 * Wraps an AdColony video ad as a MoPub interstitial and keeps its state in statics, so that other
 * adapters in the package can show the last loaded ad. A load configures the zone from
 * serverExtras and stores the new ad and this adapter. It answers at once: loaded if the zone is
 * ready, no fill otherwise. A show needs a prior load, because it attaches the callbacks to the
 * stored ad, and those callbacks report to whichever MoPub listener is current at show time.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;

import java.util.Map;

/**
 * AdColony video adapter. While its ad is ready, UnityAdsMopubEvents shows it in place of its own.
 */
public class AdColonyInterstitial extends CustomEventInterstitial implements AdColonyAdListener {

	private static final String LOG_TAG = "MoPubAdColony";

	private static final String APP_ID_KEY = "appID";
	private static final String ZONE_ID_KEY = "zoneID";

	/**
	 * Set by every load from the zone's readiness. It is cleared when a show attempt finishes,
	 * whether or not the video played.
	 */
	public static boolean globalAdAvailable = false;
	static AdColonyInterstitial instance;
	static AdColonyVideoAd mAdColonyVideoAd;

	private CustomEventInterstitialListener mInterstitialListener;

	@Override
	protected void loadInterstitial(
			Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {

		Log.d(LOG_TAG, "loadInterstitial called");

		mInterstitialListener = customEventInterstitialListener;
		// setListener reads this back at show time. If another adapter's load replaces it first,
		// that adapter's listener gets this ad's callbacks.
		MoPubInterstitial.currentListener = mInterstitialListener;

		String zoneId = serverExtras.get(ZONE_ID_KEY);
		// The context must be an Activity, or this cast throws ClassCastException.
		AdColony.configure((Activity) context, "", serverExtras.get(APP_ID_KEY), zoneId);
		mAdColonyVideoAd = new AdColonyVideoAd(zoneId);
		instance = this;

		globalAdAvailable = mAdColonyVideoAd.isReady();
		if (globalAdAvailable) {
			mInterstitialListener.onInterstitialLoaded();
		} else {
			mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
		}
	}

	@Override
	protected void showInterstitial() {

		Log.d(LOG_TAG, "showInterstitial called");

		// Runs before show so that the start and finish callbacks reach this adapter and the
		// listener it adopts.
		setListener();
		mAdColonyVideoAd.show();
	}

	/** Reports the video ad's callbacks to the listener of the interstitial that MoPub shows now. */
	void setListener() {
		mAdColonyVideoAd.withListener(this);
		mInterstitialListener = MoPubInterstitial.currentListener;
	}

	@Override
	protected void onInvalidate() {
	}

	@Override
	public void onAdColonyAdStarted(AdColonyAd ad) {
		Log.d(LOG_TAG, "onAdColonyAdStarted");
		if (mInterstitialListener != null) mInterstitialListener.onInterstitialShown();
	}

	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
		Log.d(LOG_TAG, "onAdColonyAdAttemptFinished, shown = " + ad.shown());
		globalAdAvailable = false;
		if (mInterstitialListener != null) {
			// ad.shown() tells whether the video actually played, and it is passed on as the
			// rewarded flag.
			mInterstitialListener.onVideoAdFinished(ad.shown());
			mInterstitialListener.onInterstitialDismissed();
		}
	}
}
