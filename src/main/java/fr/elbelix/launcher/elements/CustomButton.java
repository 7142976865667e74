package fr.elbelix.launcher.elements;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A picture from images/ that shows its hover picture while the pointer is over it.
 */
public class CustomButton extends JLabel {

	public CustomButton(int x, int y, String normal, String hover) {
		ImageIcon normalIcon = new ImageIcon("images/" + normal);
		ImageIcon hoverIcon = new ImageIcon("images/" + hover);
		setIcon(normalIcon);
		setBounds(x, y, normalIcon.getIconWidth(), normalIcon.getIconHeight());
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				setIcon(hoverIcon);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				setIcon(normalIcon);
			}
		});
	}
}
