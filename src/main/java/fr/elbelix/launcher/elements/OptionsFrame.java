/*
 * Lays out a label, the size list and the checkbox in one row of a fixed 260x100 window centred on
 * screen; setFocus only shows or hides it, and callers read the two choices through the getters.
 */
package fr.elbelix.launcher.elements;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * The options window: the RAM given to the game and whether the password is remembered.
 */
public class OptionsFrame extends JFrame {

	/**
	 * getSelectedRAM returns these texts as they are, e.g. "3G"; a new frame starts on the first,
	 * 1G.
	 */
	private final JComboBox<String> ram = new JComboBox<>(new String[] { "1G", "2G", "3G", "4G", "6G", "8G" });
	private final JCheckBox remember = new JCheckBox("Se souvenir du mot de passe");

	public OptionsFrame() {
		super("Options");
		setLayout(new FlowLayout());
		add(new JLabel("RAM :"));
		add(ram);
		add(remember);
		setSize(260, 100);
		setResizable(false);
		setLocationRelativeTo(null);
	}

	public void setFocus(boolean focus) {
		setVisible(focus);
	}

	public String getSelectedRAM() {
		return (String) ram.getSelectedItem();
	}

	public boolean isRememberChecked() {
		return remember.isSelected();
	}
}
