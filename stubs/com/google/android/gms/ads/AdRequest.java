/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest, which no registry here serves: a request
 * with no targeting, for InterstitialAd.loadAd.
 */
package com.google.android.gms.ads;

public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
