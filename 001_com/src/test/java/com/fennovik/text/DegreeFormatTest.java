/*
 * Formats a decimal angle as degrees, minutes and seconds in three patterns with a given number of
 * fraction digits. It also parses text, returns null from `parseObject` for text that is not a
 * number, and throws from `format` for such text or any other object. The US locale is set before
 * each test and restored after it, so the decimal separator is '.'.
 */
package com.fennovik.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.ParsePosition;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Degrees truncate toward zero, the rest carries into minutes and seconds, and the fraction of the
 * last unit shown follows it.
 */
public class DegreeFormatTest {

	private Locale saved;

	@Before
	public void usLocale() {
		// The old default is kept so `@After` can put it back for the tests that follow.
		saved = Locale.getDefault();
		Locale.setDefault(Locale.US);
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(saved);
	}

	@Test
	public void eachStyleCarriesTheRestIntoTheNextUnit() {
		DegreeFormat f = new DegreeFormat();
		f.applyPattern(DegreeFormat.DD_MM_SS, 2);
		// 12.515625: 12 degrees, then 0.515625*60 = 30.9375 minutes gives 30', then 0.9375*60 =
		// 56.25 seconds gives 56" with .25 after the symbol.
		assertEquals("12\u00b0 30' 56\".25", f.format(12.515625));
		f.applyPattern(DegreeFormat.DD_MM, 2);
		// The minute remainder 30.9375 shown with 2 digits becomes 30'.94.
		assertEquals("12\u00b0 30'.94", f.format(12.515625));
		f.applyPattern(DegreeFormat.DD, 0);
		assertEquals("12\u00b0", f.format(12.515625));
		f.applyPattern(DegreeFormat.DD_MM_SS, 0);
		assertEquals("45\u00b0 0' 0\"", f.format(Integer.valueOf(45)));
	}

	@Test
	public void decimalDegreesGiveWholeMinutes() {
		DegreeFormat f = new DegreeFormat();
		f.applyPattern(DegreeFormat.DD_MM, 0);
		// 0.7*60 must give 42 whole minutes, even though 12.7 is not exact in binary.
		assertEquals("12\u00b0 42'", f.format(12.7));
		f.applyPattern(DegreeFormat.DD_MM_SS, 0);
		assertEquals("12\u00b0 42' 0\"", f.format(12.7));
	}

	@Test
	public void textIsParsedAndAnythingElseRefused() {
		DegreeFormat f = new DegreeFormat();
		f.applyPattern(DegreeFormat.DD_MM, 0);
		assertEquals("9\u00b0 45'", f.format("9.75"));
		ParsePosition pos = new ParsePosition(0);
		// `parseObject` returns the formatted text, and the index 4 shows that all of "9.75" was
		// consumed.
		assertEquals("9\u00b0 45'", f.parseObject("9.75", pos));
		assertEquals(4, pos.getIndex());
		assertEquals(null, f.parseObject("nord", new ParsePosition(0)));
		try {
			f.format("nord");
			fail("text that is no number formatted");
		} catch (IllegalArgumentException e) {
		}
		try {
			f.format(new Object());
			fail("object formatted");
		} catch (IllegalArgumentException e) {
		}
	}
}
