// Stand-in for MoPub's SDK, the host.
package com.mopub.mobileads;

import com.mopub.common.logging.MoPubLog;

public class MoPubInterstitial {

	public static CustomEventInterstitial.CustomEventInterstitialListener currentListener;
	public static String videoAdNetwork;
	public static String videoRewardAmount;
	public static MoPubInterstitialView mInterstitialView = new MoPubInterstitialView();

	public static class MoPubInterstitialView {
		/** A network gave up waiting: the host moves on to the next network of its waterfall. */
		public void manualTimeout() {
			MoPubLog.d("Manual timeout: trying the next network.");
		}
	}
}
