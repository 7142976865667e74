// Stand-in for the S-Update library (no registry here serves it): only the members the launcher calls.
package fr.theshark34.supdate;

import fr.theshark34.supdate.application.integrated.FileDeleter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Brings a folder up to date with an update server: url + "list" answers one "sha1 path" line a
 * file, url + "files/" + path the file itself.
 */
public class SUpdate {

	private final String url;
	private final File dir;
	private final List<FileDeleter> applications = new ArrayList<>();

	public SUpdate(String url, File dir) {
		this.url = url;
		this.dir = dir;
	}

	public void addApplication(FileDeleter application) {
		applications.add(application);
	}

	public void start() throws IOException, NoSuchAlgorithmException {
		BarAPI.numberOfFileToDownload = 0;
		BarAPI.numberOfDownloadedFiles = 0;
		Map<String, String> list = new LinkedHashMap<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url + "list").openStream(), StandardCharsets.UTF_8))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				list.put(line.substring(line.indexOf(' ') + 1), line.substring(0, line.indexOf(' ')));
			}
		}
		List<String> toDownload = new ArrayList<>();
		for (Map.Entry<String, String> entry : list.entrySet()) {
			File file = new File(dir, entry.getKey());
			if (!file.isFile() || !sha1(file).equals(entry.getValue())) {
				toDownload.add(entry.getKey());
			}
		}
		BarAPI.numberOfFileToDownload = toDownload.size();
		for (String path : toDownload) {
			File file = new File(dir, path);
			file.getParentFile().mkdirs();
			try (InputStream in = new URL(url + "files/" + path).openStream()) {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			BarAPI.numberOfDownloadedFiles++;
		}
		for (FileDeleter application : applications) {
			application.onUpdateEnd(dir, list.keySet());
		}
	}

	public static String sha1(File file) throws IOException, NoSuchAlgorithmException {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(file.toPath()))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
