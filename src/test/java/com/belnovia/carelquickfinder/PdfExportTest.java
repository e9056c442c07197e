/*
 * Exports alarms, parameters, codes and cross-reference codes to PDF from their screens, then
 * reads the files back with the PDF library's reader and text extractor. export presses the button
 * and the saved-file dialog, checks the send intent and keeps the opened reader in the pdf field.
 * strip reads images from that same reader, so it works only after export and on the file that
 * export opened last. Native graphics mode lets BitmapFactory decode the embedded strip images
 * into real pixels.
 */
package com.belnovia.carelquickfinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfExportTest {

	/**
	 * Reader of the most recently exported file; export sets it and strip reads it.
	 */
	private PdfReader pdf;

	/**
	 * Presses the screen's PDF button and the OK of the dialog that tells where the file went,
	 * which must hand the file on to be sent; gives the text of each page.
	 */
	private List<String> export(Activity screen) throws Exception {
		screen.findViewById(R.id.btn_pdfcreate).performClick();
		AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's message is the path of the written file, and it is opened below as such.
		File file = new File(shadowOf(saved).getMessage().toString());
		saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The started intent carries the send intent as its EXTRA_INTENT, and that inner intent
		// must share the same file as its stream.
		Intent send = Screens.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

		pdf = new PdfReader(file.getPath());
		List<String> pages = new ArrayList<String>();
		// The reader numbers pages from 1. Each page must contain its own "Page n" text, and on a
		// mismatch the failure message is that page's text.
		for (int page = 1; page <= pdf.getNumberOfPages(); page++) {
			String text = new PdfTextExtractor(pdf).getTextFromPage(page);
			assertTrue(text, text.contains("Page " + page));
			pages.add(text);
		}
		return pages;
	}

	/** The colour of the strip stamped at the top of a page. */
	private int strip(int page) throws Exception {
		// Looks through the page's XObject resources for an image 100 high, which is how the strip
		// is recognised; the first such image is decoded and its centre pixel returned, and a page
		// without one fails.
		PdfDictionary images = pdf.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
		for (PdfName name : images.getKeys()) {
			PRStream image = (PRStream) PdfReader.getPdfObject(images.get(name));
			if (PdfName.IMAGE.equals(image.getAsName(PdfName.SUBTYPE)) && image.getAsNumber(PdfName.HEIGHT).intValue() == 100) {
				// The raw stream bytes are passed to BitmapFactory unchanged, so the strip must be
				// stored in a format it decodes directly.
				byte[] jpeg = PdfReader.getStreamBytesRaw(image);
				Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
				return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
			}
		}
		throw new AssertionError("no strip on page " + page);
	}

	private static void assertColour(int expected, int actual) {
		// Each of red, green and blue may differ by up to 15, which allows for lossy compression;
		// alpha is ignored. For example, 0xFF2E7D32 against 0xFF307A30 passes with differences of
		// 2, 3 and 2. The failure message is the actual colour in hex.
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 16
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 16 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
	}

	@Test
	public void alarmsOfTwoFamilies() throws Exception {
		// Row 0 of a family's list opens its alarms screen; families 0 and 3 each expect their own
		// strip colour.
		Screens.tapRow(FamilyTest.family(0).getListView(), 0);
		String easy = String.join("\n", export(Screens.opened(FamilyAlarmsActivity.class)));
		for (String shown : new String[] { "Alarms easy", "E0", "Room probe fault", "E1", "HI", "High temperature alarm", "automatic" })
			assertTrue(shown, easy.contains(shown));
		assertColour(0xFF2E7D32, strip(1));

		Screens.tapRow(FamilyTest.family(3).getListView(), 0);
		String mastercella = String.join("\n", export(Screens.opened(FamilyAlarmsActivity.class)));
		for (String shown : new String[] { "Alarms MasterCella", "Etc", "Real time clock fault", "LO" })
			assertTrue(shown, mastercella.contains(shown));
		assertColour(0xFFE65100, strip(1));
	}

	@Test
	public void parametersOfTwoFamiliesOneSectionAPart() throws Exception {
		// Each entry is a family name followed by one "section item" pair for each of the three
		// expected pages; splitting the pair at its space gives the section title and one item
		// that must appear on that page.
		String[][] families = { { "easy", "Probes /C", "Control St", "Defrost d0" }, { "ir33", "Probes /4", "Control rd", "Alarms AH" } };
		for (int f = 0; f < 2; f++) {
			Screens.tapRow(FamilyTest.family(f).getListView(), 1);
			List<String> pages = export(Screens.opened(FamilyParamsActivity.class));
			// There is one page per section, so three sections give exactly three pages.
			assertEquals(3, pages.size());
			for (int page = 0; page < 3; page++) {
				String[] section = families[f][page + 1].split(" ");
				assertTrue(pages.get(page), pages.get(page).contains("Parameters " + families[f][0] + " " + section[0]));
				assertTrue(pages.get(page), pages.get(page).contains(section[1]));
			}
		}
	}

	@Test
	public void codesOfTwoFamilies() throws Exception {
		String[][] families = { { "easy", "EZC1R230", "easy compact, 1 relay, 230 V", "EZS3R230" }, { "ir33+", "IRPC4R230", "IRPS5R115", "ir33+ 5 relays, 115 V" } };
		for (int f = 0; f < 2; f++) {
			// Families 0 and 2 are used, and row 2 of a family's list opens its codes screen.
			Screens.tapRow(FamilyTest.family(2 * f).getListView(), 2);
			String pages = String.join("\n", export(Screens.opened(FamilyCodesActivity.class)));
			assertTrue(pages, pages.contains("Codes " + families[f][0]));
			// Every string of the entry, the family name included, must appear somewhere in the
			// joined text of all pages.
			for (String shown : families[f])
				assertTrue(shown, pages.contains(shown));
		}
	}

	@Test
	public void crossReferenceCodesOneFamilyAPart() throws Exception {
		CodesListActivity codes = CrossReferencesTest.codes(0, 1);
		CarelCodesActivity.activeFamily = 3;
		List<String> pages = export(codes);
		String[] families = { "easy EZS3R230", "ir33+ IRPC4R230", "MasterCella MC1PH230" };
		int[] strips = { 0xFF2E7D32, 0xFF6A1B9A, 0xFFE65100 };
		// Each family gets one page, in the order easy, ir33+, MasterCella. Each page's strip must
		// match that family's colour, the same colours the alarm exports expect for easy and
		// MasterCella.
		assertEquals(3, pages.size());
		for (int page = 0; page < 3; page++) {
			String[] part = families[page].split(" ");
			assertTrue(pages.get(page), pages.get(page).contains("Coldtech - CT-250 - " + part[0]));
			assertTrue(pages.get(page), pages.get(page).contains(part[1]));
			assertColour(strips[page], strip(page + 1));
		}
	}
}
