/*
 * Keeps the settings from config.properties, read as UTF-8 from the current folder, in one static
 * Properties shared by the whole program; load must run before the getters, and a failed read only
 * prints its stack trace.
 */
package fr.elbelix;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The launcher's settings, read from config.properties in the current folder.
 */
public class Config {

	private static final Properties properties = new Properties();

	public static void load() {
		try (Reader reader = new InputStreamReader(new FileInputStream("config.properties"), StandardCharsets.UTF_8)) {
			properties.load(reader);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getString(String key) {
		return properties.getProperty(key);
	}

	public static boolean getBoolean(String key) {
		// A key that is absent gives null from getString, which parses as false.
		return Boolean.parseBoolean(getString(key));
	}
}
