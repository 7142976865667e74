/*
 * Opens a Core window, in debug mode when --debug is given, prefilled from Core.getUsername.
 */
package fr.elbelix.launcher;

import java.util.Arrays;

public class Main {

	public static void main(String[] args) {
		Core.loadusersaves();
		new Core(Arrays.asList(args).contains("--debug")).user.setText(Core.getUsername());
	}
}
