/*
 * Plays MoPub's part for the adapters named in the system property "adapters". It loads each one
 * in order, with the server extras parsed from its spec, and prints every callback with the spec's
 * number and name. Only the last spec's adapter and listener are kept. If that adapter is an
 * interstitial that reported loaded, it is then shown. Banner loads get their view only printed,
 * never attached.
 */
package com.mopub.mobileads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

/** Does MoPub's part with the adapters of -Dadapters='Name:key=value,...;...' (see README). */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Sends android.util.Log output, including the adapters' own log lines, to standard out
		// next to the callback lines.
		ShadowLog.stream = System.out;
		Object adapter = null;
		Listener listener = null;
		// With the property unset, "".split gives one empty spec, so Class.forName looks up
		// "com.mopub.mobileads." and throws.
		String[] specs = System.getProperty("adapters", "").split(";");
		for (int i = 0; i < specs.length; i++) {
			// The limit of 2 keeps any later colons in the extras. For "Foo:a=1,b" the extras
			// become {a=1, b=""}, because a pair without "=" gets an empty value.
			String[] nameAndExtras = specs[i].split(":", 2);
			Map<String, String> serverExtras = new HashMap<>();
			if (nameAndExtras.length > 1) {
				for (String extra : nameAndExtras[1].split(",")) {
					String[] keyAndValue = extra.split("=", 2);
					serverExtras.put(keyAndValue[0], keyAndValue.length > 1 ? keyAndValue[1] : "");
				}
			}
			// Needs a no-argument constructor. A class that is neither a banner nor an
			// interstitial fails the interstitial cast below.
			adapter = Class.forName("com.mopub.mobileads." + nameAndExtras[0]).getDeclaredConstructor().newInstance();
			// Numbering from 1 keeps repeated adapters apart in the output, e.g. "2
			// UnityAdsMopubEvents".
			listener = new Listener((i + 1) + " " + nameAndExtras[0]);
			if (adapter instanceof CustomEventBanner) {
				((CustomEventBanner) adapter).loadBanner(activity, listener, new HashMap<>(), serverExtras);
			} else {
				((CustomEventInterstitial) adapter).loadInterstitial(activity, listener, new HashMap<>(), serverExtras);
			}
			// Runs the answers the load posted before the next adapter loads, so the printed
			// callbacks follow spec order.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// listener is non-null whenever the adapter is an interstitial, because both are set in
		// the same iteration.
		if (adapter instanceof CustomEventInterstitial && listener.loaded) {
			((CustomEventInterstitial) adapter).showInterstitial();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static class Listener implements CustomEventBanner.CustomEventBannerListener,
			CustomEventInterstitial.CustomEventInterstitialListener {
		private final String name;
		/**
		 * Set by onInterstitialLoaded and never cleared. run reads it to decide whether to show.
		 */
		boolean loaded;

		Listener(String name) {
			this.name = name;
		}

		private void print(String callback) {
			System.out.println(">> " + name + ": " + callback);
		}

		@Override
		public void onBannerLoaded(View bannerView) {
			print("onBannerLoaded " + bannerView.getClass().getSimpleName() + " "
					+ bannerView.getMinimumWidth() + "x" + bannerView.getMinimumHeight() + " px");
		}

		@Override
		public void onBannerFailed(MoPubErrorCode errorCode) {
			print("onBannerFailed " + errorCode);
		}

		@Override
		public void onInterstitialLoaded() {
			loaded = true;
			print("onInterstitialLoaded");
		}

		@Override
		public void onInterstitialFailed(MoPubErrorCode errorCode) {
			print("onInterstitialFailed " + errorCode);
		}

		@Override
		public void onInterstitialShown() {
			print("onInterstitialShown");
		}

		@Override
		public void onInterstitialDismissed() {
			print("onInterstitialDismissed");
		}

		@Override
		public void onVideoAdFinished(boolean rewarded) {
			// Prints the MoPubInterstitial statics that a Unity load publishes, or null for any
			// that no load has set.
			print("onVideoAdFinished rewarded=" + rewarded + ", reward " + MoPubInterstitial.videoRewardAmount
					+ " from " + MoPubInterstitial.videoAdNetwork);
		}
	}
}
