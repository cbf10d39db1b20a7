/*
 * Drives AmazonAdsBanner and AmazonAdsInterstitial with mock listeners in a Robolectric activity.
 * The SDK answers loads by posting to the main looper, so every load idles that looper before
 * verifying. The tests check the chosen banner size, which bad extras or keys count as
 * configuration errors, which keys fail to load as no fill, and that a shown interstitial is
 * reported as dismissed.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.CustomEventBanner.CustomEventBannerListener;
import com.mopub.mobileads.CustomEventInterstitial.CustomEventInterstitialListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AmazonAdsTest {
	/**
	 * This is 32 hex digits, the form AdRegistration.load accepts. A key of another form, such as
	 * "nokey", makes the load fail.
	 */
	private static final String KEY = "0123456789abcdef0123456789abcdef";
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final CustomEventBannerListener banner = mock(CustomEventBannerListener.class);
	private final CustomEventInterstitialListener interstitial = mock(CustomEventInterstitialListener.class);

	private void loadBanner(Map<String, String> serverExtras) {
		new AmazonAdsBanner().loadBanner(activity, banner, null, serverExtras);
		shadowOf(Looper.getMainLooper()).idle();
		// After the posted answer has run, this checks that the load added no child to the
		// activity's content view.
		assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
	}

	private AmazonAdsInterstitial loadInterstitial(Map<String, String> serverExtras) {
		AmazonAdsInterstitial adapter = new AmazonAdsInterstitial();
		adapter.loadInterstitial(activity, interstitial, null, serverExtras);
		shadowOf(Looper.getMainLooper()).idle();
		return adapter;
	}

	private String bannerSize(String width, String height) {
		loadBanner(Map.of("adUnitID", KEY, "adWidth", width, "adHeight", height));
		ArgumentCaptor<View> view = ArgumentCaptor.forClass(View.class);
		verify(banner, atLeastOnce()).onBannerLoaded(view.capture());
		// AdLayout sets its minimum size to its AdSize times the display density. At Robolectric's
		// default density of 1 this reads in dp, e.g. "320x50".
		return view.getValue().getMinimumWidth() + "x" + view.getValue().getMinimumHeight();
	}

	@Test
	public void bannerLoadHandsMoPubAnAdLayoutOfTheChosenSize() {
		assertEquals("320x50", bannerSize("300", "50"));
	}

	@Test
	public void sizeAboveSmallBannerOnEitherAxisOrAboveLeaderboardIsLeaderboard() {
		// A width of 400 exceeds the small banner's 320, and a width of 800 exceeds the
		// leaderboard's 728. Both requests get 728x90.
		assertEquals("728x90", bannerSize("400", "50"));
		assertEquals("728x90", bannerSize("800", "50"));
	}

	@Test
	public void badExtrasAndRefusedKeysAreConfigurationErrors() {
		// The four loads cover a missing adUnitID, a non-numeric width, a missing height and a
		// blank key, and each counts once in times(4).
		loadBanner(Map.of("adWidth", "300", "adHeight", "50"));
		loadBanner(Map.of("adUnitID", KEY, "adWidth", "abc", "adHeight", "50"));
		loadBanner(Map.of("adUnitID", KEY, "adWidth", "300"));
		loadBanner(Map.of("adUnitID", " ", "adWidth", "300", "adHeight", "50"));
		verify(banner, times(4)).onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
		loadInterstitial(Map.of());
		loadInterstitial(Map.of("app_key", ""));
		verify(interstitial, times(2)).onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
	}

	@Test
	public void failedRequestIsNoFill() {
		// "nokey" is not blank, so it is accepted as a key, but it fails the 32-hex-digit check,
		// and the failed load is reported as no fill.
		loadBanner(Map.of("adUnitID", "nokey", "adWidth", "300", "adHeight", "50"));
		verify(banner).onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
		loadInterstitial(Map.of("app_key", "nokey"));
		verify(interstitial).onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
	}

	@Test
	public void interstitialLoad() {
		loadInterstitial(Map.of("app_key", KEY));
		verify(interstitial).onInterstitialLoaded();
	}

	@Test
	public void interstitialShowIsDismissedWhenClosed() {
		AmazonAdsInterstitial adapter = loadInterstitial(Map.of("app_key", KEY));
		adapter.showInterstitial();
		// showAd posts onAdDismissed, so the looper must be idled before the verify.
		shadowOf(Looper.getMainLooper()).idle();
		verify(interstitial).onInterstitialDismissed();
	}
}
