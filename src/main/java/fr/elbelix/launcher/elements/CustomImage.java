package fr.elbelix.launcher.elements;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A picture from images/, placed at x, y and sized from the picture.
 */
public class CustomImage extends JLabel {

	public CustomImage(int x, int y, String image) {
		super(new ImageIcon("images/" + image));
		setBounds(x, y, getIcon().getIconWidth(), getIcon().getIconHeight());
	}
}
