/*
 * Robolectric tests of the family pages reached from the codes tab. The arrays at the top are
 * indexed by family row, 0 to 3, and hold each family's expected title, alarm group titles, code
 * list, keyboard activity and photo. The tests tap the five rows of a family page in order and
 * open the expandable alarm and parameter lists. They also follow a parameter to its values page
 * and a code to its schema, and check that the parameter header follows the group scrolled to the
 * top.
 */
package com.belnovia.carelquickfinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

	private static final String[] FAMILY = { "easy", "ir33", "ir33+", "MasterCella" };
	/**
	 * Each entry is the family's alarm group titles joined by single spaces in list order, the
	 * same form groups() builds.
	 */
	private static final String[] ALARMS = { "E0 E1 HI", "E0 E1 IA HA", "E0 E1 Ed1 Etc HF LO", "E0 E1 Ed1 Etc HF LO" };
	private static final String[] CODES = { "EZC1R230 EZS3R230", "IR33C2R230 IR33M4R115", "IRPC4R230 IRPS5R115", "MC1PH230 MC3PH400" };
	private static final Class<?>[] KEYBOARD = { EasyTouchDisplayActivity.class, Ir33TouchDisplayActivity.class,
			Ir33PlusTouchDisplayActivity.class, MasterCellaTouchDisplayActivity.class };
	private static final int[] PHOTO = { R.drawable.easy_family, R.drawable.ir33_family, R.drawable.ir33plus_family, R.drawable.mastercella_family };

	/** Opens a family from the Codes tab. */
	static FamilyActivity family(int row) {
		Screens.tapRow(((ListActivity) Screens.startApp().manager.getActivity(" B")).getListView(), row);
		return Screens.opened(FamilyActivity.class);
	}

	/**
	 * Builds every group row straight from the adapter with no recycled view, so every group is
	 * read whether or not it is on screen. titleId picks the text view, which differs between
	 * alarm rows and parameter rows.
	 */
	private static String groups(ExpandableListView list, int titleId) {
		StringBuilder codes = new StringBuilder();
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++)
			codes.append(i > 0 ? " " : "").append(((TextView) list.getExpandableListAdapter().getGroupView(i, false, null, list)
					.findViewById(titleId)).getText());
		return codes.toString();
	}

	@Test
	public void everyRowOfEachFamilyReachesItsScreenWithItsData() {
		for (int f = 0; f < 4; f++) {
			FamilyActivity family = family(f);
			assertEquals(FAMILY[f], Screens.text(family, R.id.family_detail_header_title));
			ListView rows = family.getListView();

			// Rows 0 to 2 open screens of the app, so those are checked as opened screens. Rows 3
			// and 4 only start intents, so those are checked through the next started intent.
			Screens.tapRow(rows, 0);
			FamilyAlarmsActivity alarms = Screens.opened(FamilyAlarmsActivity.class);
			assertEquals(ALARMS[f], groups(alarms.getExpandableListView(), R.id.family_detail_alarm_cell_title));

			Screens.tapRow(rows, 1);
			FamilyParamsActivity params = Screens.opened(FamilyParamsActivity.class);
			ExpandableListView paramList = params.getExpandableListView();
			assertEquals("Probes", ((TextView) paramList.getExpandableListAdapter().getGroupView(0, false, null, paramList)
					.findViewById(R.id.family_groupheader_param_cell_title)).getText().toString());

			Screens.tapRow(rows, 2);
			FamilyCodesActivity codes = Screens.opened(FamilyCodesActivity.class);
			assertEquals("Codes " + FAMILY[f], Screens.text(codes, R.id.codes_header_title));
			assertEquals(CODES[f], String.join(" ", codes.codesList));

			Screens.tapRow(rows, 3);
			assertEquals(KEYBOARD[f].getName(), Screens.nextStarted().getComponent().getClassName());

			Screens.tapRow(rows, 4);
			Intent page = Screens.nextStarted();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			// Only a path fragment of the web address is checked, and the same fragment is
			// expected for every family.
			assertTrue(page.getDataString().contains("/ita/catalogo/"));

			family.findViewById(R.id.family_btn_description).performClick();
			assertTrue(Screens.text(Screens.opened(FamilyDescrActivity.class), R.id.family_description_text).startsWith(FAMILY[f] + ":"));

			family.findViewById(R.id.btn_family_openphoto).performClick();
			assertEquals(PHOTO[f], Screens.picture(Screens.opened(PhotoZoomActivity.class), R.id.zoomable_background));
		}
	}

	/**
	 * Clicks a group header the way a user would: the packed group position is turned into its
	 * flat row, and the list's own click handling then expands or collapses that group.
	 */
	private static void tapGroup(ExpandableListView list, int group) {
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
	}

	@Test
	public void alarmsOpenOneAtATimeIntoTheirDetails() {
		Screens.tapRow(family(1).getListView(), 0);
		ExpandableListView list = Screens.opened(FamilyAlarmsActivity.class).getExpandableListView();
		// Opening group 1 must close group 0, and a second tap on group 1 closes it again, so at
		// most one alarm is open at a time.
		tapGroup(list, 0);
		tapGroup(list, 1);
		assertFalse(list.isGroupExpanded(0));
		assertTrue(list.isGroupExpanded(1));
		// Child 0 of group 1 is the detail row of the second alarm, built through the adapter just
		// as groups() does.
		View details = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
		assertEquals("E1", ((TextView) details.findViewById(R.id.family_detail_alarm_cell_txtdisplay)).getText().toString());
		assertEquals("OFF", ((TextView) details.findViewById(R.id.family_detail_alarm_cell_txtbuzzer)).getText().toString());
		assertEquals("automatic", ((TextView) details.findViewById(R.id.family_detail_alarm_cell_txtrearm)).getText().toString());
		assertEquals(R.drawable.ir33_icon_malfunction,
				shadowOf(((ImageView) details.findViewById(R.id.family_detail_alarm_cell_icon)).getDrawable()).getCreatedFromResId());
		tapGroup(list, 1);
		assertFalse(list.isGroupExpanded(1));
	}

	@Test
	public void parametersOpenIntoTheirRangesAndValues() {
		Screens.tapRow(family(0).getListView(), 1);
		FamilyParamsActivity params = Screens.opened(FamilyParamsActivity.class);
		ExpandableListView list = params.getExpandableListView();
		// The child of group 7 has a visible icon that opens a values page, while the child of
		// group 8 hides its icon, as the GONE check below shows.
		tapGroup(list, 7);
		View d0 = list.getExpandableListAdapter().getChildView(7, 0, true, null, list);
		String[] shown = { "0", "4", "0", "flag", "C" };
		int[] ids = { R.id.family_detail_param_cell_txtminval, R.id.family_detail_param_cell_txtmaxval, R.id.family_detail_param_cell_txtdefault,
				R.id.family_detail_param_cell_txtunittype, R.id.family_detail_param_cell_txtparkind };
		for (int i = 0; i < ids.length; i++)
			assertEquals(shown[i], ((TextView) d0.findViewById(ids[i])).getText().toString());
		d0.findViewById(R.id.family_detail_param_cell_icon).performClick();
		assertTrue(Screens.text(Screens.opened(FamilyParamDetailActivity.class), R.id.family_detail_param_cell_values).startsWith("0 = heater"));
		assertEquals(View.GONE, list.getExpandableListAdapter().getChildView(8, 0, true, null, list)
				.findViewById(R.id.family_detail_param_cell_icon).getVisibility());

		params.findViewById(R.id.btn_moreinfo).performClick();
		assertTrue(Screens.text(Screens.opened(FamilyDescrParamsActivity.class), R.id.family_description_text).startsWith("The easy parameters"));
	}

	@Test
	public void theParameterHeaderNamesTheSectionOfTheTopGroup() {
		Screens.tapRow(family(0).getListView(), 1);
		FamilyParamsActivity params = Screens.opened(FamilyParamsActivity.class);
		ExpandableListView list = params.getExpandableListView();
		// Group 1 is expanded first, so its child row shifts every later flat position. Scrolling
		// to group 5 must still leave Control's last parameter at the top, and running the main
		// looper lets queued UI work finish before the header is read.
		tapGroup(list, 1);
		// "rd", the last parameter of Control, at the top; the next group heads Defrost
		list.setSelection(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(5)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Control", Screens.text(params, R.id.params_header_title));
	}

	@Test
	public void aCodeShowsItsKeyboardAndWiringSchema() {
		Screens.tapRow(family(3).getListView(), 2);
		FamilyCodesActivity codes = Screens.opened(FamilyCodesActivity.class);
		// Code rows 1 and then 0 each open their own schema screen; for row 0 only the schema
		// picture is compared.
		Screens.tapRow(codes.getListView(), 1);
		FamilySchemaActivity schema = Screens.opened(FamilySchemaActivity.class);
		assertEquals("MC3PH400", Screens.text(schema, R.id.schema_title));
		assertEquals("MasterCella three phase, 400 V", Screens.text(schema, R.id.schema_description));
		assertEquals(R.drawable.kbd_mastercella, Screens.picture(schema, R.id.image_display_button));
		schema.findViewById(R.id.image_display_button).performClick();
		assertEquals(MasterCellaTouchDisplayActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
		schema.findViewById(R.id.image_schema_button).performClick();
		assertEquals(R.drawable.scel_62c534a038_r2, Screens.picture(Screens.opened(PhotoZoomActivity.class), R.id.zoomable_background));

		Screens.tapRow(codes.getListView(), 0);
		assertEquals(R.drawable.scel_62c568axxx, Screens.picture(Screens.opened(FamilySchemaActivity.class), R.id.image_schema_button));
	}
}
