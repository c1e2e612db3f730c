/*
 * Plain stand-in for the monetization SDK (com.zipoapps.premiumhelper), which no registry serves.
 * It sells nothing: billing answers unpaid, and only a test's own call to setPremium makes the user
 * premium. It shows no ad.
 */
package com.zipoapps.premiumhelper;

import android.app.Activity;
import android.widget.Toast;

public class PremiumHelper {
	private static final PremiumHelper instance = new PremiumHelper();

	private Class<? extends Activity> mainActivity;
	private boolean premium;
	private int interstitialRequests;

	public static PremiumHelper B() {
		return instance;
	}

	// Called by the app at start, with the activity that the splash screen hands on to.
	public static void initialize(Class<? extends Activity> mainActivityClass) {
		instance.mainActivity = mainActivityClass;
	}

	public Class<? extends Activity> getMainActivity() {
		return mainActivity;
	}

	public boolean isPremium() {
		return premium;
	}

	// For tests only: nothing in the app calls it.
	public void setPremium(boolean premium) {
		this.premium = premium;
	}

	public void showPaywall(Activity activity, String source) {
		Toast.makeText(activity, "Premium cannot be bought in this build (" + source + ")", Toast.LENGTH_LONG).show();
	}

	public void restorePurchases(Activity activity) {
		Toast.makeText(activity, "No purchase found", Toast.LENGTH_SHORT).show();
	}

	// The banner ad: the stand-in loads none.
	public void loadBanner(Activity activity) {
	}

	public boolean allowBackPress(Activity activity) {
		return true;
	}

	// The interstitial ad: the stand-in shows none and only counts the requests.
	public void d0(Activity activity) {
		interstitialRequests++;
	}

	public int getInterstitialRequests() {
		return interstitialRequests;
	}
}
