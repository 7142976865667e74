/*
 * saveLastLogin encrypts the password into lastlogin.dat and readLastLogin decrypts it into a
 * password field; both derive the same AES key from the system user name, so the file reads back
 * only under that account name. Failures are logged, not thrown, and a missing file leaves the
 * field as it was.
 */
package fr.elbelix.launcher.utils;

import fr.elbelix.launcher.elements.CustomPasswordField;
import fr.elbelix.launcher.java.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the last password, AES-encrypted, in the working folder.
 */
public class EncryptUtils {

	private static File getLastLoginFile() {
		return new File(DirUtils.getWorkingDirectory(), "lastlogin.dat");
	}

	private static Cipher getCipher(int mode) throws GeneralSecurityException {
		// The key is the first 16 bytes of the SHA-256 of the user name, so AES-128.
		byte[] key = MessageDigest.getInstance("SHA-256").digest(System.getProperty("user.name").getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
		return cipher;
	}

	public static void saveLastLogin(String password) {
		try {
			// If the working folder does not exist yet, the write fails and is only logged.
			Files.write(getLastLoginFile().toPath(), getCipher(Cipher.ENCRYPT_MODE).doFinal(password.getBytes(StandardCharsets.UTF_8)));
		} catch (IOException | GeneralSecurityException e) {
			Logger.err(e.getMessage());
		}
	}

	public static void readLastLogin(CustomPasswordField password) {
		File file = getLastLoginFile();
		if (file.exists()) {
			try {
				password.setText(new String(getCipher(Cipher.DECRYPT_MODE).doFinal(Files.readAllBytes(file.toPath())), StandardCharsets.UTF_8));
			} catch (IOException | GeneralSecurityException e) {
				Logger.err(e.getMessage());
			}
		}
	}
}
