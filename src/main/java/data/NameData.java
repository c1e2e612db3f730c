/*
 * Holds the symbol palettes and static styles that swap plain Latin letters and digits for other
 * Unicode characters. Each variant is a one-line call into one of two helpers: shift offsets each
 * letter or digit to a new code point, and mark appends a combining character. Both are pure
 * functions of their input, so rows can be rebuilt whenever the text changes.
 */
package data;

/**
 * The styles of the main screen's result rows, and the symbols of the customizer's grid.
 */
public class NameData {
	public static final String[] freeNames = {
			"★", "☆", "♛", "♚", "♥", "♡", "✿", "❀", "☯", "☮", "✞", "☠", "♪", "♫", "✓", "✗", "⚡", "☀",
			"☁", "☂", "❄", "☾", "✦", "✧", "⚔", "♠", "♣", "♦", "∞", "ツ", "『", "』", "【", "】", "•", "~"};
	public static final String[] premiumNames = {"☬", "✪", "✯", "❖", "♤", "♧", "☘", "⚜", "♔", "♕"};

	// Mathematical bold, with bold digits.
	public static String variant1(String text) { return shift(text, 0x1D400, 0x1D41A, 0x1D7CE); }
	// Mathematical bold italic.
	public static String variant2(String text) { return shift(text, 0x1D468, 0x1D482, 0); }
	// Mathematical bold script.
	public static String variant4(String text) { return shift(text, 0x1D4D0, 0x1D4EA, 0); }
	// Mathematical bold fraktur.
	public static String variant5(String text) { return shift(text, 0x1D56C, 0x1D586, 0); }
	// Sans-serif, with sans-serif digits.
	public static String variant6(String text) { return shift(text, 0x1D5A0, 0x1D5BA, 0x1D7E2); }
	// Sans-serif bold, with sans-serif bold digits.
	public static String variant7(String text) { return shift(text, 0x1D5D4, 0x1D5EE, 0x1D7EC); }
	// Sans-serif italic.
	public static String variant8(String text) { return shift(text, 0x1D608, 0x1D622, 0); }
	// Monospace, with monospace digits.
	public static String variant9(String text) { return shift(text, 0x1D670, 0x1D68A, 0x1D7F6); }
	// Circled letters.
	public static String variant10(String text) { return shift(text, 0x24B6, 0x24D0, 0); }
	// Fullwidth letters and digits.
	public static String variant11(String text) { return shift(text, 0xFF21, 0xFF41, 0xFF10); }
	// Combining long stroke overlay: struck through.
	public static String variant12(String text) { return mark(text, '\u0336'); }
	// Combining low line: underlined.
	public static String variant13(String text) { return mark(text, '\u0332'); }

	// Moves A-Z, a-z and 0-9 by code point to the blocks that start at upper, lower and digit
	// (0 leaves digits as they are); every other character stays.
	private static String shift(String text, int upper, int lower, int digit) {
		// Code points above 0xFFFF are appended as surrogate pairs. For example, variant1("Ab1")
		// yields 0x1D400, 0x1D41B and 0x1D7CF: three code points but six chars.
		StringBuilder styled = new StringBuilder();
		// Iterates chars, not code points, so each half of a surrogate pair already in the input
		// falls to the last branch and is copied unchanged.
		for (char c : text.toCharArray()) {
			if (c >= 'A' && c <= 'Z') styled.appendCodePoint(upper + c - 'A');
			else if (c >= 'a' && c <= 'z') styled.appendCodePoint(lower + c - 'a');
			else if (c >= '0' && c <= '9' && digit != 0) styled.appendCodePoint(digit + c - '0');
			else styled.append(c);
		}
		return styled.toString();
	}

	// Puts the combining mark after each Latin letter and digit.
	private static String mark(String text, char mark) {
		// In the replacement, $1 is the matched character and the mark follows it, so "Al" becomes
		// four chars. This works because neither mark is $ or a backslash, which replaceAll treats
		// specially.
		return text.replaceAll("([A-Za-z0-9])", "$1" + mark);
	}
}
