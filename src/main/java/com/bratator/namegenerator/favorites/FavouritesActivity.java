/*
 * Shows the saved names in a vertical list that is loaded once in onCreate and is not reloaded on
 * resume. Adapter callbacks arrive here: copy puts one name on the clipboard, and remove deletes
 * an entry from the adapter's list and writes the whole list back to NameStore under "namesList".
 * The shared main menu is reused with the Upgrade and My names items hidden.
 */
package com.bratator.namegenerator.favorites;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratator.namegenerator.R;

import data.NameStore;
import logging.ErrorLogger;
import premium.PremiumUtils;

public class FavouritesActivity extends AppCompatActivity implements FavouritesAdapter.OnFavouriteActionListener {

    RecyclerView recycler;
    private Toolbar toolbar;
    private final NameStore storage = new NameStore();
    FavouritesAdapter adapter;

    private void setupRecycler() {
        recycler = findViewById(R.id.favouritesList);
        // The activity registers itself as the adapter's listener, so row actions call onCopy and
        // onRemove.
        adapter = new FavouritesAdapter(storage.loadNames(this),this);
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recycler.setAdapter(adapter);
    }

    @Override
    public void onCopy(String name) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip gets the same "meta" label that the customizer uses.
        ClipData clip = ClipData.newPlainText("meta", name);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRemove(int position) {
        try {
            // The order is remove, then save, then notify: with [A, B, C] and position 1 the list
            // becomes [A, C], that list is stored, and then row 1 animates out. An out-of-range
            // position or a failed save is logged, and the steps after it are skipped.
            adapter.getNames().remove(position);
            storage.saveNames(this, adapter.getNames(), "namesList");
            adapter.notifyItemRemoved(position);
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);
        toolbar = findViewById(R.id.toolbar_favourites);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.my_names);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
        }
        setupRecycler();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.rate:
                PremiumUtils.rateApp(this);
                break;
            case R.id.share:
                PremiumUtils.shareApp(this);
                return true;
            case R.id.contact_support:
                PremiumUtils.contactSupport(this);
                return true;
            case R.id.send_feedback:
                PremiumUtils.showFeedbackDialog(getSupportFragmentManager());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both items are hidden on every call, whatever the premium status.
        MenuItem upgradeItem = menu.findItem(R.id.upgrade);
        upgradeItem.setVisible(false);
        MenuItem myNames = menu.findItem(R.id.my_names);
        myNames.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

}
