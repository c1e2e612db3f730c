/*
 * Runs once per process, before any activity is created, so the SDK is ready by the time the first
 * screen starts.
 */
package com.bratator.namegenerator;

import android.app.Application;

import com.zipoapps.premiumhelper.PremiumHelper;

/**
 * Hands the main activity to the monetization SDK, whose splash screen starts it.
 */
public class NameGeneratorApp extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		PremiumHelper.initialize(MainActivity.class);
	}
}
