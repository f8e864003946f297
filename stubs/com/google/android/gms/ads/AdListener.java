/*
 * Stand-in for the Google Mobile Ads SDK's AdListener, which no registry here serves. It is no ad
 * SDK: InterstitialAd never loads an ad, so nothing calls onAdLoaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	/** Called when an ad has loaded. */
	public void onAdLoaded() {
	}
}
