/*
 * Tests UnityAdsMopubEvents with a mock listener against UnityAds and AdColony, whose answers
 * arrive only when the main looper is idled. setUp resets the statics that carry over between
 * tests. The cases cover what a load publishes, fetch success, failure and timeout, and a ready ad
 * that loads at once. Two cases cover AdColony's ready video, which the Unity adapter shows in
 * place of its own and which keeps a Unity fetch from being reported as loaded.
 */
package com.mopub.mobileads;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.mopub.mobileads.CustomEventInterstitial.CustomEventInterstitialListener;
import com.unity3d.ads.android.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Each test takes its own game id, so that no ready ad is left from another. */
@RunWith(RobolectricTestRunner.class)
public class UnityAdsMopubEventsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final CustomEventInterstitialListener listener = mock(CustomEventInterstitialListener.class);

	@Before
	public void setUp() {
		// These three statics outlive a test. The repeated-request case needs loadsWithoutAd to
		// start from 0.
		UnityAdsMopubEvents.loadsWithoutAd = 0;
		AdColonyInterstitial.globalAdAvailable = false;
		UnityAds.testMode = false;
	}

	private UnityAdsMopubEvents load(Context context, Map<String, String> serverExtras) {
		UnityAdsMopubEvents adapter = new UnityAdsMopubEvents();
		adapter.loadInterstitial(context, listener, null, serverExtras);
		return adapter;
	}

	private UnityAdsMopubEvents load(String gameId) {
		// A numeric gameId lets the fetch complete, while "no number" makes it fail. The testMode
		// value "1" turns UnityAds.testMode on.
		return load(activity, Map.of("gameID", gameId, "zoneID", "video", "rewardAmount", "25", "testMode", "1"));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void verifyVideoPlayed() {
		InOrder inOrder = inOrder(listener);
		inOrder.verify(listener).onInterstitialShown();
		inOrder.verify(listener).onVideoAdFinished(true);
		inOrder.verify(listener).onInterstitialDismissed();
	}

	@Test
	public void loadPublishesTheVideoAndReportsTheFetch() {
		load("11");
		// These statics are published synchronously by the load, before any fetch answer.
		assertSame(listener, MoPubInterstitial.currentListener);
		assertEquals("UnityAds", MoPubInterstitial.videoAdNetwork);
		assertEquals("25", MoPubInterstitial.videoRewardAmount);
		assertTrue(UnityAds.testMode);
		// The fetch answer is posted, so onInterstitialLoaded arrives only after idling.
		idle();
		verify(listener).onInterstitialLoaded();
	}

	@Test
	public void showPlaysTheVideoWithReward() {
		UnityAdsMopubEvents adapter = load("12");
		idle();
		adapter.showInterstitial();
		idle();
		verifyVideoPlayed();
	}

	@Test
	public void contextThatIsNoActivityIsConfigurationError() {
		// An application context is not an Activity, so the load fails at once with a
		// configuration error.
		load(activity.getApplicationContext(), Map.of());
		verify(listener).onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
	}

	@Test
	public void missingKeyTakesAllDefaultsAndTheirFetchTimesOut() {
		load(activity, Map.of("gameID", "13", "zoneID", "video", "rewardAmount", "25"));
		// Without the testMode key the given rewardAmount "25" is ignored for the default "10",
		// test mode stays off, and the fetch ends in NETWORK_TIMEOUT.
		assertEquals("10", MoPubInterstitial.videoRewardAmount);
		assertFalse(UnityAds.testMode);
		idle();
		verify(listener).onInterstitialFailed(MoPubErrorCode.NETWORK_TIMEOUT);
	}

	@Test
	public void repeatedRequestWithoutReadyAdTimesOutAtOnce() {
		load("no number");
		// The first failing fetch is only posted, so nothing is reported yet. The second load,
		// still without a ready ad, reports NETWORK_TIMEOUT synchronously.
		verifyNoInteractions(listener);
		load("no number");
		verify(listener).onInterstitialFailed(MoPubErrorCode.NETWORK_TIMEOUT);
	}

	@Test
	public void readyAdIsLoadedAtOnce() {
		load("14");
		idle();
		// The second load with the same id finds UnityAds ready and is loaded without idling. The
		// third load changes the id, which drops the ready ad. Its failing fetch never runs, and
		// unlike in the repeated-request case no failure is reported at once.
		load("14");
		verify(listener, times(2)).onInterstitialLoaded();
		load("no number");
		verify(listener, never()).onInterstitialFailed(any());
	}

	@Test
	public void showPlaysAdColonysReadyVideoInstead() {
		load("15");
		idle();
		// A non-blank appID makes zone vz1 ready, so globalAdAvailable becomes true. The next
		// Unity load then becomes MoPubInterstitial.currentListener.
		new AdColonyInterstitial().loadInterstitial(activity, mock(CustomEventInterstitialListener.class), null,
				Map.of("appID", "app1", "zoneID", "vz1"));
		// The Unity adapter's show plays AdColony's video. The callbacks reach this listener,
		// AdColony's flag is cleared, and Unity's ready ad stays unused.
		load("15").showInterstitial();
		idle();
		verifyVideoPlayed();
		assertFalse(AdColonyInterstitial.globalAdAvailable);
		assertTrue(UnityAds.canShow());
	}

	@Test
	public void fetchReportsNoLoadWhileAdColonyHasAnAd() {
		new AdColonyInterstitial().loadInterstitial(activity, mock(CustomEventInterstitialListener.class), null,
				Map.of("appID", "app1", "zoneID", "vz1"));
		load("16");
		idle();
		verify(listener, never()).onInterstitialLoaded();
	}

	@Test
	public void adColonyWithoutAppIdIsNoFill() {
		// A blank appID leaves vz1 unready, so the AdColony load reports no fill at once, without
		// idling.
		new AdColonyInterstitial().loadInterstitial(activity, listener, null, Map.of("appID", "", "zoneID", "vz1"));
		verify(listener).onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
		assertFalse(AdColonyInterstitial.globalAdAvailable);
	}
}
