/*
 * Robolectric tests of FavouritesActivity. Each test seeds names through NameStore under the key
 * "namesList" before building the activity. It then drives the list rows, clipboard, toast and
 * toolbar menu, and builds a second activity to see what the store kept. Row lookups first drain
 * the main looper so the RecyclerView has laid out its rows.
 */
package com.bratator.namegenerator.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bratator.namegenerator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import data.NameStore;

@RunWith(RobolectricTestRunner.class)
public class FavouritesActivityTest {
    /**
     * One store serves both to seed names before launch and to read them back after removals, so
     * all the checks go through the same NameStore code.
     */
    private final NameStore store = new NameStore();

    /**
     * Names are saved before the activity is built because they must be there when setup loads the
     * list; open() with no names stores an empty list.
     */
    private FavouritesActivity open(String... names) {
        store.saveNames(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(names)), "namesList");
        return Robolectric.buildActivity(FavouritesActivity.class).setup().visible().get();
    }

    private RecyclerView.ViewHolder row(FavouritesActivity activity, int position) {
        // Pending main-thread work runs first, since findViewHolderForAdapterPosition returns null
        // for a position that has no laid-out holder.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(R.id.favouritesList)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsTheSavedNamesAndCopiesOrRemovesEach() {
        FavouritesActivity activity = open("One", "Two", "Three");
        // Seeded as One, Two, Three, position 1 holds "Two".
        assertEquals("Two", ((TextView) row(activity, 1).itemView.findViewById(R.id.favouriteName)).getText().toString());
        row(activity, 1).itemView.findViewById(R.id.favouriteCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Two", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());

        // After the first removal "Three" is at position 1, and its button must say so.
        row(activity, 0).itemView.findViewById(R.id.favouriteRemove).performClick();
        row(activity, 1).itemView.findViewById(R.id.favouriteRemove).performClick();
        // Only "Two" is left, which shows that each removal was saved and used the row's current
        // position.
        assertEquals(Arrays.asList("Two"), store.loadNames(activity));
        // A freshly built activity reads the store again, so a count of 1 shows that the removals
        // persisted beyond the first activity's adapter.
        RecyclerView list = Robolectric.buildActivity(FavouritesActivity.class).setup().get().findViewById(R.id.favouritesList);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void menuShowsRateShareSupportAndFeedbackOnly() {
        FavouritesActivity activity = open();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar_favourites)).getMenu();
        for (int item : new int[] {R.id.rate, R.id.share, R.id.contact_support, R.id.send_feedback}) {
            assertTrue(menu.findItem(item).isVisible());
        }
        // These items exist in the menu but must be hidden; findItem has to return them for the
        // checks to run.
        assertFalse(menu.findItem(R.id.upgrade).isVisible());
        assertFalse(menu.findItem(R.id.my_names).isVisible());
        shadowOf(activity).clickMenuItem(R.id.rate);
        // Rate starts an intent whose data is the market URI for the app's package.
        assertEquals("market://details?id=com.bratator.namegenerator", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void unreadableStoredNamesShowAnEmptyList() {
        // The invalid value is written straight under the preference file and key the test expects
        // NameStore to read. commit() is synchronous, so the activity sees the value, and it must
        // show no rows rather than fail.
        RuntimeEnvironment.getApplication().getSharedPreferences("names", Context.MODE_PRIVATE).edit().putString("namesList", "not a list").commit();
        RecyclerView list = Robolectric.buildActivity(FavouritesActivity.class).setup().get().findViewById(R.id.favouritesList);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
