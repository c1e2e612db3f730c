/*
 * Robolectric tests for the customizer screen, started with an intent extra that holds Alex as the
 * text to edit. They cover the symbol grid, saving and copying the text, the banner and the
 * toolbar menu. Each is checked for unpaid users and, after premium is switched on and the screen
 * paused and resumed, for premium ones. tearDown switches premium back off so later tests start
 * unpaid.
 */
package com.bratator.namegenerator.customizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bratator.namegenerator.R;
import com.bratator.namegenerator.favorites.FavouritesActivity;
import com.zipoapps.premiumhelper.PremiumHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import data.NameData;
import data.NameStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomizerActivityTest {
    private ActivityController<CustomizerActivity> controller;
    private CustomizerActivity activity;
    private EditText input;

    @Before
    public void setUp() {
        // The customizer reads its initial text from the "my name" extra, so the field starts as
        // Alex.
        Intent intent = new Intent().putExtra("my name", "Alex");
        controller = Robolectric.buildActivity(CustomizerActivity.class, intent).setup().visible();
        activity = controller.get();
        input = activity.findViewById(R.id.nameEdit);
    }

    @After
    public void tearDown() {
        PremiumHelper.B().setPremium(false);
    }

    private void premium() {
        PremiumHelper.B().setPremium(true);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String clip() {
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void gridShowsTheFreeSymbolsAndInsertsTappedOnesAtTheCursor() {
        RecyclerView grid = activity.findViewById(R.id.nameList);
        int free = grid.getAdapter().getItemCount();
        // Before premium the grid shows at most the free palette.
        assertTrue(free > 0 && free <= NameData.freeNames.length);
        // The cursor is put after "Al". Each tapped symbol is inserted there and the cursor moves
        // past it, so the second symbol lands after the first.
        input.setSelection(2);
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        assertEquals("Al" + NameData.freeNames[0] + NameData.freeNames[1] + "ex", input.getText().toString());

        premium();
        // The adapter is fetched afresh, so the count may grow through either an updated adapter
        // or a replaced one.
        assertTrue(grid.getAdapter().getItemCount() > free);
    }

    @Test
    public void saveAddsTheTextToTheNamesAndAnEmptyFieldShowsAToast() {
        // The first save, with Alex, is stored. The second, after the field is cleared, only shows
        // a toast, so the store holds exactly one name.
        activity.findViewById(R.id.nameCollection).performClick();
        input.setText("");
        activity.findViewById(R.id.nameCollection).performClick();
        assertEquals(activity.getString(R.string.enter_your_name), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("Alex"), new NameStore().loadNames(activity));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        activity.findViewById(R.id.nameCopy).performClick();
        // Copy puts the raw field text on the clipboard.
        assertEquals("Alex", clip());
        assertEquals(activity.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerOpensThePaywallForUnpaidUsersAndIsGoneForPremiumOnes() {
        View banner = activity.findViewById(R.id.customizer_ad_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // For an unpaid user the banner opens the paywall, seen here as a toast that names the
        // customizer.
        banner.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("customizer"));
        premium();
        // Once the resume has run with premium on, the banner is gone.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void menuItemsDoTheirJobs() {
        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(R.id.rate);
        assertEquals("market://details?id=com.bratator.namegenerator", shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.share);
        // createChooser wraps the share intent, so the original is read back from EXTRA_INTENT.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.bratator.namegenerator"));
        shadow.clickMenuItem(R.id.contact_support);
        assertEquals("mailto:" + activity.getString(R.string.support_email), shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.send_feedback);
        // The dialog fragment's transaction runs on the looper, so the looper is idled before the
        // dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("feedback")).getDialog().isShowing());
        // For unpaid users, upgrade and my names end in toasts, and the assertNull after the loop
        // proves neither started a screen.
        for (int item : new int[] {R.id.upgrade, R.id.my_names}) {
            shadow.clickMenuItem(item);
            assertTrue(ShadowToast.getTextOfLatestToast().contains(item == R.id.upgrade ? "upgrade" : "favourites"));
        }
        assertNull(shadow.getNextStartedActivity());

        premium();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Once premium, the upgrade item is hidden, and my names starts FavouritesActivity.
        assertFalse(toolbar.getMenu().findItem(R.id.upgrade).isVisible());
        shadow.clickMenuItem(R.id.my_names);
        assertEquals(FavouritesActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backArrowAndBackKeyCloseTheScreen() {
        // The counter is read first, so exactly one interstitial request is expected from the back
        // arrow.
        int interstitials = PremiumHelper.B().getInterstitialRequests();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation button is not looked up by id; it is reached as the toolbar's
        // ImageButton child.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
        assertEquals(interstitials + 1, PremiumHelper.B().getInterstitialRequests());

        // This customizer is built without extras, showing the back key also closes a screen
        // started with no name.
        CustomizerActivity other = Robolectric.buildActivity(CustomizerActivity.class).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
