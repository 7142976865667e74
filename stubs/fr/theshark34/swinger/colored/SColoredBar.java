// Stand-in for the Swinger library (no registry here serves it): only the members the launcher calls.
package fr.theshark34.swinger.colored;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A progress bar: the background colour, with the filled share of value / maximum over it.
 */
public class SColoredBar extends JComponent {

	private final Color background;
	private final Color foreground;
	private int value;
	private int maximum;

	public SColoredBar(Color background, Color foreground) {
		this.background = background;
		this.foreground = foreground;
	}

	public void setValue(int value) {
		this.value = value;
		repaint();
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(background);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (maximum > 0) {
			g.setColor(foreground);
			g.fillRect(0, 0, getWidth() * value / maximum, getHeight());
		}
	}
}
