/*
 * Keeps each name list as a JSON array string under its own key in one private preferences file.
 * addNames reads the stored list, appends to it and writes the whole list back, so order and
 * duplicates are kept.
 */
package data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import logging.ErrorLogger;

/**
 * The saved names, each list kept as a JSON array in the app's SharedPreferences.
 */
public class NameStore {
	private static final String PREFERENCES = "names";

	public void saveNames(Context context, ArrayList<String> names, String key) {
		// apply updates the in-memory preferences at once and writes to disk later, so a load
		// straight afterwards already sees the new list.
		preferences(context).edit().putString(key, new JSONArray(names).toString()).apply();
	}

	public void addNames(Context context, ArrayList<String> names, String key) {
		ArrayList<String> stored = load(context, key);
		stored.addAll(names);
		saveNames(context, stored, key);
	}

	// Every caller saves under "namesList".
	public ArrayList<String> loadNames(Context context) {
		return load(context, "namesList");
	}

	// A shown text is a valid name when it is not blank and holds at most 40 code points.
	public static boolean isValidName(String text) {
		// Counts code points rather than chars, so styled letters stored as surrogate pairs count
		// once each.
		return !text.trim().isEmpty() && text.codePointCount(0, text.length()) <= 40;
	}

	private ArrayList<String> load(Context context, String key) {
		ArrayList<String> names = new ArrayList<>();
		try {
			// A missing key reads as an empty array. On a JSONException the exception is logged
			// and the names read so far come back, so the result is never null.
			JSONArray stored = new JSONArray(preferences(context).getString(key, "[]"));
			for (int i = 0; i < stored.length(); i++) {
				names.add(stored.getString(i));
			}
		} catch (JSONException exception) {
			ErrorLogger.log(exception);
		}
		return names;
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
