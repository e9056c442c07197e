/*
 * Robolectric tests of MainActivity's static data calls after start-up. Each search kind returns a
 * row count and fills the list for that kind. Text lookups with an unknown id give an empty
 * string, and a language with no database of its own falls back to the English one. Display icons
 * are chosen from both the family name and the icon key.
 */
package com.belnovia.carelquickfinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

	@Test
	public void searchesFillOneListAFamilyAndMasterCellaReadsTheIr33PlusRows() {
		Screens.startApp();
		// The returned count and the size of alarmList agree at 4 result groups, and the family
		// name is read from the first row of the fourth group.
		assertEquals(4, MainActivity.searchByCriteria(MainActivity.SEARCH_TYPE_ALARMCODE, "E1"));
		assertEquals(4, MainActivity.alarmList.size());
		assertEquals("ir33+", MainActivity.alarmList.get(3).get(0).Family);
		assertEquals(6, MainActivity.searchByCriteria(MainActivity.SEARCH_TYPE_PARAMDESC, "set point"));
		assertTrue(MainActivity.paramList.get(0).get(0).GruppoParametri.length() > 0);
		// an unknown kind searches the products, and % matches any code
		assertEquals(8, MainActivity.searchByCriteria(0, "%"));
		assertEquals("EZC1R230", MainActivity.crossList.get(0).get(0).codCarel);
	}

	@Test
	public void textsOfUnknownIdsAreEmptyAndUnknownLanguagesReadEnglish() {
		Screens.startApp();
		assertEquals("", MainActivity.getTranslatedString(999));
		assertEquals("", MainActivity.getKeyboardDescription(20));

		// "xx" has no database of its own, so setDefaultLanguage points DATABASE_FULL_PATH at the
		// English file, and text 3 comes back in English.
		MainActivity.currentLanguage = "xx";
		MainActivity.setDefaultLanguage();
		assertTrue(MainActivity.DATABASE_FULL_PATH.endsWith("quickfinder_eng.sqlite3"));
		assertEquals("Alarms", MainActivity.getTranslatedString(3));
	}

	@Test
	public void displayIconsFollowFamilyAndIcon() {
		Context context = Screens.startApp();
		// The same icon key gives a picture from another family's set, and a key with no picture
		// for that family, or a null key, gives null.
		assertEquals(R.drawable.ir33plus_icon_defrost,
				shadowOf(MainActivity.getDisplayIcon(context, "mastercella", "param-sbrinamento", 0)).getCreatedFromResId());
		assertEquals(R.drawable.easy_icon_alarm, shadowOf(MainActivity.getDisplayIcon(context, "easy", "param-allarme", 1)).getCreatedFromResId());
		assertNull(MainActivity.getDisplayIcon(context, "easy", "param-sonda", 0));
		assertNull(MainActivity.getDisplayIcon(context, "ir33", null, 0));
	}
}
