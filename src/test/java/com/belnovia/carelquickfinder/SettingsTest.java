/*
 * Checks the settings and info screens reached from the home tab's buttons. Choosing a language
 * saves it, finishes both screens and restarts MainActivity with that language's database and
 * locale. A later plain start keeps that language. The info screen shows the version, and its help
 * button starts an email intent.
 */
package com.belnovia.carelquickfinder;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Picks the language at that row of the settings list and starts the app again as it asks. */
	private static MainActivity chooseLanguage(MainActivity main, int row) {
		main.manager.getActivity(" A").findViewById(R.id.btn_settings_home).performClick();
		SettingsActivity settings = Screens.opened(SettingsActivity.class);
		Screens.tapRow(settings.getListView(), row);
		// Both the settings screen and the main screen must be finishing. The restart intent is
		// then built into a new MainActivity, as the system would do.
		assertTrue(settings.isFinishing());
		assertTrue(main.isFinishing());
		Intent restart = Screens.nextStarted();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, restart).setup().get();
	}

	@Test
	public void aChosenLanguageReopensTheAppOnItsDatabaseAndStays() {
		MainActivity main = chooseLanguage(Screens.startApp(), 1);
		// Row 1 gives English: the code saved under "lang" in the "default" preferences, the
		// database file and the locale all follow it.
		assertEquals("en", main.getSharedPreferences("default", 0).getString("lang", null));
		assertTrue(MainActivity.DATABASE_FULL_PATH.endsWith("quickfinder_eng.sqlite3"));
		assertEquals("en", main.getResources().getConfiguration().locale.getLanguage());

		// Row 4 gives German. A plain start afterwards, with no restart intent, reads the saved
		// choice back, as currentLanguage and the open German database show.
		chooseLanguage(main, 4);
		assertTrue(MainActivity.DATABASE_FULL_PATH.endsWith("quickfinder_ger.sqlite3"));
		Screens.startApp();
		assertEquals("de", MainActivity.currentLanguage);
		assertTrue(MainActivity.DATABASE_FULL_PATH.endsWith("quickfinder_ger.sqlite3"));
		assertTrue(MainActivity.db.isOpen());
	}

	@Test
	public void infoShowsTheVersionAndWritesToTheHelpAddress() {
		Screens.startApp().manager.getActivity(" A").findViewById(R.id.btn_infocredits_home).performClick();
		InfoCreditsActivity info = Screens.opened(InfoCreditsActivity.class);
		assertEquals("Version 1.0", ((TextView) info.findViewById(R.id.application_version_textview)).getText().toString());

		info.findViewById(R.id.btn_help_sendemail).performClick();
		// The help button starts an intent whose EXTRA_INTENT is a SENDTO with a mailto address as
		// its data.
		Intent email = Screens.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto:quickfinder@acme.example", email.getDataString());
	}
}
