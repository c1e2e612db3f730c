/*
 * Main screen of a name generator that turns the text in the input field into thirteen result
 * rows, each built as the selected prefix, then a transformed form of the input, then the selected
 * suffix. Typing, the three generate buttons and affix picks all end in a change or setText on
 * nameInput, so its TextWatcher is the one place that rebuilds every row and hides rows whose text
 * isValidName rejects. Each row has its own customize, favourite and copy buttons, wired by index.
 * onResume rebuilds the affix spinners for the current premium state and refreshes the menu, whose
 * items lead to premium, favourites and info screens.
 */
package com.bratator.namegenerator;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bratator.namegenerator.customizer.CustomizerActivity;
import com.bratator.namegenerator.favorites.FavouritesActivity;

import java.util.ArrayList;

import data.AffixLists;
import data.NameData;
import data.NameGenerator;
import data.NameStore;
import premium.PremiumUtils;

public class MainActivity extends AppCompatActivity {
	static {
		// Runs once when the class loads, before any instance inflates a layout, so AppCompat can
		// use vector drawables referenced from resources on older platform versions.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}
	
	/**
	 * These three helpers are created per activity instance; namesStorage is the store that
	 * saveName writes favourites through.
	 */
	private final NameGenerator nameGenerator = new NameGenerator();
	private final AffixLists affixLists = new AffixLists();
	private final NameStore namesStorage = new NameStore();
	
	/**
	 * Row N pairs with txtResultN, groupN and the Nth customize, favourite and copy buttons, so
	 * adding a row means extending every one of those lists.
	 */
	private TextView resultView1, resultView2, resultView3, resultView4, resultView5, resultView6, resultView7, resultView8, resultView9, resultView10, resultView11, resultView12, resultView13;
	private Button primaryGenerateButton, secondaryGenerateButton, tertiaryGenerateButton;
	private Spinner prefixSpinner, suffixSpinner;
	private EditText nameInput;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls below, which would otherwise find nothing.
		setContentView(R.layout.activity_main);
		
		// Toolbar
		Toolbar toolbar = findViewById(R.id.main_toolbar);
		// Once set, the toolbar acts as the support action bar, which is why the title goes
		// through getSupportActionBar.
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(getString(R.string.app_name));
			toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
		}
		
		nameInput = findViewById(R.id.nameInput);
		primaryGenerateButton = findViewById(R.id.generateA);
		secondaryGenerateButton = findViewById(R.id.generateB);
		tertiaryGenerateButton = findViewById(R.id.generateC);

		resultView1 = findViewById(R.id.txtResult1);
		resultView2 = findViewById(R.id.txtResult2);
		resultView3 = findViewById(R.id.txtResult3);
		resultView4 = findViewById(R.id.txtResult4);
		resultView5 = findViewById(R.id.txtResult5);
		resultView6 = findViewById(R.id.txtResult6);
		resultView7 = findViewById(R.id.txtResult7);
		resultView8 = findViewById(R.id.txtResult8);
		resultView9 = findViewById(R.id.txtResult9);
		resultView10 = findViewById(R.id.txtResult10);
		resultView11 = findViewById(R.id.txtResult11);
		resultView12 = findViewById(R.id.txtResult12);
		resultView13 = findViewById(R.id.txtResult13);
		
		// Each customize button opens the customizer with the current text of its matching row.
		findViewById(R.id.nameCustomizerButton1).setOnClickListener(this::customizeResult1);
		findViewById(R.id.nameCustomizerButton2).setOnClickListener(this::customizeResult2);
		findViewById(R.id.nameCustomizerButton3).setOnClickListener(this::customizeResult3);
		findViewById(R.id.nameCustomizerButton4).setOnClickListener(this::customizeResult4);
		findViewById(R.id.nameCustomizerButton5).setOnClickListener(this::customizeResult5);
		findViewById(R.id.nameCustomizerButton6).setOnClickListener(this::customizeResult6);
		findViewById(R.id.nameCustomizerButton7).setOnClickListener(this::customizeResult7);
		findViewById(R.id.nameCustomizerButton8).setOnClickListener(this::customizeResult8);
		findViewById(R.id.nameCustomizerButton9).setOnClickListener(this::customizeResult9);
		findViewById(R.id.nameCustomizerButton10).setOnClickListener(this::customizeResult10);
		findViewById(R.id.nameCustomizerButton11).setOnClickListener(this::customizeResult11);
		findViewById(R.id.nameCustomizerButton12).setOnClickListener(this::customizeResult12);
		findViewById(R.id.nameCustomizerButton13).setOnClickListener(this::customizeResult13);
		
