/*
 * Drives the search form on the first tab, a FirstPageActivity, and checks the results screen it
 * opens. It checks the rows shown, grouped by family, for each of five search types, and the
 * keyboard's search action. It also checks the no-results dialog, that the soft keyboard hides,
 * and what tapping rows, headers and icons opens. search sets the spinner, then the text, then
 * presses the button. Each results screen is built by Screens.opened from the intent that the tap
 * started.
 */
package com.belnovia.carelquickfinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private static FirstPageActivity home() {
		return (FirstPageActivity) Screens.startApp().manager.getActivity(" A");
	}

	/**
	 * The spinner position is the search type minus one, so for this helper the type constants
	 * start at 1 and follow the spinner's order; type 3, for example, selects item 2.
	 */
	private static void search(FirstPageActivity home, int searchType, String words) {
		((Spinner) home.findViewById(R.id.search_type)).setSelection(searchType - 1);
		((EditText) home.findViewById(R.id.txt_searchcriteria)).setText(words);
		home.findViewById(R.id.btn_searchin).performClick();
	}

	@Test
	public void eachKindOfSearchListsItsRowsByFamily() {
		FirstPageActivity home = home();
		// Expected rows are given as Screens.shown reports them: "# name" for a family header,
		// then the codes under it. Matching ignores case, so "e1" finds E1, and "set point" finds
		// parameters St and, in some families, r1.
		Object[][] searches = {
				{ MainActivity.SEARCH_TYPE_PRODUCTS, "230", "# easy, EZC1R230, EZS3R230, # ir33, IR33C2R230, # ir33+, IRPC4R230, # MasterCella, MC1PH230" },
				{ MainActivity.SEARCH_TYPE_ALARMCODE, "e1", "# easy, E1, # ir33, E1, # ir33+, E1, # MasterCella, E1" },
				{ MainActivity.SEARCH_TYPE_ALARMDESC, "probe", "# easy, E0, E1, # ir33, E0, E1, # ir33+, E0, E1, # MasterCella, E0, E1" },
				{ MainActivity.SEARCH_TYPE_PARAMCODE, "st", "# easy, St, # ir33, St, # ir33+, St, # MasterCella, St" },
				{ MainActivity.SEARCH_TYPE_PARAMDESC, "set point", "# easy, St, # ir33, St, # ir33+, St, r1, # MasterCella, St, r1" } };
		for (Object[] s : searches) {
			search(home, (Integer) s[0], (String) s[1]);
			assertEquals(Arrays.asList(((String) s[2]).split(", ")), Screens.shown(Screens.opened(SearchResultsActivity.class).lsComposer));
		}
	}

	@Test
	public void keyboardSearchActionSearchesAndNothingFoundStaysHome() {
		FirstPageActivity home = home();
		EditText words = (EditText) home.findViewById(R.id.txt_searchcriteria);
		words.setText("IRPS5");
		// The search action on the field searches as the button does. The spinner keeps its
		// default type, which here finds the product code.
		words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(Arrays.asList("# ir33+", "IRPS5R115"), Screens.shown(Screens.opened(SearchResultsActivity.class).lsComposer));

		search(home, MainActivity.SEARCH_TYPE_ALARMDESC, "no such alarm");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.str_noresults), shadowOf(dialog).getMessage().toString());
		// A search with no hits shows str_noresults in a dialog and starts no screen.
		assertNull(Screens.nextStarted());
	}

	@Test
	public void tappingOutsideTheSearchFieldHidesTheKeyboard() {
		FirstPageActivity home = home();
		InputMethodManager keyboard = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
		home.findViewById(R.id.txt_searchcriteria).requestFocus();
		assertTrue(shadowOf(keyboard).isSoftInputVisible());

		long now = SystemClock.uptimeMillis();
		// A down event on another view, at its local point (5, 5), is enough to hide the keyboard
		// that focusing the field showed.
		home.findViewById(R.id.btn_searchin).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	@Test
	public void productRowOpensItsSchemaAndHeadersOpenTheFamily() {
		search(home(), MainActivity.SEARCH_TYPE_PRODUCTS, "IR33C2");
		SearchResultsActivity results = Screens.opened(SearchResultsActivity.class);
		// Row 0 is the family header and row 1 the product; the schema screen shows the product's
		// full code as its title.
		Screens.tapRow(results.lsComposer, 1);
		FamilySchemaActivity schema = Screens.opened(FamilySchemaActivity.class);
		assertEquals("IR33C2R230", Screens.text(schema, R.id.schema_title));

		// activeFamily is reset to 0 before each tap, so reading 1 afterwards shows that both the
		// header row and the photo button set it when they open FamilyActivity.
		CarelCodesActivity.activeFamily = 0;
		Screens.tapRow(results.lsComposer, 0);
		Screens.opened(FamilyActivity.class);
		assertEquals(1, CarelCodesActivity.activeFamily);

		CarelCodesActivity.activeFamily = 0;
		results.findViewById(R.id.btn_family_openphoto).performClick();
		Screens.opened(FamilyActivity.class);
		assertEquals(1, CarelCodesActivity.activeFamily);
	}

	@Test
	public void alarmRowsFoldAndParameterValuesOpen() {
		FirstPageActivity home = home();
		search(home, MainActivity.SEARCH_TYPE_ALARMCODE, "Etc");
		ListView alarms = Screens.opened(SearchResultsActivity.class).lsComposer;
		// A tap toggles the row's collapsable part. A fresh view for the same row shows it open
		// after the first tap and GONE after the second, so the state is kept outside the view.
		Screens.tapRow(alarms, 1);
		View details = alarms.getAdapter().getView(1, null, alarms).findViewById(R.id.collapsable);
		assertEquals(View.VISIBLE, details.getVisibility());
		assertEquals("Etc", ((TextView) details.findViewById(R.id.family_detail_alarm_cell_txtdisplay)).getText().toString());
		Screens.tapRow(alarms, 1);
		assertEquals(View.GONE, alarms.getAdapter().getView(1, null, alarms).findViewById(R.id.collapsable).getVisibility());

		search(home, MainActivity.SEARCH_TYPE_PARAMCODE, "tc");
		ListView params = Screens.opened(SearchResultsActivity.class).lsComposer;
		// Expanding a parameter row makes its icon usable, and the icon opens
		// ResultsParamDetailActivity showing the values text of the parameter found.
		Screens.tapRow(params, 1);
		params.getAdapter().getView(1, null, params).findViewById(R.id.family_detail_param_cell_icon).performClick();
		assertTrue(Screens.text(Screens.opened(ResultsParamDetailActivity.class), R.id.family_detail_param_cell_values).startsWith("y = year"));
	}
}
