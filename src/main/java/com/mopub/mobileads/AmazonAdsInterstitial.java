/*
 * Loads and shows an Amazon interstitial for MoPub mediation, using an app key read from the
 * server extras. loadInterstitial creates the InterstitialAd, then checks the extras, registers
 * the key and starts the load. showInterstitial displays the ad created there, so it must follow a
 * load. InterstitialAdListener relays loaded, failed and dismissed events to the listener stored
 * by the load.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;

import java.util.Map;

/**
 * Interstitial adapter. Its SDK listener is attached before the extras are validated, so every
 * load outcome that the SDK reports comes back through InterstitialAdListener.
 */
public class AmazonAdsInterstitial extends CustomEventInterstitial {
	
	private static final String LOG_TAG = "MoPubAmazon";
	
	/**
	 * Static and shared by all instances; it holds the key from the latest load.
	 */
	private static String APP_KEY = "";
	private static final String AD_UNIT_ID_KEY = "app_key";

	private CustomEventInterstitialListener mInterstitialListener;

	private InterstitialAd interstitialAd;
	
	@Override
	protected void loadInterstitial(
			Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
		
		Log.d(LOG_TAG, "loadInterstitial called");
		
		
		mInterstitialListener = customEventInterstitialListener;

		AdRegistration.enableLogging(true);
		AdRegistration.enableTesting(false);
		interstitialAd = new InterstitialAd((Activity) context);
		interstitialAd.setListener(new InterstitialAdListener());
		// Only the presence of the app_key entry is checked; its value goes to the SDK unchanged.
		if (!extrasAreValid(serverExtras)) {
			mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
		} else {
			APP_KEY = serverExtras.get(AD_UNIT_ID_KEY);

			try {
				AdRegistration.setAppKey(APP_KEY);
			} catch (IllegalArgumentException e) {
				Log.d(LOG_TAG, "IllegalArgumentException thrown: " + e.toString());
				mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
				return;
			}
			
			// The boolean only tells whether the request was issued and is just logged; the ad's
			// arrival or failure comes through InterstitialAdListener.
			if (interstitialAd.loadAd()) {
				Log.d(LOG_TAG, "Ad load request SUCCESS");
			} else {
				Log.d(LOG_TAG, "Ad load request FAILED");
			}
		}	
	}

	private boolean extrasAreValid(Map<String, String> serverExtras) {
		return serverExtras.containsKey(AD_UNIT_ID_KEY);
	}

	@Override
	protected void showInterstitial() {
		
		Log.d(LOG_TAG, "showInterstitial called");
		
		// A false result is only logged, so the MoPub listener gets no callback when the ad cannot
		// be shown.
		if (!interstitialAd.showAd()) {
			Log.d(LOG_TAG, "The ad was not shown. Check the logcat for more information.");
		}
	}

	@Override
	protected void onInvalidate() {
	} 

	private class InterstitialAdListener extends DefaultAdListener {

		@Override
		public void onAdLoaded(Ad ad, AdProperties adProperties) {
			Log.d(LOG_TAG, "onAdLoaded");
			if (mInterstitialListener != null) mInterstitialListener.onInterstitialLoaded();
		}

		@Override
		public void onAdFailedToLoad(Ad ad, AdError error) {
			Log.d(LOG_TAG, "onAdFailedToLoad");
			// Every SDK load error is mapped to NETWORK_NO_FILL, whatever its cause.
			if (mInterstitialListener != null) mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
		}

		@Override
		public void onAdDismissed(Ad ad) {
			Log.d(LOG_TAG, "onAdDismissed");
			if (mInterstitialListener != null) mInterstitialListener.onInterstitialDismissed();
		}
	}
}