		suffixSpinner = findViewById(R.id.suffixes);
		// Any affix selection, including the one a spinner reports after onResume sets its
		// adapter, re-runs the text watcher through triggerSynchronization so every row picks up
		// the new affix.
		suffixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				triggerSynchronization();
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {}
		});
		prefixSpinner = findViewById(R.id.prefixes);
		prefixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				triggerSynchronization();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {}
		});
		
		// Each favourite button stores the current text of its matching row.
		findViewById(R.id.favoriteButton1).setOnClickListener(this::saveResult1);
		findViewById(R.id.favoriteButton2).setOnClickListener(this::saveResult2);
		findViewById(R.id.favoriteButton3).setOnClickListener(this::saveResult3);
		findViewById(R.id.favoriteButton4).setOnClickListener(this::saveResult4);
		findViewById(R.id.favoriteButton5).setOnClickListener(this::saveResult5);
		findViewById(R.id.favoriteButton6).setOnClickListener(this::saveResult6);
		findViewById(R.id.favoriteButton7).setOnClickListener(this::saveResult7);
		findViewById(R.id.favoriteButton8).setOnClickListener(this::saveResult8);
		findViewById(R.id.favoriteButton9).setOnClickListener(this::saveResult9);
		findViewById(R.id.favoriteButton10).setOnClickListener(this::saveResult10);
		findViewById(R.id.favoriteButton11).setOnClickListener(this::saveResult11);
		findViewById(R.id.favoriteButton12).setOnClickListener(this::saveResult12);
		findViewById(R.id.favoriteButton13).setOnClickListener(this::saveResult13);
		
		// All three generate buttons write into nameInput and leave the row updates to the
		// watcher.
		primaryGenerateButton.setOnClickListener(this::onPrimaryGenerateClick);
		secondaryGenerateButton.setOnClickListener(this::onSecondaryGenerateClick);
		tertiaryGenerateButton.setOnClickListener(this::onTertiaryGenerateClick);
		
		// Each row gets its own listener instance, so each keeps its own toggle flag; one shared
		// instance would flip a single flag for all rows.
		resultView1.setOnClickListener(new ToggleSelectedListener());
		resultView2.setOnClickListener(new ToggleSelectedListener());
		resultView3.setOnClickListener(new ToggleSelectedListener());
		resultView4.setOnClickListener(new ToggleSelectedListener());
		resultView5.setOnClickListener(new ToggleSelectedListener());
		resultView6.setOnClickListener(new ToggleSelectedListener());
		resultView7.setOnClickListener(new ToggleSelectedListener());
		resultView8.setOnClickListener(new ToggleSelectedListener());
		resultView9.setOnClickListener(new ToggleSelectedListener());
		resultView10.setOnClickListener(new ToggleSelectedListener());
		resultView11.setOnClickListener(new ToggleSelectedListener());
		resultView12.setOnClickListener(new ToggleSelectedListener());
		resultView13.setOnClickListener(new ToggleSelectedListener());
		
		// Copy buttons copy the row text as displayed, affixes included.
		findViewById(R.id.copyButton1).setOnClickListener(this::copyResult1);
		findViewById(R.id.copyButton2).setOnClickListener(this::copyResult2);
		findViewById(R.id.copyButton3).setOnClickListener(this::copyResult3);
		findViewById(R.id.copyButton4).setOnClickListener(this::copyResult4);
		findViewById(R.id.copyButton5).setOnClickListener(this::copyResult5);
		findViewById(R.id.copyButton6).setOnClickListener(this::copyResult6);
		findViewById(R.id.copyButton7).setOnClickListener(this::copyResult7);
		findViewById(R.id.copyButton8).setOnClickListener(this::copyResult8);
		findViewById(R.id.copyButton9).setOnClickListener(this::copyResult9);
		findViewById(R.id.copyButton10).setOnClickListener(this::copyResult10);
		findViewById(R.id.copyButton11).setOnClickListener(this::copyResult11);
		findViewById(R.id.copyButton12).setOnClickListener(this::copyResult12);
		findViewById(R.id.copyButton13).setOnClickListener(this::copyResult13);

		// Only onTextChanged does work; it fires both for typing and for every setText on
		// nameInput.
		nameInput.addTextChangedListener(new TextWatcher() {
			@SuppressLint("SetTextI18n")
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Before onResume has set the adapters, or when a list is empty, getSelectedItem
				// is null and the affix counts as empty.
				String prefix = prefixSpinner.getSelectedItem() != null ? prefixSpinner.getSelectedItem().toString() : "";
				String suffix = suffixSpinner.getSelectedItem() != null ? suffixSpinner.getSelectedItem().toString() : "";
				
				// With prefix "Sir ", input "Bob" and no suffix, row 3 shows "Sir Bob"; visibility
				// is then judged on that combined text, affixes included, not on the bare input.
				resultView1.setText(prefix + NameData.variant1(s.toString()) + suffix);
				updateGroupVisibility(findViewById(R.id.group1), resultView1.getText().toString());
				
				resultView2.setText(prefix + NameData.variant2(s.toString()) + suffix);
				updateGroupVisibility(findViewById(R.id.group2), resultView2.getText().toString());
				
				// Row 3 is the only row that uses the input unchanged.
				resultView3.setText(prefix + s.toString() + suffix);
				updateGroupVisibility(findViewById(R.id.group3), resultView3.getText().toString());
				
				resultView4.setText(prefix + NameData.variant4(s.toString()) + suffix);
				updateGroupVisibility(findViewById(R.id.group4), resultView4.getText().toString());
				
				resultView5.setText(prefix + NameData.variant5(s.toString()) + suffix);
				updateGroupVisibility(findViewById(R.id.group5), resultView5.getText().toString());
				
				resultView6.setText(prefix + NameData.variant6(s.toString()) + suffix);
				updateGroupVisibility(findViewById(R.id.group6), resultView6.getText().toString());

				resultView7.setText(prefix + NameData.variant7(s.toString()) + suffix);
				updateGroupVisibility(findViewById(R.id.group7), resultView7.getText().toString());
				
				resultView8.setText(prefix + NameData.variant8(s.toString()) + suffix);
				updateGroupVisibility(findViewById(R.id.group8), resultView8.getText().toString());
				
				resultView9.setText(prefix + NameData.variant9(s.toString()) + suffix);
				updateGroupVisibility(findViewById(R.id.group9), resultView9.getText().toString());
				
				resultView10.setText(prefix + NameData.variant10(s.toString()) + suffix);
				updateGroupVisibility(findViewById(R.id.group10), resultView10.getText().toString());
				
				resultView11.setText(prefix + NameData.variant11(s.toString()) + suffix);
				updateGroupVisibility(findViewById(R.id.group11), resultView11.getText().toString());
				
				resultView12.setText(prefix + NameData.variant12(s.toString()) + suffix);
				updateGroupVisibility(findViewById(R.id.group12), resultView12.getText().toString());
				
				resultView13.setText(prefix + NameData.variant13(s.toString()) + suffix);
				updateGroupVisibility(findViewById(R.id.group13), resultView13.getText().toString());
			}
			
			@Override
			public void afterTextChanged(Editable editable) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		});
	}
	
	private void onPrimaryGenerateClick(View view) {
		// Installs the press-scaling touch listener on the button, then writes the generated name
		// to nameInput, whose watcher fills all thirteen rows.
		buttonEffect(primaryGenerateButton);
		String generatedName = nameGenerator.generatePrimary();
		nameInput.setText(generatedName);
	}
	
	private void onSecondaryGenerateClick(View view) {
		buttonEffect(secondaryGenerateButton);
		String generatedName = nameGenerator.generateSecondary();
		nameInput.setText(generatedName);
	}
	
	private void onTertiaryGenerateClick(View view) {
		buttonEffect(tertiaryGenerateButton);
		String generatedName = nameGenerator.generateTertiary();
		nameInput.setText(generatedName);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		// Each handled item returns true to mark the selection consumed; unmatched ids fall
		// through to super.
		if (id == R.id.action_upgrade) {
			// The second argument is a source tag for the paywall: "upgrade" here and "favourites"
			// for the gated favourites item.
			PremiumUtils.openPaywall(this, "upgrade");
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			return true;
		} else if (id == R.id.action_favorites) {
			// Favourites are premium-only; other users get the paywall instead of the list.
			if (!PremiumUtils.isPremium())  {
				PremiumUtils.openPaywall(this, "favourites");
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			} else {
				Intent intent = new Intent(this, FavouritesActivity.class);
				startActivity(intent);
			}
			
			return true;
		} else if (id == R.id.action_about) {
			PremiumUtils.openAbout(this);
			return true;
		}
		else if (id == R.id.action_feedback) {
			PremiumUtils.openFeedback(getSupportFragmentManager(), -1);
			return true;
		} 
		else if (id == R.id.action_terms) {
			PremiumUtils.openTerms(this);
			return true;
		} 
		else if (id == R.id.action_restore) {
			PremiumUtils.restorePurchases(this);
			return true;
		} 
		else if (id == R.id.action_privacy) {
			PremiumUtils.openPrivacyPolicy(this);
			return true;
		} 
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem upgradeItem = menu.findItem(R.id.action_upgrade);
		// Hides the upgrade item for premium users; the supportInvalidateOptionsMenu call in
		// onResume makes this run again, so the item follows a premium change made on another
		// screen.
		upgradeItem.setVisible(!PremiumUtils.isPremium());
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public void onBackPressed() {
		// When allowBackPress returns false, the press is consumed and the activity stays open.
		if (PremiumUtils.allowBackPress(this)) {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onResume() {
		// This also runs right after onCreate on first start, so the spinners first get their
		// adapters here, not in onCreate.
		super.onResume();
		
		// Spinner work
		boolean premium = PremiumUtils.isPremium();
		// Rebuilt on every resume because the affix lists depend on the premium flag, which can
		// change while another screen is in front.
		ArrayAdapter<String> prefixAdapter = new ArrayAdapter<>(this, R.layout.layout_spinner_item, affixLists.prefixes(premium));
		ArrayAdapter<String> suffixAdapter = new ArrayAdapter<>(this, R.layout.layout_spinner_item, affixLists.suffixes(premium));
		// The new adapters keep the affixes picked before the screen was left.
		Object prefix = prefixSpinner.getSelectedItem(), suffix = suffixSpinner.getSelectedItem();
		
		prefixSpinner.setAdapter(prefixAdapter);
		suffixSpinner.setAdapter(suffixAdapter);
		// getPosition gives -1 when the earlier pick is absent (null on first resume, or an affix
		// the current list no longer offers), and Math.max turns that into 0. Example: an affix at
		// index 5 in the premium list but missing from the free list gives -1, so index 0 is
		// selected.
		prefixSpinner.setSelection(Math.max(0, prefixAdapter.getPosition((String) prefix)));
		suffixSpinner.setSelection(Math.max(0, suffixAdapter.getPosition((String) suffix)));
		
		supportInvalidateOptionsMenu();
	}
	
	private void customizeResult1(View v) { openCustomizer(resultView1); }
	private void customizeResult2(View v) { openCustomizer(resultView2); }
	private void customizeResult3(View v) { openCustomizer(resultView3); }
	private void customizeResult4(View v) { openCustomizer(resultView4); }
	private void customizeResult5(View v) { openCustomizer(resultView5); }
	private void customizeResult6(View v) { openCustomizer(resultView6); }
	private void customizeResult7(View v) { openCustomizer(resultView7); }
	private void customizeResult8(View v) { openCustomizer(resultView8); }
	private void customizeResult9(View v) { openCustomizer(resultView9); }
	private void customizeResult10(View v) { openCustomizer(resultView10); }
	private void customizeResult11(View v) { openCustomizer(resultView11); }
	private void customizeResult12(View v) { openCustomizer(resultView12); }
	private void customizeResult13(View v) { openCustomizer(resultView13); }

	private void saveResult1(View v) { saveName(resultView1); }
	private void saveResult2(View v) { saveName(resultView2); }
	private void saveResult3(View v) { saveName(resultView3); }
	private void saveResult4(View v) { saveName(resultView4); }
	private void saveResult5(View v) { saveName(resultView5); }
	private void saveResult6(View v) { saveName(resultView6); }
	private void saveResult7(View v) { saveName(resultView7); }
	private void saveResult8(View v) { saveName(resultView8); }
	private void saveResult9(View v) { saveName(resultView9); }
	private void saveResult10(View v) { saveName(resultView10); }
	private void saveResult11(View v) { saveName(resultView11); }
	private void saveResult12(View v) { saveName(resultView12); }
	private void saveResult13(View v) { saveName(resultView13); }
	
	private void copyResult1(View v) { copyToClipboard(resultView1); }
	private void copyResult2(View v) { copyToClipboard(resultView2); }
	private void copyResult3(View v) { copyToClipboard(resultView3); }
	private void copyResult4(View v) { copyToClipboard(resultView4); }
	private void copyResult5(View v) { copyToClipboard(resultView5); }
	private void copyResult6(View v) { copyToClipboard(resultView6); }
	private void copyResult7(View v) { copyToClipboard(resultView7); }
	private void copyResult8(View v) { copyToClipboard(resultView8); }
	private void copyResult9(View v) { copyToClipboard(resultView9); }
	private void copyResult10(View v) { copyToClipboard(resultView10); }
	private void copyResult11(View v) { copyToClipboard(resultView11); }
	private void copyResult12(View v) { copyToClipboard(resultView12); }
	private void copyResult13(View v) { copyToClipboard(resultView13); }
	
	// Re-setting the same text refreshes all results with the new prefix/suffix
	private void triggerSynchronization() {
		// Writing back the text already there leaves the name unchanged, so only the affixes
		// around it can differ in the rebuilt rows.
		String nameText = nameInput.getText().toString();
		nameInput.setText(nameText);
	}
	
	/**
	 * Failing rows become GONE, taking no space, rather than INVISIBLE. A null group only skips
	 * the visibility change; the row text is still set.
	 */
	private void updateGroupVisibility(ViewGroup groupView, String nameText) {
		boolean isValidName = NameStore.isValidName(nameText);
		if (groupView != null) {
			groupView.setVisibility(isValidName ? View.VISIBLE : View.GONE);
		}
	}
	
	// Toggles the selected state of the clicked view
	private static class ToggleSelectedListener implements View.OnClickListener {
		/**
		 * Starts false, so the first tap selects the row and the second clears it; the flag lives
		 * here and is not read back from the view.
		 */
		private boolean isSelected = false;
		@Override
		public void onClick(View v) {
			isSelected = !isSelected;
			v.setSelected(isSelected);
		}
	}
	
	// Static helper methods
	@SuppressLint("ClickableViewAccessibility")
	public static void buttonEffect(View button){
		// The lambda captures button as the view to scale, and each call replaces any earlier
		// touch listener on that button.
		button.setOnTouchListener((v, event) -> scaleOnTouch(button, v, event));
	}
	
	/**
	 * Returning false leaves the event unconsumed, so the view still handles it and its click
	 * listener fires; ACTION_MOVE and other actions leave the scale unchanged.
	 */
	private static boolean scaleOnTouch(View targetButton, View v, MotionEvent event){
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// Shrinks the button by 3% while pressed. ACTION_UP or ACTION_CANCEL restores it to 1.
				targetButton.setScaleX(0.97f);
				targetButton.setScaleY(0.97f);
				v.invalidate();
				break;
			}
			// Cancel is handled like up, so a press that slides off or is taken by a parent does
			// not leave the button shrunk.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				targetButton.setScaleX(1f);
				targetButton.setScaleY(1f);
				v.invalidate();
				break;
			}
		}
		return false;
	}
	
	private void copyToClipboard(TextView textView) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// "meta" is only the clip's label; the copied text is the row's displayed text.
		ClipData clip = ClipData.newPlainText("meta", textView.getText());
		clipboard.setPrimaryClip(clip);

		// The clip is set first, so onNameCopied and the toast run only after the text is on the
		// clipboard.
		PremiumUtils.onNameCopied(this);
		Toast.makeText(this, getString(R.string.message_result_copied), Toast.LENGTH_SHORT).show();
	}
	
	private void openCustomizer(TextView textView) {
		Intent i = new Intent();
		i.setClass(this, CustomizerActivity.class);
		// The customizer receives the row text under the key "my name"; both sides must use the
		// same key.
		i.putExtra("my name", textView.getText().toString());
		startActivity(i);
	}
	
	private void saveName(TextView textView) {
		// An empty input shows a message and stores nothing. The check reads nameInput, not the
		// row, so with any input present the row is saved as displayed, affixes included.
		if (nameInput.getText().toString().equals("")) {
			Toast.makeText(this, getString(R.string.message_i_cant_load), Toast.LENGTH_SHORT).show();
		} else {
			ArrayList<String> favToSave = new ArrayList<>();
			// Adds a one-element list holding just this result to the names under the "namesList" key.
			favToSave.add(textView.getText().toString());
			namesStorage.addNames(this, favToSave, "namesList");
		}
	}
}
