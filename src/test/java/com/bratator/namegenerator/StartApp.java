/*
 * Each hand-over is followed by reading the started intent and building that activity under
 * Robolectric. The main screen's view tree is then walked to print its texts and drawn into a
 * bitmap. Native graphics mode makes that drawing produce real pixels.
 */
package com.bratator.namegenerator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the Android host would (run with mvn test -Dtest=StartApp): resolves the
 * launcher activity from the manifest, follows its hand-over, prints the texts the main screen
 * shows and writes its picture to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity launcher = start(launch);
		Activity main = start(shadowOf(launcher).getNextStartedActivity());
		// Idling runs work the main screen posted, such as spinner selections, before its views
		// are read.
		shadowOf(main.getMainLooper()).idle();
		System.out.println("Started " + launcher.getLocalClassName() + ", which handed on to " + main.getLocalClassName());
		View screen = main.getWindow().getDecorView();
		print(screen);
		// The bitmap takes the decor view's laid-out size; a width or height of zero would make
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, under Maven the module root, and the
		// target directory must already exist.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			// The quality of 100 is ignored for PNG, which is lossless.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static Activity start(Intent intent) throws Exception {
		// Loads the class named in the intent's component; asSubclass throws ClassCastException at
		// once if it is not an Activity.
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, intent).setup().visible().get();
	}

	private static void print(View view) {
		// A hidden view is skipped together with all of its children, so only what the screen
		// shows is printed.
		if (view.getVisibility() != View.VISIBLE) return;
		// Spinner is itself a ViewGroup, so it is tested first to print one summary instead of
		// recursing into its item views.
		if (view instanceof Spinner) {
			System.out.println("Spinner: " + ((Spinner) view).getCount() + " entries, \"" + ((Spinner) view).getSelectedItem() + "\" chosen");
		} else if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Buttons and EditTexts are TextViews too, and an empty one prints its hint instead.
			System.out.println(view.getClass().getSimpleName() + ": " + (text.length() > 0 ? text.getText() : "(hint) " + text.getHint()));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
