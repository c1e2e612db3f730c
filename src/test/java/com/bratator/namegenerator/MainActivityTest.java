/*
 * Robolectric tests that drive the main screen through its views: typing a name, the generate
 * buttons, the affix spinners and each row's copy, favourite and customize buttons, plus the
 * toolbar menu and the back key. Thirteen numbered rows are found by resource name, such as
 * txtResult3 or group3, so one helper covers them all. Premium is switched on the PremiumHelper
 * instance, followed by a pause and resume so the screen can pick it up. tearDown switches it back
 * so tests stay independent.
 */
package com.bratator.namegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.bratator.namegenerator.customizer.CustomizerActivity;
import com.bratator.namegenerator.favorites.FavouritesActivity;
import com.zipoapps.premiumhelper.PremiumHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import data.NameData;
import data.NameStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private EditText input;

	@Before
	public void setUp() {
		// setup drives the activity through creation to resumed and visible, so views are laid out
		// and reachable by clicks and touch events.
		controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
		activity = controller.get();
		input = activity.findViewById(R.id.nameInput);
	}

	@After
	public void tearDown() {
		// Premium state lives on the SDK instance and outlives the activity, so without this reset
		// one premium test would leak into the next.
		PremiumHelper.B().setPremium(false);
	}

	private View view(String name, int n) {
		// getIdentifier maps a name plus number, such as "group" and 5, to the id resource group5
		// in this package.
		return activity.findViewById(activity.getResources().getIdentifier(name + n, "id", activity.getPackageName()));
	}

	private String row(int n) {
		return ((TextView) view("txtResult", n)).getText().toString();
	}

	private void premium() {
		PremiumHelper.B().setPremium(true);
		// The pause and resume give the activity a resume pass to pick up the new premium state,
		// and idling runs any work it posted before assertions read the views.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void typingFillsThirteenDistinctRows() {
		// The rows are checked without idling the looper, which shows they update as the text is
		// set.
		input.setText("Alex");
		Set<String> rows = new HashSet<>();
		for (int n = 1; n <= 13; n++) {
			rows.add(row(n));
			assertEquals(View.VISIBLE, view("group", n).getVisibility());
		}
		// Row 3 holds the unstyled text, and a set of 13 proves that no two styles give the same
		// string for Alex.
		assertEquals("Alex", row(3));
		assertEquals(13, rows.size());
	}

	@Test
	public void rowsWhoseTextIsNoValidNameAreHidden() {
		input.setText("Alex");
		// Clearing the field leaves no valid name, so every row's group is hidden.
		input.setText("");
		for (int n = 1; n <= 13; n++) {
			assertEquals(View.GONE, view("group", n).getVisibility());
		}
		// 40 letters are a valid name, also as 40 bold code points; struck through they are 80.
		input.setText("abcdefghijklmnopqrstuvwxyzabcdefghijklmn");
		assertEquals(View.VISIBLE, view("group", 3).getVisibility());
		assertEquals(View.VISIBLE, view("group", 1).getVisibility());
		assertEquals(View.GONE, view("group", 12).getVisibility());
	}

	@Test
	public void generateButtonsPutShortMediumAndLongNamesThatTheRowsFollow() {
		// Each entry is a button id, a minimum length and a maximum length. The buttons give 2, 3
		// or 4 syllables of 2 or 3 letters each, so 2 syllables give 4 to 6 letters.
		int[][] buttons = {{R.id.generateA, 4, 6}, {R.id.generateB, 6, 9}, {R.id.generateC, 8, 12}};
		for (int[] button : buttons) {
			activity.findViewById(button[0]).performClick();
			String name = input.getText().toString();
			// The name is the assertion message, so a failure prints the generated text.
			assertTrue(name, Character.isUpperCase(name.charAt(0)) && name.length() >= button[1] && name.length() <= button[2]);
			assertEquals(name, row(3));
			// Row 9 is compared with variant9 of the same name, showing the rows follow a
			// generated name as they follow typing.
			assertEquals(NameData.variant9(name), row(9));
		}
	}

	@Test
	public void pressedGenerateButtonsShrink() {
		View button = activity.findViewById(R.id.generateB);
		button.performClick();
		// The arguments are downTime, eventTime, action, x, y and metaState; the press is held
		// between the two events.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// While pressed the button is scaled to 0.97, and releasing it restores 1.
		assertEquals(0.97f, button.getScaleX(), 0.001f);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(1f, button.getScaleY(), 0.001f);
	}

	@Test
	public void pickingAnAffixRebuildsEveryRow() {
		input.setText("Alex");
		Spinner prefixes = activity.findViewById(R.id.prefixes);
		Spinner suffixes = activity.findViewById(R.id.suffixes);
		// Index 0 is the empty entry that adds no affix, so 1 and 2 pick real ones.
		prefixes.setSelection(1);
		suffixes.setSelection(2);
		// Spinner selection callbacks are posted to the looper, so it must idle before the rows
		// change.
		shadowOf(Looper.getMainLooper()).idle();
		String prefix = prefixes.getSelectedItem().toString();
		String suffix = suffixes.getSelectedItem().toString();
		assertEquals(prefix + "Alex" + suffix, row(3));
		// The affixes wrap the styled text, so the underline marks fall only on the name's
		// letters, never on the affixes.
		assertEquals(prefix + NameData.variant13("Alex") + suffix, row(13));
		// Coming back from another screen keeps the picked affixes.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(prefix + "Alex" + suffix, row(3));
	}

	@Test
	public void premiumUsersGetLongerAffixLists() {
		Spinner prefixes = activity.findViewById(R.id.prefixes);
		Spinner suffixes = activity.findViewById(R.id.suffixes);
		// The counts are read before premium and compared after the resume has rebuilt the
		// spinners.
		int freePrefixes = prefixes.getCount();
		int freeSuffixes = suffixes.getCount();
		premium();
		assertTrue(prefixes.getCount() > freePrefixes);
		assertTrue(suffixes.getCount() > freeSuffixes);
	}

	@Test
	public void copyPutsTheShownTextOnTheClipboardAndTellsTheSdk() {
		input.setText("Alex");
		// The counter is read before the click, so exactly one new interstitial request is
		// expected.
		int interstitials = PremiumHelper.B().getInterstitialRequests();
		view("copyButton", 2).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard gets row 2's shown, styled text, not the raw input.
		assertEquals(row(2), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(activity.getString(R.string.message_result_copied), ShadowToast.getTextOfLatestToast());
		assertEquals(interstitials + 1, PremiumHelper.B().getInterstitialRequests());
	}

	@Test
	public void favouritingTwoRowsKeepsBoth() {
		input.setText("Alex");
		view("favoriteButton", 1).performClick();
		view("favoriteButton", 3).performClick();
		// Favourites are appended in tap order under the one stored list: row 1's styled text
		// first, then row 3, which equals the input.
		assertEquals(Arrays.asList(row(1), "Alex"), new NameStore().loadNames(activity));
	}

	@Test
	public void favouritingWithAnEmptyFieldOnlyShowsAToast() {
		// The field was never filled, so the tap stores nothing and only a toast explains.
		view("favoriteButton", 3).performClick();
		assertEquals(activity.getString(R.string.message_i_cant_load), ShadowToast.getTextOfLatestToast());
		assertTrue(new NameStore().loadNames(activity).isEmpty());
	}

	@Test
	public void customizeOpensTheCustomizerWithTheRowsText() {
		input.setText("Alex");
		view("nameCustomizerButton", 5).performClick();
		// getNextStartedActivity pops the recorded intent. Robolectric launches nothing, so the
		// test builds the customizer from that intent itself.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(CustomizerActivity.class.getName(), started.getComponent().getClassName());
		CustomizerActivity customizer = Robolectric.buildActivity(CustomizerActivity.class, started).setup().get();
		// Row 5's styled text, not the plain input, arrives in the customizer's edit field.
		assertEquals(row(5), ((TextView) customizer.findViewById(R.id.nameEdit)).getText().toString());
	}

	@Test
	public void tappingARowTogglesItsSelectedLook() {
		View row = view("txtResult", 4);
		// Each click flips the row's selected state, so two clicks return it to unselected.
		row.performClick();
		assertTrue(row.isSelected());
		row.performClick();
		assertFalse(row.isSelected());
	}

	@Test
	public void menuItemsDoTheirJobsForUnpaidUsers() {
		ShadowActivity shadow = shadowOf(activity);
		Toolbar toolbar = activity.findViewById(R.id.main_toolbar);
		// For an unpaid user, the upgrade item is visible.
		assertTrue(toolbar.getMenu().findItem(R.id.action_upgrade).isVisible());
		shadow.clickMenuItem(R.id.action_upgrade);
		// For unpaid users, upgrade and favourites end in toasts. Matching one word keeps the test
		// independent of the exact wording.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("upgrade"));
		shadow.clickMenuItem(R.id.action_favorites);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("favourites"));
		// No intent was recorded, so favourites opened no screen for an unpaid user.
		assertNull(shadow.getNextStartedActivity());
		shadow.clickMenuItem(R.id.action_restore);
		assertEquals("No purchase found", ShadowToast.getTextOfLatestToast());

		shadow.clickMenuItem(R.id.action_about);
		Dialog about = ShadowDialog.getLatestDialog();
		// android.R.id.message is the AlertDialog's message view, filled from the version string
		// resource with the package's version name.
		assertEquals(activity.getString(R.string.version, "1.0"), ((TextView) about.findViewById(android.R.id.message)).getText().toString());

		shadow.clickMenuItem(R.id.action_terms);
		// Terms and privacy each open their URL string resource through an ACTION_VIEW intent.
		assertEquals(activity.getString(R.string.terms_url), shadow.getNextStartedActivity().getDataString());
		shadow.clickMenuItem(R.id.action_privacy);
		Intent privacy = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, privacy.getAction());
		assertEquals(activity.getString(R.string.privacy_url), privacy.getDataString());
	}

	@Test
	public void feedbackMailsTheTypedTextAndAnEmptyOneOnlyCloses() {
		ShadowActivity shadow = shadowOf(activity);
		// Empty text runs first, then real text, so only the second Send may start an activity.
		for (String text : new String[] {"", "Great app"}) {
			shadow.clickMenuItem(R.id.action_feedback);
			// DialogFragment.show commits a fragment transaction that runs on the looper, so the
			// looper must idle before the fragment can be found by its tag.
			shadowOf(Looper.getMainLooper()).idle();
			DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("feedback");
			AlertDialog dialog = (AlertDialog) fragment.getDialog();
			// AlertDialog places the setView content inside androidx.appcompat.R.id.custom, and
			// its first child is the EditText.
			ViewGroup custom = dialog.findViewById(androidx.appcompat.R.id.custom);
			((EditText) custom.getChildAt(0)).setText(text);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The one recorded intent comes from the second pass; the final assertNull proves the
		// empty pass started nothing.
		Intent mail = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:" + activity.getString(R.string.support_email), mail.getDataString());
		assertEquals("Great app", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void premiumUsersOpenFavouritesAndSeeNoUpgrade() {
		premium();
		Toolbar toolbar = activity.findViewById(R.id.main_toolbar);
		// Once premium, the upgrade item is hidden, and favourites starts FavouritesActivity
		// instead of showing a toast.
		assertFalse(toolbar.getMenu().findItem(R.id.action_upgrade).isVisible());
		shadowOf(activity).clickMenuItem(R.id.action_favorites);
		assertEquals(FavouritesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backClosesTheScreen() {
		// A single back press is enough for the screen to finish.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
