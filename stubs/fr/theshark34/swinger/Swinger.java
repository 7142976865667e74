// Stand-in for the Swinger library (no registry here serves it): only the members the launcher calls.
package fr.theshark34.swinger;

import java.awt.Color;

public class Swinger {

	public static Color getTransparentInstance(Color color, int alpha) {
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
	}
}
