// Stand-in for MoPub's SDK, the host.
package com.mopub.mobileads;

public enum MoPubErrorCode {
	ADAPTER_CONFIGURATION_ERROR, NETWORK_NO_FILL, NETWORK_TIMEOUT
}
