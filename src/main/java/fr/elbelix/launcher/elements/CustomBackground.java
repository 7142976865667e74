package fr.elbelix.launcher.elements;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * The 896x504 background picture of the launcher window.
 */
public class CustomBackground extends JLabel {

	public CustomBackground() {
		super(new ImageIcon("images/background.png"));
	}
}
