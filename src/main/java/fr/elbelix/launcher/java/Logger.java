/*
 * Prefixes console lines with the launcher name from ConfigUtils; err writes to standard error
 * with an ERREUR tag, and debug depends on Core.debug.
 */
package fr.elbelix.launcher.java;

import fr.elbelix.launcher.Core;
import fr.elbelix.launcher.utils.ConfigUtils;

public class Logger {

	public static void write(String message) {
		System.out.println("[" + ConfigUtils.NAME + "] " + message);
	}

	/**
	 * Printed only when the launcher was started with --debug.
	 */
	public static void debug(String message) {
		if (Core.debug) {
			write("[DEBUG] " + message);
		}
	}

	public static void err(String message) {
		System.err.println("[" + ConfigUtils.NAME + "] [ERREUR] " + message);
	}
}
