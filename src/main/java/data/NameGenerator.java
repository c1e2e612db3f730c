/*
 * Joins randomly chosen syllables from a fixed table, with repeats allowed, and uppercases the
 * first letter; the public methods differ only in syllable count.
 */
package data;

import java.util.Random;

/**
 * Makes random names of two, three or four syllables for the main screen's generate buttons.
 */
public class NameGenerator {
	private static final String[] SYLLABLES = {
			"ka", "lo", "mi", "ra", "zen", "tor", "bel", "qui", "dar", "ny", "sha", "vel", "ix", "or", "lu", "fen"};
	private final Random random = new Random();

	public String generatePrimary() { return generate(2); }

	public String generateSecondary() { return generate(3); }

	public String generateTertiary() { return generate(4); }

	private String generate(int syllables) {
		StringBuilder name = new StringBuilder();
		for (int i = 0; i < syllables; i++) {
			name.append(SYLLABLES[random.nextInt(SYLLABLES.length)]);
		}
		// Every caller asks for at least 2 syllables, so charAt(0) exists; for example "ka" then
		// "zen" gives "Kazen".
		name.setCharAt(0, Character.toUpperCase(name.charAt(0)));
		return name.toString();
	}
}
