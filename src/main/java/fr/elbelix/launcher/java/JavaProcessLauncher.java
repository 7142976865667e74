/*
 * auth posts the name and password to the auth-url setting and keeps the answered session in the
 * static authInfos. start then runs a separate Java process with every .jar under the working
 * folder on its class path, passing that session, the RAM from Core.getRam and the folder as game
 * folder, so it needs a successful auth first. A background thread relays the child's output,
 * errors merged in, line by line.
 */
package fr.elbelix.launcher.java;

import fr.elbelix.Config;
import fr.elbelix.launcher.Core;
import fr.elbelix.launcher.utils.DirUtils;
import fr.theshark34.openauth.AuthenticationException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import re.alwyn974.openlauncherlib.LaunchException;
import re.alwyn974.openlauncherlib.minecraft.AuthInfos;

/**
 * Signs in at the auth-url service and starts the game from the jars of the working folder.
 */
public class JavaProcessLauncher {

	private static final String MAIN_CLASS = "net.minecraft.client.main.Main";

	/**
	 * Null until an auth succeeds; a failed auth throws before assigning, so the previous session
	 * stays.
	 */
	public static AuthInfos authInfos;

	/**
	 * Sends the name and password as a form; the service answers the session as key=value lines.
	 */
	public static void auth(String username, String password) throws AuthenticationException {
		try {
			URLConnection connection = new URL(Config.getString("auth-url")).openConnection();
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(("username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
			}
			Properties session = new Properties();
			try (InputStream in = connection.getInputStream()) {
				session.load(in);
			}
			// A key missing from the answer gives a null field rather than an error.
			authInfos = new AuthInfos(session.getProperty("username"), session.getProperty("accessToken"), session.getProperty("uuid"));
		} catch (IOException e) {
			// Network and read failures, an HTTP error status included, all surface as
			// AuthenticationException with the exception's text.
			throw new AuthenticationException(e.toString());
		}
	}

	/**
	 * The game's output is copied to the launcher's console.
	 */
	public static void start() throws IOException, LaunchException {
		File dir = DirUtils.getWorkingDirectory();
		List<String> jars;
		try (Stream<Path> files = Files.walk(dir.toPath())) {
			// Sorting the full paths keeps the class path order the same on each run, e.g.
			// bin/a.jar before bin/b.jar.
			jars = files.map(Path::toString).filter(name -> name.endsWith(".jar")).sorted().collect(Collectors.toList());
		}
		if (jars.isEmpty()) {
			throw new LaunchException("Aucun jar du jeu dans " + dir);
		}
		// -Xmx takes the RAM text as it is, so "3G" gives -Xmx3G.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Xmx" + Core.getRam(),
				"-cp", String.join(File.pathSeparator, jars), MAIN_CLASS,
				"--username", authInfos.getUsername(), "--accessToken", authInfos.getAccessToken(),
				"--uuid", authInfos.getUuid(), "--gameDir", dir.getAbsolutePath())
				.directory(dir).redirectErrorStream(true).start();
		// Draining the output keeps the child from blocking on a full pipe; the thread ends when
		// the game closes its output.
		new Thread(() -> {
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
				reader.lines().forEach(Logger::write);
			} catch (IOException e) {
				Logger.err(e.getMessage());
			}
		}).start();
	}
}
