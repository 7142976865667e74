package fr.elbelix.launcher.elements;

import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTextField;

/**
 * A text field drawn over a picture from images/, placed at x, y and sized from the picture.
 */
public class CustomTextField extends JTextField {

	private final ImageIcon image;

	public CustomTextField(int x, int y, String image) {
		this.image = place(this, x, y, image);
	}

	static ImageIcon place(JTextField field, int x, int y, String image) {
		ImageIcon icon = new ImageIcon("images/" + image);
		field.setBounds(x, y, icon.getIconWidth(), icon.getIconHeight());
		field.setOpaque(false);
		field.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
		return icon;
	}

	@Override
	protected void paintComponent(Graphics g) {
		image.paintIcon(this, g, 0, 0);
		super.paintComponent(g);
	}
}
