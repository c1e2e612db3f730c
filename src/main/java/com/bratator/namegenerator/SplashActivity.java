/*
 * Splash screen built on a library splash activity; it calls the inherited m and then applies a
 * slide-in/slide-out transition.
 */
package com.bratator.namegenerator;

import android.os.Bundle;

import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity;

public class SplashActivity extends PHSplashActivity {
	@Override
	protected void m() {
		super.m();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
