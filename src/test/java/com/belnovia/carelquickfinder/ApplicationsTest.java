/*
 * Robolectric tests that walk the applications tab end to end. Each of the four rows is tapped,
 * and the test checks the detail screen's title, its description screen, and its list of wiring
 * schemas. Each schema's controller button is then followed to the family page it opens. NAME,
 * SCHEMA and FAMILY are indexed in parallel, first by row and then by schema position, so a
 * schema's index also picks the family title expected after its button is clicked.
 */
package com.belnovia.carelquickfinder;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.ListActivity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationsTest {

	private static final String[] NAME = { "Cold rooms", "Refrigerated cabinets", "Refrigerated counters", "Bottle coolers" };
	private static final int[][] SCHEMA = {
			{ R.drawable.schema_cellafrigorifera_easy, R.drawable.schema_cellafrigorifera_ir33, R.drawable.schema_cellafrigorifera_mastercella },
			{ R.drawable.schema_armadirefrigerati_easy, R.drawable.schema_armadirefrigerati_ir33 },
			{ R.drawable.schema_banchirefrigerati_easy, R.drawable.schema_banchirefrigerati_ir33 },
			{ R.drawable.schema_bottlecooler_easy, R.drawable.schema_bottlecooler_ir33 } };
	private static final String[] FAMILY = { "easy", "ir33", "MasterCella" };

	@Test
	public void eachApplicationLeadsToItsControllersDescriptionAndSchemas() {
		for (int a = 0; a < 4; a++) {
			// Tapping row a stores a in ApplicationsListActivity.activeApplication before the
			// detail screen starts, so the detail must show NAME[a].
			Screens.tapRow(((ListActivity) Screens.startApp().manager.getActivity(" D")).getListView(), a);
			ApplicationDetailActivity detail = Screens.opened(ApplicationDetailActivity.class);
			assertEquals(NAME[a], Screens.text(detail, R.id.appl_detail_header_title));
			detail.findViewById(R.id.appl_btn_description).performClick();
			assertTrue(Screens.text(Screens.opened(ApplicationDescrActivity.class), R.id.application_description_text).startsWith(NAME[a] + ":"));

			// The detail list has one row per schema: three for the first application and two for
			// each of the others.
			assertEquals(SCHEMA[a].length, detail.getListView().getCount());
			for (int c = 0; c < SCHEMA[a].length; c++) {
				Screens.tapRow(detail.getListView(), c);
				ApplicationSchemaActivity schema = Screens.opened(ApplicationSchemaActivity.class);
				assertEquals(SCHEMA[a][c], Screens.picture(schema, R.id.zoomable_background));
				// the blinking marker rings the controller's button
				View marker = schema.findViewById(R.id.btn_blinking), button = schema.findViewById(R.id.btn_controller);
				// The inequalities are strict, so the marker must enclose the button with a margin
				// on all four sides; edges that merely touch fail.
				assertTrue(marker.getLeft() < button.getLeft() && button.getRight() < marker.getRight());
				assertTrue(marker.getTop() < button.getTop() && button.getBottom() < marker.getBottom());

				button.performClick();
				assertEquals(FAMILY[c], Screens.text(Screens.opened(FamilyActivity.class), R.id.family_detail_header_title));
			}
		}
	}

	@Test
	public void brandsListAndComponentSheetOpen() {
		// Each screen is taken through its full lifecycle by setup(), and its content frame must
		// then hold exactly one inflated root view.
		for (Class<? extends Activity> screen : new Class[] { BrandsListActivity.class, ComponentSheetActivity.class })
			assertEquals(1, ((ViewGroup) Robolectric.buildActivity(screen).setup().get().findViewById(android.R.id.content)).getChildCount());
	}
}
