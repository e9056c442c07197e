package com.belnovia.carelquickfinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void firstStartShowsTheNoticeOnceAndOpensTheItalianDatabase() {
		Screens.startApp();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Attention!", shadowOf(notice).getTitle().toString());
		assertTrue(MainActivity.DATABASE_FULL_PATH.endsWith("quickfinder_ita.sqlite3"));
		assertTrue(MainActivity.db.isOpen());

		ShadowAlertDialog.reset();
		Screens.startApp();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void tabsAndPagerMoveTogether() {
		MainActivity main = Screens.startApp();
		TabHost tabs = main.getTabHost();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		assertTrue(main.manager.getActivity(" A") instanceof FirstPageActivity);

		// a page being swiped away shrinks and fades
		View home = pager.getChildAt(0);
		pager.beginFakeDrag();
		pager.fakeDragBy(-pager.getWidth() / 2f);
		assertTrue(home.getScaleX() < 1 && home.getAlpha() < 1);
		pager.endFakeDrag();

		tabs.setCurrentTab(2);
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(3);
		assertEquals(3, tabs.getCurrentTab());
		assertTrue(main.manager.getActivity(" D") instanceof ApplicationsListActivity);
	}

	@Test
	public void backGoesHomeThenAsksBeforeLeaving() {
		MainActivity main = Screens.startApp();
		main.getTabHost().setCurrentTab(1);
		main.onBackPressed();
		assertEquals(0, main.getTabHost().getCurrentTab());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.dialog_title_exit_app), shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
