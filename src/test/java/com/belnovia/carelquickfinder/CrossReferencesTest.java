/*
 * Robolectric tests for the cross references tab. A brand row leads to its parts, a part leads to
 * the list of matching codes, and a code leads to a schema screen. That screen has two pictures:
 * one starts the keyboard screen and the other opens the wiring picture in a zoom screen. The
 * codes list mixes family header rows, shown with a leading "#", and code rows, so row positions
 * count both kinds.
 */
package com.belnovia.carelquickfinder;

import static org.junit.Assert.*;

import android.app.ListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CrossReferencesTest {

	/** From the Cross references tab, the codes of a brand's part. */
	static CodesListActivity codes(int brand, int part) {
		// Brand and part are zero-based row positions in their lists, and each call starts again
		// from the tab.
		Screens.tapRow(((ListActivity) Screens.startApp().manager.getActivity(" C")).getListView(), brand);
		Screens.tapRow(Screens.opened(ComponentsListActivity.class).getListView(), part);
		return Screens.opened(CodesListActivity.class);
	}

	@Test
	public void brandsAndTheirPartsLeadToTheMatchingCodesAndSchemas() {
		CodesListActivity codes = codes(0, 1);
		assertEquals("Coldtech - CT-250", Screens.text(codes, R.id.codes_list_header_title));
		// Headers sit at rows 0, 2 and 4, so row 3, tapped below, is the second code and not the
		// second family.
		assertEquals(Arrays.asList("# easy", "EZS3R230", "# ir33+", "IRPC4R230", "# MasterCella", "MC1PH230"), Screens.shown(codes.getListView()));
		Screens.tapRow(codes.getListView(), 3);
		CrossReferenceSchemaActivity schema = Screens.opened(CrossReferenceSchemaActivity.class);
		assertEquals("IRPC4R230", Screens.text(schema, R.id.schema_title));
		assertEquals("ir33+ 4 relays with clock, 230 V", Screens.text(schema, R.id.schema_description));
		assertEquals(R.drawable.kbd_ir33plus, Screens.picture(schema, R.id.image_display_button));
		assertEquals(R.drawable.scel_c534a042_r2, Screens.picture(schema, R.id.image_schema_button));
		schema.findViewById(R.id.image_display_button).performClick();
		// The keyboard screen is only checked through the intent that was started; it is never
		// built here.
		assertEquals(Ir33PlusTouchDisplayActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
		schema.findViewById(R.id.image_schema_button).performClick();
		assertEquals(R.drawable.scel_c534a042_r2, Screens.picture(Screens.opened(PhotoZoomActivity.class), R.id.zoomable_background));

		codes = codes(1, 1);
		assertEquals("Frostline - FL-40", Screens.text(codes, R.id.codes_list_header_title));
		// This part lists two families instead of three, yet row 3 is again its second code, under
		// the second header.
		assertEquals(Arrays.asList("# ir33+", "IRPC4R230", "# MasterCella", "MC3PH400"), Screens.shown(codes.getListView()));
		Screens.tapRow(codes.getListView(), 3);
		schema = Screens.opened(CrossReferenceSchemaActivity.class);
		assertEquals("MC3PH400", Screens.text(schema, R.id.schema_title));
		assertEquals(R.drawable.scel_62c534a038_r2, Screens.picture(schema, R.id.image_schema_button));
	}

	@Test
	public void familyHeadersOpenTheirFamily() {
		CodesListActivity codes = codes(2, 0);
		// activeFamily is set first to a value other than the expected one, so the assertion
		// proves the tap wrote it: header row 2 writes family 3.
		CarelCodesActivity.activeFamily = 0;
		Screens.tapRow(codes.getListView(), 2);
		Screens.opened(FamilyActivity.class);
		assertEquals(3, CarelCodesActivity.activeFamily);

		// The photo button of the codes screen then writes family 0, overwriting the 3 left by the
		// header tap.
		CarelCodesActivity.activeFamily = 3;
		codes.findViewById(R.id.btn_family_openphoto).performClick();
		Screens.opened(FamilyActivity.class);
		assertEquals(0, CarelCodesActivity.activeFamily);
	}
}
