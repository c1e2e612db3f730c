/*
 * Checks the launch path: the manifest's launcher entry is SplashActivity, which starts
 * MainActivity, finishes itself and sets a slide-in enter animation. Robolectric only records the
 * started intent and the pending transition, so the test reads them back without a real screen
 * change.
 */
package com.bratator.namegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Test
	public void launcherHandsOnToMainActivityWithTheSlide() {
		Context context = RuntimeEnvironment.getApplication();
		// Resolved from the launcher intent filter the way a home screen would;
		// getLaunchIntentForPackage returns null if no activity declares it.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

		// The hand-over is checked straight after setup, with no looper idle, so it happens during
		// creation or resume.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		ShadowActivity shadow = shadowOf(splash);
		assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Only the enter animation is checked; the exit animation is not asserted.
		assertEquals(R.anim.slide_in_right, shadow.getPendingTransitionEnterAnimationResourceId());
	}
}
