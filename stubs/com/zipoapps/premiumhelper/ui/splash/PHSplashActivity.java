/*
 * Plain stand-in for the monetization SDK's splash screen: once created it hands on to the app's
 * main activity, the one given to PremiumHelper.initialize, and finishes.
 */
package com.zipoapps.premiumhelper.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zipoapps.premiumhelper.PremiumHelper;

public class PHSplashActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m();
	}

	protected void m() {
		startActivity(new Intent(this, PremiumHelper.B().getMainActivity()));
		finish();
	}
}
