/*
 * Builds the spinner choices as fresh lists: always the free entries, then the premium ones
 * appended when premium is true. Symbol prefixes carry a trailing space and suffixes a leading
 * one, so they join straight onto the name.
 */
package data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The entries of the main screen's prefix and suffix spinners; the first, empty one adds no affix.
 */
public class AffixLists {
	private static final String[] PREFIXES = {"", "★ ", "♛ ", "꧁ ", "『", "【"};
	private static final String[] PREMIUM_PREFIXES = {"☬ ", "✪ ", "⚜ ", "♔ "};
	private static final String[] SUFFIXES = {"", " ★", " ♛", " ꧂", "』", "】"};
	private static final String[] PREMIUM_SUFFIXES = {" ☬", " ✪", " ⚜", " ♔"};

	public List<String> prefixes(boolean premium) { return entries(PREFIXES, PREMIUM_PREFIXES, premium); }

	public List<String> suffixes(boolean premium) { return entries(SUFFIXES, PREMIUM_SUFFIXES, premium); }

	private static List<String> entries(String[] free, String[] more, boolean premium) {
		// A new ArrayList is needed because Arrays.asList is fixed-size and backed by the array:
		// addAll on it would throw, and edits would reach the constants.
		List<String> entries = new ArrayList<>(Arrays.asList(free));
		if (premium) entries.addAll(Arrays.asList(more));
		return entries;
	}
}
