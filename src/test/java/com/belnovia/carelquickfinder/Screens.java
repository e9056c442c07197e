package com.belnovia.carelquickfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves through the app as a user does: taps, then opens the screen that the tap started, as the
 * system would.
 */
final class Screens {

	private Screens() {
	}

	static MainActivity startApp() {
		// setup() takes the screen through create, start and resume and makes it visible.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static Intent nextStarted() {
		// Idles first so that starts queued on the main looper are recorded.
		// getNextStartedActivity removes the intent it returns and gives null when nothing was
		// started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the screen that the last tap started, which must be of the given class. */
	static <T extends Activity> T opened(Class<T> screen) {
		Intent intent = nextStarted();
		assertNotNull("no screen was started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Builds the new screen from the started intent so that its extras reach it.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void tapRow(AbsListView list, int position) {
		// A fresh row view is built each time, and the position also serves as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The rows of a list grouped by family, as shown: a header gives its family, a row its code. */
	static List<String> shown(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView header = (TextView) row.findViewById(R.id.family_detail_header_title);
			// One row can yield both its header and its cell, with the header first. A row with
			// neither adds nothing.
			if (header != null)
				rows.add("# " + header.getText());
			for (int id : new int[] { R.id.code_detail_cell_title, R.id.family_detail_alarm_cell_title, R.id.family_detail_param_cell_title })
				if (row.findViewById(id) != null)
					rows.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return rows;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The drawable resource that an image view of the screen shows. */
	static int picture(Activity screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
