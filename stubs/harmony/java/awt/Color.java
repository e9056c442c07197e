package harmony.java.awt;

/**
 * Stand-in for the Color class of the Android port of the PDF library, which no registry serves.
 * OpenPDF takes java.awt.Color, so this is one, with the (red, green, blue) constructor the PDF
 * exports call.
 */
public class Color extends java.awt.Color {

	public Color(int r, int g, int b) {
		super(r, g, b);
	}
}
