package fr.elbelix.launcher.utils;

import java.io.File;

public class DirUtils {

	/**
	 * The game folder in the user's home, named after the launcher.
	 */
	public static File getWorkingDirectory() {
		return new File(System.getProperty("user.home"), "." + ConfigUtils.NAME.toLowerCase());
	}
}
