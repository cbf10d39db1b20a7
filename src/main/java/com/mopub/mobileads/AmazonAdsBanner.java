/*
 * Loads an Amazon banner for MoPub mediation from server extras that give an app key and a width
 * and height in dp. loadBanner checks the extras and maps the size to one of two Amazon sizes. It
 * briefly attaches the AdLayout, inside a LinearLayout, to the Activity's content, registers the
 * key, then detaches both views before starting the load. BannerAdListener passes the SDK's result
 * to the listener that loadBanner stored.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.DefaultAdListener;

import java.util.Map;

public class AmazonAdsBanner extends CustomEventBanner {

	private static final String LOG_TAG = "MoPubAmazon";

	/**
	 * Static, so all instances share it and it holds the key from the most recent load.
	 */
	private static String APP_KEY = "";

	private static final String AD_UNIT_ID_KEY      = "adUnitID";
	private static final String AD_WIDTH_KEY        = "adWidth";
	private static final String AD_HEIGHT_KEY       = "adHeight";

	private CustomEventBannerListener mBannerListener;
	private LinearLayout layout;
	private AdLayout adView;

	@Override
	protected void loadBanner(
			Context context,
			CustomEventBannerListener customEventBannerListener,
			Map<String, Object> localExtras,
			Map<String, String> serverExtras) {

		Log.d(LOG_TAG, "loadBanner called");

		mBannerListener = customEventBannerListener;

		AdRegistration.enableLogging(true);
		AdRegistration.enableTesting(false);
		if (!extrasAreValid(serverExtras)) {
			mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
		}else {
			
			APP_KEY = serverExtras.get(AD_UNIT_ID_KEY);
			int widthDp = Integer.parseInt(serverExtras.get(AD_WIDTH_KEY));
			int heightDp = Integer.parseInt(serverExtras.get(AD_HEIGHT_KEY));
			layout = new LinearLayout(
					context);

			AdSize size = calculateAdSize(widthDp, heightDp);

			// The context must be an Activity, since it is cast here and below to build and attach
			// the view.
			adView = new AdLayout((Activity) context, size);
			layout.addView(adView,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			((Activity) context).addContentView(
					layout,
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));

			try {
				AdRegistration.setAppKey(APP_KEY);

			} catch (Exception e) {
				// The layout is attached at this point, so it is removed from its parent before
				// the error is reported, leaving no empty view in the Activity.
				Log.e(LOG_TAG, "Exception thrown: " + e.toString());
				((ViewGroup) layout.getParent()).removeView(layout);
				mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
				return;
			}

			// Detach the ad view from its temporary layout, and that from the Activity, before loading.
			((ViewGroup) adView.getParent()).removeView(adView);
			((ViewGroup) layout.getParent()).removeView(layout);
			adView.setListener(new BannerAdListener());
			adView.loadAd();
		}
	}


	/**
	 * Integer.parseInt throws NumberFormatException for a missing (null) or non-numeric value, so
	 * both sizes must be integers and the unit ID key must also exist.
	 */
	private boolean extrasAreValid(Map<String, String> serverExtras) {
		try {
			Integer.parseInt(serverExtras.get(AD_WIDTH_KEY));
			Integer.parseInt(serverExtras.get(AD_HEIGHT_KEY));
		} catch (NumberFormatException e) {
			return false;
		}

		return serverExtras.containsKey(AD_UNIT_ID_KEY);
	}

	private AdSize calculateAdSize(int widthDp, int heightDp) {
		if (widthDp > AdSize.SIZE_728x90.getWidth() || heightDp > AdSize.SIZE_728x90.getHeight()) {
			return AdSize.SIZE_728x90;
		}
		else if (widthDp > AdSize.SIZE_320x50.getWidth() || heightDp > AdSize.SIZE_320x50.getHeight()) {
			return AdSize.SIZE_728x90;
		}
		// The smaller size is returned only when both sides fit within 320x50; for example 300x60
		// exceeds the height and reaches the second branch above, which returns SIZE_728x90.
		return AdSize.SIZE_320x50;
	}

	class BannerAdListener extends DefaultAdListener {

		@Override
		public void onAdLoaded(Ad ad, AdProperties adProperties) {
			Log.d(LOG_TAG, "onBannerLoaded");
			// On success the AdLayout itself is handed to MoPub as the view to display.
			if (mBannerListener != null) mBannerListener.onBannerLoaded(adView);
		}

		@Override
		public void onAdFailedToLoad(Ad ad, AdError error) {
			Log.d(LOG_TAG, "onBannerFailed");
			if (mBannerListener != null) mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
		}
	}

	@Override
	protected void onInvalidate() {
	}
}
