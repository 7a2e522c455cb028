/*
 * Unit checks of shared utility rules on the Robolectric runner: RegUtils nickname and regex
 * matching, FormateUtils currency, date and count formatting, and TextViewUtils span placement.
 */
package com.calrenor.norsatia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	/** Nicknames: letters, digits and Han only, 4 to 10 GBK bytes (2 to 5 Han). */
	@Test
	public void nameRule() {
		assertTrue(RegUtils.checkName("张三"));
		assertTrue(RegUtils.checkName("abcd"));
		// Five Han are ten GBK bytes, the upper bound; the single Han below is two bytes and falls
		// under the four-byte minimum.
		assertTrue(RegUtils.checkName("五个汉字哦"));
		assertFalse(RegUtils.checkName("张"));
		assertFalse(RegUtils.checkName("六个汉字太长"));
		assertFalse(RegUtils.checkName("张_三"));
		assertFalse(RegUtils.checkName(""));
		assertTrue(RegUtils.isMatch("123456", "^\\d{6}$"));
		// isMatch answers false for null input instead of throwing.
		assertFalse(RegUtils.isMatch(null, "^\\d{6}$"));
	}

	@Test
	public void moneyAndDateFormats() {
		FormateUtils f = FormateUtils.getInstance();
		// 1234567.8 rounds to 1234568 and is grouped in threes.
		assertEquals("1,234,568", f.formateNumberToCurrency(1234567.8));
		assertEquals("2015年03月09日", f.formateDateToLocale(new GregorianCalendar(2015, Calendar.MARCH, 9).getTime()));
		assertEquals("9999", f.formatAddMoney(9999, 2));
		// With 2: 9999 passes through unchanged, while 123456 becomes its first two digits
		// followed by a plus sign.
		assertEquals("12+", f.formatAddMoney(123456, 2));
	}

	/** Two counts with units: the first and the second count are styled, the unit between them is not. */
	@Test
	public void secondCountIsStyledWhereItStands() {
		SpannableString s = TextViewUtils.setTextView("2", "套", "2", "套", Color.RED, 18);
		// In "2套2套" index 1 is the first unit, which carries no StyleSpan, and index 2 is the
		// second count, which carries one.
		assertEquals(0, s.getSpans(1, 2, StyleSpan.class).length);
		assertEquals(1, s.getSpans(2, 3, StyleSpan.class).length);
	}
}
