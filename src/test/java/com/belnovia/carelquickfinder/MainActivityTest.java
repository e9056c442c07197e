/*
 * Starts the main screen under Robolectric through Screens and checks four things: what the first
 * and a later start do, that the tab host and view pager stay in step, the pixel heights of list
 * rows, and how the back key behaves. Each test builds a fresh activity with Screens.startApp. In
 * the first test, a second start in the same test must not show the notice again, so whatever
 * records that it was shown lasts between starts.
 */
package com.belnovia.carelquickfinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void firstStartShowsTheNoticeOnceAndOpensTheItalianDatabase() {
		Screens.startApp();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Attention!", shadowOf(notice).getTitle().toString());
		// DATABASE_FULL_PATH and db are static on MainActivity, so they can be checked without
		// keeping a reference to the activity.
		assertTrue(MainActivity.DATABASE_FULL_PATH.endsWith("quickfinder_ita.sqlite3"));
		assertTrue(MainActivity.db.isOpen());

		// Clearing the recorded dialogs makes the null check below mean that the second start
		// showed no dialog at all.
		ShadowAlertDialog.reset();
		Screens.startApp();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void tabsAndPagerMoveTogether() {
		MainActivity main = Screens.startApp();
		TabHost tabs = main.getTabHost();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		// There are four pages, one per tab, and manager looks pages up by tag; " A" is the first
		// page and " D" the last.
		assertEquals(4, pager.getAdapter().getCount());
		assertTrue(main.manager.getActivity(" A") instanceof FirstPageActivity);

		// a page being swiped away shrinks and fades
		View home = pager.getChildAt(0);
		// A fake drag of half the pager width to the left moves the first page partway out, which
		// is when it must already be scaled down and faded; endFakeDrag lets the pager settle
		// before the tabs are used.
		pager.beginFakeDrag();
		pager.fakeDragBy(-pager.getWidth() / 2f);
		assertTrue(home.getScaleX() < 1 && home.getAlpha() < 1);
		pager.endFakeDrag();

		// Selection is checked both ways: first the tab drives the pager, then the pager drives
		// the tab.
		tabs.setCurrentTab(2);
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(3);
		assertEquals(3, tabs.getCurrentTab());
		assertTrue(main.manager.getActivity(" D") instanceof ApplicationsListActivity);
	}

	private static int rowHeight(ListView list) {
		// The first row is built with no recycled view, and the height is read from its layout
		// params, so the result is the pixel height the row was given, not a measured one.
		return list.getAdapter().getView(0, null, list).getLayoutParams().height;
	}

	/** At 240 dpi a dp is 1.5 pixels: the rows of 140 dp and of 80 dp keep their size. */
	@Test
	@Config(qualifiers = "hdpi")
	public void listRowsKeepTheirHeightOnA240DpiScreen() {
		MainActivity main = Screens.startApp();
		// 210 = 140 dp × 1.5 and 120 = 80 dp × 1.5; lists B and D use the tall rows, and list C
		// uses the short ones.
		assertEquals(210, rowHeight(((ListActivity) main.manager.getActivity(" B")).getListView()));
		assertEquals(120, rowHeight(((ListActivity) main.manager.getActivity(" C")).getListView()));
		ListView applications = ((ListActivity) main.manager.getActivity(" D")).getListView();
		assertEquals(210, rowHeight(applications));
		// Tapping the first application opens its detail screen, whose rows are the short 80 dp
		// kind, like those of the first family's list.
		Screens.tapRow(applications, 0);
		assertEquals(120, rowHeight(Screens.opened(ApplicationDetailActivity.class).getListView()));
		assertEquals(120, rowHeight(FamilyTest.family(0).getListView()));
	}

	@Test
	public void backGoesHomeThenAsksBeforeLeaving() {
		MainActivity main = Screens.startApp();
		// From any tab but the first, back only returns to tab 0 and leaves the activity running.
		main.getTabHost().setCurrentTab(1);
		main.onBackPressed();
		assertEquals(0, main.getTabHost().getCurrentTab());
		assertFalse(main.isFinishing());

		// On the first tab, back asks through a dialog titled dialog_title_exit_app, and its
		// negative button keeps the app open.
		main.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.dialog_title_exit_app), shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		// The positive button finishes the activity; idling the main looper runs posted work
		// before isFinishing is checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
