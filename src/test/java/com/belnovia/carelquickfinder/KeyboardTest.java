/*
 * Robolectric tests of the four families' keyboard screens. Each screen is opened by tapping row 3
 * of its family page and then building the activity from the intent that tap started. Every button
 * placed over the keyboard picture is clicked, and the balloon dialog it shows must carry a
 * picture from that family's set and a text no other button shares. The checks run upright and
 * again after turning the device; in landscape the zoomable content must be 440 dp wide.
 */
package com.belnovia.carelquickfinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

	private static final String[] PICTURES = { "easy_", "ir33_", "ir33plus_", "mastercella_" };
	/**
	 * The number of distinct balloon pictures each family's buttons show, indexed like PICTURES.
	 */
	private static final int[] BUTTONS = { 9, 14, 13, 18 };

	/** Opens the keyboard of a family from its family page. */
	static ActivityController<? extends Activity> keyboard(int family) {
		Screens.tapRow(FamilyTest.family(family).getListView(), 3);
		Intent intent = Screens.nextStarted();
		try {
			// The intent only names the class, so the class is loaded by name and built with that
			// same intent, which keeps whatever the family page put in it.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps every button over the keyboard picture; each balloon shows its own picture and its own text. */
	private static void everyButtonExplainsItself(Activity keyboard, int family) {
		ViewGroup content = (ViewGroup) keyboard.findViewById(R.id.zoomable_content);
		Set<String> pictures = new HashSet<String>();
		Set<String> texts = new HashSet<String>();
		for (int i = 0; i < content.getChildCount(); i++) {
			// Only Button children open a balloon; every other child of the zoomable content is
			// skipped.
			if (!(content.getChildAt(i) instanceof Button))
				continue;
			content.getChildAt(i).performClick();
			Dialog balloon = ShadowDialog.getLatestDialog();
			assertTrue(balloon.isShowing());
			int picture = shadowOf(((ImageView) balloon.findViewById(R.id.icona_illustrativa)).getDrawable()).getCreatedFromResId();
			pictures.add(keyboard.getResources().getResourceEntryName(picture));
			String text = ((EditText) balloon.findViewById(R.id.testo_illustrativo)).getText().toString();
			assertFalse(text.isEmpty());
			assertTrue("two buttons show " + text, texts.add(text));
			balloon.dismiss();
		}
		// Pictures are counted as distinct names, so two buttons that share a picture count once;
		// texts, unlike pictures, must all differ.
		assertEquals(BUTTONS[family], pictures.size());
		for (String picture : pictures)
			assertTrue(picture, picture.startsWith(PICTURES[family]));
	}

	@Test
	public void everyKeyAndIconOpensItsBalloonUprightAndTurned() {
		for (int family = 0; family < 4; family++) {
			// the app's own locale, so that turning changes nothing else
			RuntimeEnvironment.setQualifiers("it-port");
			ActivityController<? extends Activity> controller = keyboard(family);
			everyButtonExplainsItself(controller.get(), family);

			RuntimeEnvironment.setQualifiers("+land");
			controller.configurationChange();
			View content = controller.get().findViewById(R.id.zoomable_content);
			// The width is divided by the density and rounded, so it is compared in dp whatever
			// density the qualifiers select.
			assertEquals(440, Math.round(content.getLayoutParams().width / content.getResources().getDisplayMetrics().density));
			everyButtonExplainsItself(controller.get(), family);
		}
	}

	@Test
	public void aKeyboardOpenedTurnedShowsItsTurnedLayout() {
		for (int family = 0; family < 4; family++) {
			RuntimeEnvironment.setQualifiers("it-land");
			View content = keyboard(family).get().findViewById(R.id.zoomable_content);
			assertEquals(440, Math.round(content.getLayoutParams().width / content.getResources().getDisplayMetrics().density));
		}
	}
}
