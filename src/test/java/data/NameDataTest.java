/*
 * Checks NameData's style functions on mixed input: the hyphen, space, accented letter and
 * punctuation stay unchanged in every expected result, and variant2 leaves the digit as it was.
 */
package data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NameDataTest {
	@Test
	public void stylesChangeLatinLettersAndTheirOwnDigitsOnly() {
		assertEquals("\uD835\uDC00\uD835\uDC33-\uD835\uDFD7 é!", NameData.variant1("Az-9 é!"));
		assertEquals("\uD835\uDC68\uD835\uDC9B-9 é!", NameData.variant2("Az-9 é!"));
		assertEquals("ⓐ9", NameData.variant10("a9"));
		assertEquals("Ａｚ９", NameData.variant11("Az9"));
		assertEquals("a\u0336 9\u0336é", NameData.variant12("a 9é"));
	}
}
