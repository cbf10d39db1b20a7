// Stand-in for AdColony 2.x, an ad service.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class AdColony {
	/** The zones last configured under a non-blank app id: their videos are ready. */
	static final Set<String> readyZones = new HashSet<>();

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		for (String zoneId : zoneIds) {
			if (appId == null || appId.trim().isEmpty()) readyZones.remove(zoneId);
			else readyZones.add(zoneId);
		}
	}
}
