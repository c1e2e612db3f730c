/*
 * Lets the user build a name by tapping special characters in a six-column grid, which are
 * inserted at the cursor of a text field; the name can then be saved to the stored list or copied
 * to the clipboard. The grid holds only characters the device can draw: the free set always, and
 * the premium set too while PremiumUtils reports premium status. onCreate sets up the views and
 * adapter, and onResume relies on them. Each onResume rebuilds the grid, shows or hides the ad
 * banner and invalidates the menu, so a purchase made on a paywall shows up on return.
 */
package com.bratator.namegenerator.customizer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.PaintCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratator.namegenerator.R;
import com.bratator.namegenerator.favorites.FavouritesActivity;
import com.zipoapps.premiumhelper.PremiumHelper;

import java.util.ArrayList;

import data.NameData;
import data.NameStore;
import premium.PremiumUtils;

public class CustomizerActivity extends AppCompatActivity {


    /**
     * Saved names go in under the key "namesList", the same key FavouritesActivity uses when it
     * writes the list back after a removal.
     */
    NameStore storage = new NameStore();
    private RecyclerView recycler;
    private NameListAdapter adapter;
    private EditText nameInput;
    private View adBanner;

    static {
        // Runs once when the class loads, before any instance exists, so vector drawables such as
        // the back icon can be used on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    // Собираем символы, которые умеет отрисовать шрифт устройства
    private ArrayList<String> getSupportedNames() {
        // Free characters come first and premium ones after, each in NameData order; a character
        // with no glyph is dropped, so the list can be shorter than the sources or even empty.
        ArrayList<String> supported = new ArrayList<>();
        for (String name : NameData.freeNames) {
            if (hasGlyph(name)) supported.add(name);
        }
        // Premium status is read on every call rather than cached, which is what lets onResume add
        // the premium characters right after a purchase.
        if (PremiumUtils.isPremium()) {
            for (String name : NameData.premiumNames) {
                if (hasGlyph(name)) supported.add(name);
            }
        }
        return supported;
    }

    // Проверка, поддерживается ли спецсимвол
    private boolean hasGlyph(String text) {
        // A new default Paint is used, so the check is against the default typeface and text
        // settings.
        Paint paint = new Paint();
        return PaintCompat.hasGlyph(paint, text);
    }

    private void setupRecycler() {
        recycler = findViewById(R.id.nameList);
        // A tapped grid cell passes its character to insertName.
        adapter = new NameListAdapter(getSupportedNames(), this::insertName);
        // The 6 is the number of columns in the grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        recycler.setLayoutManager(gridLayoutManager);
        recycler.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customizer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.customizer);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_back));
            toolbar.setNavigationOnClickListener(this::goBack);
        }

        nameInput = findViewById(R.id.nameEdit);

        // A caller can prefill the field by passing the starting text under the "my name" extra.
        if (getIntent().hasExtra("my name")) {
            nameInput.setText(getIntent().getStringExtra("my name"));
        }

        // Focusing the field gives it a cursor, whose position insertName uses as the insertion
        // point.
        nameInput.requestFocus();
        adBanner = findViewById(R.id.customizer_ad_banner);

        ImageButton saveButton = findViewById(R.id.nameCollection);
        saveButton.setOnClickListener(this::saveName);

        View copyButton = findViewById(R.id.nameCopy);
        copyButton.setOnClickListener(this::copyName);

        setupRecycler();
    }

    private void saveName(View view) {
        // Only an exactly empty field is rejected, so a name of spaces alone is still saved; a
        // valid name is wrapped in a one-item list and passed to addNames.
        if (nameInput.getText().toString().equals("")) {
            Toast.makeText(view.getContext(), getString(R.string.enter_your_name), Toast.LENGTH_SHORT).show();
        } else {
            ArrayList<String> userName = new ArrayList<>();
            userName.add(nameInput.getText().toString());
            storage.addNames(view.getContext(), userName, "namesList");
        }
    }

    private void copyName(View view) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The field is copied as it stands, even when it is empty, with "meta" as the clip label.
        ClipData clip = ClipData.newPlainText("meta", nameInput.getText());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(view.getContext(), getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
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
                return true;
            case R.id.my_names:
                // Without premium the menu item opens the paywall with the source "favourites"
                // instead of the favourites screen.
                if (!PremiumUtils.isPremium()) {
                    PremiumUtils.openPaywall(this, "favourites");
                    // The fade animations replace the default transition to the paywall.
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                } else {
                    startActivity(new Intent(this, FavouritesActivity.class));
                }
                return true;
            case R.id.upgrade:
                PremiumUtils.openPaywall(this, "upgrade");
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                return true;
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
        MenuItem upgradeItem = menu.findItem(R.id.upgrade);
        // Hidden for premium users; this runs again after every onResume because the menu is
        // invalidated there.
        upgradeItem.setVisible(!PremiumUtils.isPremium());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PremiumUtils.isPremium()) {
            adBanner.setVisibility(View.GONE);
        } else {
            adBanner.setVisibility(View.VISIBLE);
            // Tapping the banner opens the paywall with the source "customizer".
            adBanner.setOnClickListener(this::showPaywall);
            PremiumUtils.loadBanner(this);
        }
        // Обновляем список с учётом текущего статуса
        adapter.updateNames(getSupportedNames());
        // Forces onPrepareOptionsMenu to run again so the Upgrade item follows the current premium
        // status.
        this.supportInvalidateOptionsMenu();
    }

    // Вставка символа в позицию курсора
    public void insertName(String text) {
        // The character goes in at the start of the selection and does not replace selected text;
        // with "abc" and the cursor after "a" (position 1), inserting "x" gives "axbc".
        int position = nameInput.getSelectionStart();
        nameInput.getText().insert(position, text);
    }

    // Показ пейволла по нажатию на баннер
    private void showPaywall(View view) {
        PremiumUtils.openPaywall(this, "customizer");
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    private void goBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PremiumHelper.B().d0(this);
    }
}
