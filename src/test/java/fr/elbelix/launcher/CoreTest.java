/*
 * JUnit tests that drive the launcher through Main.main and Core's own listeners, with user.home
 * pointed at target/test-home, wiped before each test, and an HTTP server from StandInServer on
 * the port of the maj-url setting. After each test the server stops and every window is disposed.
 * The helpers fill the fields and fire Enter or a click, then wait for Core's inner-class threads
 * and close any dialog they open; set edits Config's private Properties by reflection, so a test
 * can switch the auth mode or URLs after load.
 */
package fr.elbelix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import fr.elbelix.Config;
import fr.elbelix.launcher.java.JavaProcessLauncher;
import fr.elbelix.launcher.utils.DirUtils;
import fr.theshark34.supdate.BarAPI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

/**
 * Runs the launcher as Main starts it, against the stand-in server, with a home folder of its own.
 */
public class CoreTest {

	private static final File HOME = new File("target/test-home").getAbsoluteFile();
	private static final File SERVED = new File(HOME, "served");

	static {
		// The first MouseEvent takes the toolkit's lock in its class initializer; made here, before
		// any window, so that it cannot deadlock with the toolkit thread making one for a window.
		MouseEvent.getMouseModifiersText(0);
	}

	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		// Set before anything reads user.home, so DirUtils.getWorkingDirectory gives
		// HOME/.launcher.
		System.setProperty("user.home", HOME.getPath());
		if (HOME.exists()) {
			try (Stream<Path> files = Files.walk(HOME.toPath())) {
				// Reverse order puts children before their folder, so each folder is empty when
				// deleted.
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		SERVED.mkdirs();
		// Cleared so a session from an earlier test cannot make a later one pass.
		JavaProcessLauncher.authInfos = null;
		// Reloading overwrites, for every key present in config.properties, any value that set
		// changed in the previous test.
		Config.load();
		// The server gets the users file, the news text and SERVED, whose files the update tests
		// expect to be brought.
		server = StandInServer.start(new URL(Config.getString("maj-url")).getPort(), new File("stubs/users.properties"), new File("stubs/news.txt"), SERVED);
	}

	@After
	public void stop() {
		server.stop(0);
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
	}

	private static Core start() {
		Main.main(new String[0]);
		return Core.get();
	}

	private static void set(String key, String value) throws Exception {
		// Reflection on the private field, since Config has no setter; the change lasts until the
		// next Config.load.
		Field properties = Config.class.getDeclaredField("properties");
		properties.setAccessible(true);
		((Properties) properties.get(null)).setProperty(key, value);
	}

	private static void choose(Core core, String ram, boolean remember) {
		// The combo box and checkbox are found by type, as OptionsFrame keeps them private.
		for (Component component : core.getOptionsFrame().getContentPane().getComponents()) {
			if (component instanceof JComboBox) {
				((JComboBox<?>) component).setSelectedItem(ram);
			} else if (component instanceof JCheckBox) {
				((JCheckBox) component).setSelected(remember);
			}
		}
	}

	/**
	 * Enter (or a click on play) with these fields, then waits for Core's threads; answers the
	 * message of the dialog that the sequence showed, which it closes, or null.
	 */
	private static String signIn(Core core, String name, String password, boolean enter) throws Exception {
		core.user.setText(name);
		core.password.setText(password);
		if (enter) {
			// The event goes straight to Core.keyPressed with the name field as source, so no
			// window focus is needed.
			core.keyPressed(new KeyEvent(core.user, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		} else {
			core.mouseClicked(new MouseEvent(core.play, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		}
		String message = null;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Waits on each live thread whose class is an inner class of Core, e.g.
			// fr.elbelix.launcher.Core$1, joining 50 ms at a time so a dialog that blocks the
			// thread can be closed in between.
			while (thread.getClass().getName().startsWith(Core.class.getName() + "$") && thread.isAlive()) {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						// The option pane is the dialog's first content component; when several
						// dialogs show, the last one seen gives the message.
						message = (String) ((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage();
						window.dispose();
					}
				}
				thread.join(50);
			}
		}
		return message;
	}

	private static String saved() throws Exception {
		Properties saved = new Properties();
		try (BufferedReader reader = Files.newBufferedReader(new File(DirUtils.getWorkingDirectory(), "usersaves.cfg").toPath())) {
			saved.load(reader);
		}
		// E.g. "joueur 3G"; a missing key shows as "null".
		return saved.getProperty("accountName") + " " + saved.getProperty("ramAllowed");
	}

	private static void assertFieldsBack(Core core) {
		assertTrue(core.user.isEditable() && core.password.isEditable() && core.play.isVisible());
	}

	@Test
	public void startOpensTheWindowWithTheNewsAndTheSavedName() throws Exception {
		// Made before Core.save, which stores usersaves.cfg in this folder.
		DirUtils.getWorkingDirectory().mkdirs();
		Core.save("alice", "2G");
		Core core = start();
		assertTrue(core.isShowing() && core.isUndecorated());
		assertEquals(new Dimension(896, 504), core.getSize());
		assertEquals("alice", core.user.getText());
		assertEquals("En Attente D'identifiants...", core.label.getText());
		for (Component component : core.getContentPane().getComponents()) {
			if (component instanceof JTextArea) {
				assertEquals(Files.readString(new File("stubs/news.txt").toPath()), ((JTextArea) component).getText());
			}
		}
		assertFalse(core.getOptionsFrame().isVisible());
	}

	@Test
	public void enterSignsInAtTheMineWebSite() throws Exception {
		Core core = start();
		set("mineweb.mineweb-auth", "true");
		assertNull(signIn(core, "joueur", "secret", true));
		assertEquals("joueur", JavaProcessLauncher.authInfos.getUsername());
		// The expected uuid is the name-based (version 3) UUID of the name with its dashes
		// removed, 32 hex digits.
		assertEquals(UUID.nameUUIDFromBytes("joueur".getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""), JavaProcessLauncher.authInfos.getUuid());
		assertFalse(JavaProcessLauncher.authInfos.getAccessToken().isEmpty());
	}

	@Test
	public void playSignsInAtTheAuthService() throws Exception {
		Core core = start();
		set("mineweb.mineweb-auth", "false");
		assertNull(signIn(core, "joueur", "secret", false));
		assertEquals("joueur", JavaProcessLauncher.authInfos.getUsername());
		assertFalse(JavaProcessLauncher.authInfos.getAccessToken().isEmpty());
	}

	@Test
	public void signInSavesTheNameAndRamAndOneGKeepsTheSavedRam() throws Exception {
		Core core = start();
		choose(core, "3G", false);
		signIn(core, "joueur", "secret", true);
		assertEquals("joueur 3G", saved());
		// A new Core's options list starts at 1G; signing in with it must keep the 3G already
		// saved.
		core = start();
		signIn(core, "joueur", "secret", true);
		assertEquals("joueur 3G", saved());
		assertEquals("3G", Core.getRam());
		// On Linux, /proc/self/fd lists this process's open files; none may still point at
		// usersaves.cfg.
		for (File open : new File("/proc/self/fd").listFiles()) {
			assertFalse(open.getCanonicalPath().endsWith("usersaves.cfg"));
		}
	}

	@Test
	public void rememberedPasswordIsEncryptedAndFillsTheNextStart() throws Exception {
		Core core = start();
		choose(core, "1G", true);
		signIn(core, "joueur", "secret", true);
		// ISO-8859-1 maps every byte to a char, so the plain password must not appear anywhere in
		// the file.
		assertFalse(Files.readString(new File(DirUtils.getWorkingDirectory(), "lastlogin.dat").toPath(), StandardCharsets.ISO_8859_1).contains("secret"));
		assertEquals("secret", new String(start().password.getPassword()));
	}

	@Test
	public void failedSignInsShowTheirMessageAndGiveTheFieldsBack() throws Exception {
		Core core = start();
		assertEquals("Erreur, veuillez entrer un pseudonyme valide.", signIn(core, "  ", "secret", true));
		assertEquals("Veuillez Rentrée un mot de passe valide !", signIn(core, "joueur", "  ", false));
		assertFieldsBack(core);
		for (String mineweb : new String[] { "true", "false" }) {
			set("mineweb.mineweb-auth", mineweb);
			signIn(core, "joueur", "faux", true);
			assertEquals("Auth Invalid", core.label.getText());
			assertFieldsBack(core);
		}
		// With the server stopped, the two modes report differently: mineweb.mineweb-auth true
		// gives "SERVER Auth Invalid".
		server.stop(0);
		for (String[] stopped : new String[][] { { "true", "SERVER Auth Invalid" }, { "false", "Auth Invalid" } }) {
			set("mineweb.mineweb-auth", stopped[0]);
			signIn(core, "joueur", "secret", false);
			assertEquals(stopped[1], core.label.getText());
			assertFieldsBack(core);
		}
	}

	@Test
	public void updateBringsTheServedFilesAndDeletesTheStaleOnes() throws Exception {
		Files.createDirectories(new File(SERVED, "bin").toPath());
		Files.writeString(new File(SERVED, "bin/game.jar").toPath(), "jeu");
		Files.writeString(new File(SERVED, "options.txt").toPath(), "options");
		start();
		File dir = DirUtils.getWorkingDirectory();
		Files.createDirectories(new File(dir, "bin").toPath());
		// A jar in bin that the server does not list must be deleted by the update.
		Files.writeString(new File(dir, "bin/old.jar").toPath(), "ancien");
		Core.doupdate();
		assertEquals(2, BarAPI.getNumberOfDownloadedFiles());
		assertEquals("jeu", Files.readString(new File(dir, "bin/game.jar").toPath()));
		assertFalse(new File(dir, "bin/old.jar").exists());
		assertTrue(new File(dir, "usersaves.cfg").exists());
		Core.doupdate();
		// Nothing to fetch when every local file already matches the served list.
		assertEquals(0, BarAPI.getNumberOfFileToDownload());
		Files.writeString(new File(dir, "options.txt").toPath(), "changé");
		Core.doupdate();
		// Changing one local file makes only that one be fetched again, restoring its served
		// content.
		assertEquals(1, BarAPI.getNumberOfDownloadedFiles());
		assertEquals("options", Files.readString(new File(dir, "options.txt").toPath()));
	}

	@Test
	public void updateFailureShowsTheErrorAndGivesTheFieldsBack() throws Exception {
		Core core = start();
		set("maj-url", "http://localhost:1/");
		signIn(core, "joueur", "secret", true);
		assertEquals("Erreur, impossible de mettre le jeu à jour !", core.label.getText());
		assertFieldsBack(core);
	}

	@Test
	public void launchStartsTheUpdatedGameWithTheSessionAndRam() throws Exception {
		Core core = start();
		signIn(core, "joueur", "secret", true);
		// With no jar served yet, the launch fails, the label reports it and the fields come back.
		assertEquals("Lancement impossible !", core.label.getText());
		assertFieldsBack(core);
		Files.createDirectories(new File(SERVED, "bin").toPath());
		// The game launched from this jar must print its arguments and a memory figure ending in "
		// Mo", as the pattern below expects.
		try (Stream<Path> jars = Files.list(new File("target/served/bin").toPath())) {
			Files.copy(jars.findFirst().get(), new File(SERVED, "bin/game.jar").toPath());
		}
		choose(core, "3G", false);
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			signIn(core, "joueur", "secret", true);
			// Polls for up to 20 s, 200 times 100 ms, until the line ending in " Mo" appears.
			for (int i = 0; i < 200 && !out.toString("UTF-8").contains(" Mo"); i++) {
				Thread.sleep(100);
			}
		} finally {
			System.setOut(console);
		}
		Matcher game = Pattern.compile("--username joueur --accessToken \\w+ --uuid " + JavaProcessLauncher.authInfos.getUuid() + " .* (\\d+) Mo").matcher(out.toString("UTF-8"));
		assertTrue(out.toString("UTF-8"), game.find());
		// -Xmx3G allows at most 3072 Mo, and the JVM may report somewhat less, so anything above
		// 2500 is accepted.
		assertTrue(Integer.parseInt(game.group(1)) > 2500 && Integer.parseInt(game.group(1)) <= 3072);
	}
}
