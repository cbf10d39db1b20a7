// Stand-in for the Amazon Mobile Ads SDK, an ad service.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRegistration {
	private static String appKey;

	/** Logging and test ads change nothing here: every ad is answered on this device. */
	public static void enableLogging(boolean enable) {
	}

	public static void enableTesting(boolean enable) {
	}

	public static void setAppKey(String key) {
		if (key == null || key.trim().isEmpty()) throw new IllegalArgumentException("No application key");
		appKey = key;
	}

	/** Answers a load later on the main thread: loaded when the key has the form of an app key, 32 hex digits. */
	static void load(final Ad ad, final DefaultAdListener listener) {
		final boolean valid = appKey != null && appKey.matches("[0-9a-fA-F]{32}");
		new Handler(Looper.getMainLooper()).post(() -> {
			if (valid) listener.onAdLoaded(ad, new AdProperties());
			else listener.onAdFailedToLoad(ad, new AdError());
		});
	}
}
