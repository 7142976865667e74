package fr.elbelix.launcher.elements;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPasswordField;

/**
 * A password field drawn over a picture from images/, like CustomTextField.
 */
public class CustomPasswordField extends JPasswordField {

	private final ImageIcon image;

	public CustomPasswordField(int x, int y, String image) {
		this.image = CustomTextField.place(this, x, y, image);
	}

	@Override
	protected void paintComponent(Graphics g) {
		image.paintIcon(this, g, 0, 0);
		super.paintComponent(g);
	}
}
