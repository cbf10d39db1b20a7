/*
 * Serves Unity Ads video through MoPub's interstitial adapter and acts as its own Unity Ads
 * listener. loadInterstitial requires an Activity and takes four settings from the server extras
 * or from defaults. It publishes the listener, network name and reward amount in static fields of
 * MoPubInterstitial, then initialises Unity Ads. The static globalAdAvailable and loadsWithoutAd
 * are updated together by the load, onFetchCompleted and onFetchFailed. A load that finds no ad
 * either waits for a fetch callback or times out through manualTimeout. Showing and load reporting
 * defer to AdColonyInterstitial while its globalAdAvailable is true.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mopub.common.logging.MoPubLog;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.HashMap;
import java.util.Map;

public class UnityAdsMopubEvents extends CustomEventInterstitial implements IUnityAdsListener {
	
	private CustomEventInterstitialListener listener = null;
	private String gameId = null;
	private String zoneId = null;	
	private String rewardAmount = null;	
	private String testModeStatus = null;	
	private Map<String,Object> options = null;	
	/**
	 * Public and static, so it is shared across instances and readable by other classes; it
	 * reflects the last availability check or fetch callback.
	 */
	public static boolean globalAdAvailable = false;
	/**
	 * loadsWithoutAd counts load calls made while no ad was available and is reset to 0 once one is.
	 * timedOutLoads is only ever incremented.
	 */
	static int loadsWithoutAd = 0, timedOutLoads = 0;
	
	private static final String DEFAULT_GAME_ID = "YOUR_UNITY_GAME_ID";
	private static final String DEFAULT_ZONE_ID = "rewardedVideoZone";
	private static final String DEFAULT_REWARD_AMOUNT = "10";
	private static final String DEFAULT_TEST_MODE_STATUS = "0";
	
	private static final String GAME_ID_KEY = "gameID";
	private static final String ZONE_ID_KEY = "zoneID";
	private static final String REWARD_AMOUNT_KEY = "rewardAmount";
	private static final String TEST_MODE_STATUS_KEY = "testMode";


	@Override
	protected void loadInterstitial(Context context,
			CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras,
			Map<String, String> serverExtras) {
		
		listener = customEventInterstitialListener;
		// Published before the Activity check, so the static slot changes even when this load
		// fails.
		MoPubInterstitial.currentListener = listener;
		
		if(!(context instanceof Activity)) {
            customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }else { 
    		MoPubInterstitial.videoAdNetwork = "UnityAds";
    		for (Map.Entry<String, String> entry : serverExtras.entrySet()) {
			    System.out.println(entry.getKey() + " : "+entry.getValue());
			}
        	// All four keys must be present for any of them to be used; if one is missing, every
        	// setting falls back to its default.
        	if (extrasAreValid(serverExtras)) {
        		
        		gameId = serverExtras.get(GAME_ID_KEY);
        		zoneId = serverExtras.get(ZONE_ID_KEY);	
        		rewardAmount = serverExtras.get(REWARD_AMOUNT_KEY);	
        		testModeStatus = serverExtras.get(TEST_MODE_STATUS_KEY);	
        		
        	} else {
        		
				gameId = DEFAULT_GAME_ID;
				zoneId = DEFAULT_ZONE_ID;	
	    		rewardAmount = DEFAULT_REWARD_AMOUNT;
	    		testModeStatus = DEFAULT_TEST_MODE_STATUS;	
        	}
        		
    		MoPubInterstitial.videoRewardAmount = rewardAmount;	
    		
    		options = new HashMap<String, Object>();
    		options.put("noOfferScreen", true);
    		options.put("openAnimated", false);
    		options.put("sid", "gom");
    		options.put("muteVideoSounds", false);
    		options.put("useDeviceOrientationForVideo", false);
    		
    		// Test mode is switched on only for the exact string "1"; any other value leaves it as
    		// it was.
    		if (testModeStatus.equals("1")) {
				UnityAds.setDebugMode(true);
				UnityAds.setTestMode(true);
			}
    		UnityAds.init((Activity) context, gameId, this);  
    		UnityAds.changeActivity((Activity) context);  
    		UnityAds.setListener(this); 
    		
    		// Both checks must pass for the ad to count as ready; the load is then reported at
    		// once and the no-ad counter cleared.
    		if(UnityAds.canShow() && UnityAds.canShowAds()) {
    			listener.onInterstitialLoaded();
    			globalAdAvailable = true;
    			loadsWithoutAd = 0;
    		} else globalAdAvailable = false;
    		 
    		// Example: the first load with no ad sets loadsWithoutAd from 0 to 1 and waits for a fetch
    		// callback. A second such load finds loadsWithoutAd 1 and times out.
    		Log.d("MoPub", "globalAdAvailable = " + globalAdAvailable + ", loadsWithoutAd = " + loadsWithoutAd);
    		
    		// A repeated request with no ad available is reported as a timeout.
    		if (!globalAdAvailable && loadsWithoutAd > 0) {
    			timedOutLoads++; 
    			manualTimeout();
    		}else if (!globalAdAvailable) loadsWithoutAd++;
    	}
	}

	
	private boolean extrasAreValid(Map<String, String> serverExtras) {
		
		return serverExtras.containsKey(GAME_ID_KEY) && serverExtras.containsKey(ZONE_ID_KEY) && serverExtras.containsKey(REWARD_AMOUNT_KEY) && serverExtras.containsKey(TEST_MODE_STATUS_KEY);
	}

	@Override
	protected void showInterstitial() {
		
		Log.d("MoPub", "showInterstitial");
		// When AdColony has an ad available, its video is shown instead of Unity's, after its
		// listener is set again.
		if(!AdColonyInterstitial.globalAdAvailable) { 
			UnityAds.setZone(zoneId);
			UnityAds.show(options);
        } 
		else {
			AdColonyInterstitial.instance.setListener();
            AdColonyInterstitial.mAdColonyVideoAd.show();
        } 
	}

	@Override
	protected void onInvalidate() {
		
		Log.d("MoPub", "onInvalidate");
	}

	@Override
	public void onHide() {
		listener.onInterstitialDismissed();
		Log.d("MoPub", "onHide");
	}

	@Override
	public void onShow() {
		listener.onInterstitialShown();
		Log.d("MoPub", "onShow");
	}

	@Override
	public void onVideoStarted() {
		
		Log.d("MoPub", "onVideoStarted");
	}

	@Override
	public void onVideoCompleted(String rewardItemKey, boolean skipped) {
		Log.d("MoPub", "onVideoCompleted, rewardItemKey = "+ rewardItemKey +", skipped = "+ skipped);
		// A skipped video is reported as not finished, and a watched one as finished.
		listener.onVideoAdFinished(!skipped);
	}

	@Override
	public void onFetchFailed() {
		globalAdAvailable = false;
		Log.d("MoPub", "onFetchFailed");
		// A failed fetch is reported as a timeout, not as a no-fill.
		manualTimeout();
	}

	@Override
	public void onFetchCompleted() {
		Log.d("MoPub", "onFetchCompleted,");
		 
		// Loading is reported only when AdColony has no ad available; Unity's availability is
		// recorded either way.
		if(!AdColonyInterstitial.globalAdAvailable) {  
			listener.onInterstitialLoaded();
		}
		
		globalAdAvailable = true;
		loadsWithoutAd = 0;
	}
	
	/**
	 * Reports NETWORK_TIMEOUT to the stored listener and tells the static MoPubInterstitial view
	 * to run its own manual timeout; a listener must have been stored by loadInterstitial first.
	 */
	void manualTimeout() {
	       MoPubLog.d("Third-party network MANUAL timed out.");
	       listener.onInterstitialFailed(MoPubErrorCode.NETWORK_TIMEOUT);
	       MoPubInterstitial.mInterstitialView.manualTimeout();
	 }
}
