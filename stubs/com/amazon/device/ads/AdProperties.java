// Stand-in for the Amazon Mobile Ads SDK, an ad service.
package com.amazon.device.ads;

public class AdProperties {
}
