// Stand-in for Unity Ads 1.x, an ad service.
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class UnityAds {
	public static boolean debugMode, testMode;
	private static IUnityAdsListener listener;
	private static String gameId, zoneId;
	private static boolean ready;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void setTestMode(boolean test) {
		testMode = test;
	}

	/** A new game id forgets the ready ad. Unless one is ready, a fetch follows: game ids are numbers. */
	public static void init(Activity activity, final String id, IUnityAdsListener unityAdsListener) {
		listener = unityAdsListener;
		if (!id.equals(gameId)) ready = false;
		gameId = id;
		if (!ready) post(() -> {
			ready = id.matches("[0-9]+");
			if (ready) listener.onFetchCompleted();
			else listener.onFetchFailed();
		});
	}

	/** Videos play in no Activity here. */
	public static void changeActivity(Activity activity) {
	}

	public static void setListener(IUnityAdsListener unityAdsListener) {
		listener = unityAdsListener;
	}

	public static boolean canShow() {
		return ready;
	}

	public static boolean canShowAds() {
		return ready;
	}

	public static void setZone(String zone) {
		zoneId = zone;
	}

	/** Plays the ready ad to its end, using it up. */
	public static boolean show(Map<String, Object> options) {
		if (!ready) return false;
		ready = false;
		post(() -> {
			listener.onShow();
			listener.onVideoStarted();
			// This stub passes the zone id as rewardItemKey and never reports a skip. Unity Ads
			// passes the reward item's key and reports whether the video was skipped.
			listener.onVideoCompleted(zoneId, false);
			listener.onHide();
		});
		return true;
	}

	private static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
