/*
 * Launcher name, which also names the working folder, and version.
 */
package fr.elbelix.launcher.utils;

public class ConfigUtils {

	public static final String NAME = "Launcher";
	public static final String VERSION = "1.0";
}
