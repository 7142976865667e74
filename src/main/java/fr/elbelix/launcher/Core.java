/*
 * Builds and runs the launcher's borderless login window: a news panel loaded from a URL, username
 * and password fields, and icon buttons that open web pages, minimize, show options or quit.
 * Pressing Enter in a field or clicking the play image starts a worker thread that follows a fixed
 * order: validate the input, authenticate through mineweb or JavaProcessLauncher, settle and
 * persist the RAM choice, optionally remember the password, run the file update, then launch the
 * game. The class keeps static state (the singleton instance, the username, the RAM and a shared
 * Properties object), and several methods reach it through get(). Account name and RAM are stored
 * under the keys accountName and ramAllowed in usersaves.cfg in the working directory.
 */
package fr.elbelix.launcher;

import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;

import fr.theshark34.openauth.AuthenticationException;
import fr.theshark34.supdate.BarAPI;
import fr.theshark34.supdate.SUpdate;
import fr.theshark34.supdate.application.integrated.FileDeleter;
import fr.theshark34.swinger.Swinger;
import fr.theshark34.swinger.colored.SColoredBar;
import fr.elbelix.Config;
import fr.elbelix.launcher.elements.CustomBackground;
import fr.elbelix.launcher.elements.CustomButton;
import fr.elbelix.launcher.elements.CustomImage;
import fr.elbelix.launcher.elements.CustomPasswordField;
import fr.elbelix.launcher.elements.CustomTextField;
import fr.elbelix.launcher.elements.OptionsFrame;
import fr.elbelix.launcher.java.JavaProcessLauncher;
import fr.elbelix.launcher.java.Logger;
import fr.elbelix.launcher.utils.ConfigUtils;
import fr.elbelix.launcher.utils.DirUtils;
import fr.elbelix.launcher.utils.EncryptUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import re.alwyn974.mineweb.auth.exception.DataEmptyException;
import re.alwyn974.mineweb.auth.exception.DataWrongException;
import re.alwyn974.mineweb.auth.exception.ServerNotFoundException;
import re.alwyn974.mineweb.auth.mineweb.AuthMineweb;
import re.alwyn974.mineweb.auth.mineweb.utils.Get;
import re.alwyn974.mineweb.auth.mineweb.utils.TypeConnection;
import re.alwyn974.openlauncherlib.LaunchException;
import re.alwyn974.openlauncherlib.minecraft.AuthInfos;

public class Core extends JFrame implements KeyListener, MouseListener {

	/**
	 * Set at the end of the constructor's component setup; get() and every static helper that
	 * calls get() return or use null until a Core has been built.
	 */
	private static Core instance;

	public Font font = Font.getFont("Arial");

	/**
	 * Hidden at start by setFocus(false) in the constructor; the options button calls
	 * setFocus(true) to show it.
	 */
	final OptionsFrame optionsFrame = new OptionsFrame();

	/**
	 * The numbers are absolute x and y positions, because the frame uses a null layout.
	 */
	public CustomTextField user = new CustomTextField(80, 230, "field.png");
	public CustomPasswordField password = new CustomPasswordField(80, 280, "field.png");
	CustomButton quit = new CustomButton(860, 7, "close_normal.png", "close_hover.png");
	CustomButton reduce = new CustomButton(820, 7, "reduce_normal.png", "reduce_hover.png");
	CustomButton options = new CustomButton(780, 7, "options_normal.png", "options_hover.png");
	CustomButton link = new CustomButton(775, 450, "link.png", "link_hover.png");
	CustomButton yt = new CustomButton(738, 455, "yt.png", "yt_hover.png");
	CustomButton tw = new CustomButton(700, 450, "tw.png", "tw_hover.png");
	CustomImage play = new CustomImage(105, 350, "connexion.png");
	CustomImage forgot = new CustomImage(205,465, "forgot_pwd.png");
	CustomImage register = new CustomImage(15,465, "register.png");
	/**
	 * The first colour is white at alpha 100 and the second red at alpha 175; the bar only moves
	 * once doupdate starts setting its maximum and value.
	 */
	private SColoredBar progressBar = new SColoredBar(Swinger.getTransparentInstance(Color.WHITE, 100), Swinger.getTransparentInstance(Color.RED, 175));
	
	public JLabel label = new JLabel();
	
	/**
	 * Press point relative to the component pressed; the frame's and the news area's drag
	 * listeners both write and read this one field.
	 */
	private Point initialClick;

	public static boolean debug;
	
	/**
	 * Each of save, saveDefaultSave and load replaces this with a new Properties object, so after
	 * any of them it holds only what that call wrote or read.
	 */
	private static Properties prop;
    private static OutputStream output;
    private static InputStream input;
    
    /**
     * Polls the download counters during doupdate; interruptThread stops it if the update fails.
     */
    private static Thread updateThread;
	
	/**
	 * Mirrored by getUsername and setUsername; load fills it from the accountName key.
	 */
	public static String usernamest;
	/**
	 * Holds a RAM value such as "2G" or "3G"; load, setRam and the login thread all write it.
	 */
	public static String ram;
	
	public static Core get() {
		return instance;
	}

	/**
	 * The debug flag is copied into the static field before anything is logged, so the
	 * Logger.debug calls that follow can rely on it.
	 */
	public Core(boolean debug) {
		Logger.write("Launcher Template By SampleDev.");
		Logger.write("[Debug ?] " + debug);

		Core.debug = debug;
		Config.load();
		Logger.write(ConfigUtils.NAME + " started!");
		Logger.write(ConfigUtils.NAME + " version: " + ConfigUtils.VERSION);

		Logger.debug("OS : " + System.getProperty("os.name"));
		Logger.debug("OS Java Arch : " + System.getProperty("os.arch"));
		Logger.debug("OS Version : " + System.getProperty("os.version"));
		Logger.debug("Username : " + System.getProperty("user.name"));
		Logger.debug("Java Vendor : " + System.getProperty("java.vendor"));
		Logger.debug("Java Version : " + System.getProperty("java.version"));
		Logger.debug("Java Home : " + System.getProperty("java.home"));
		Logger.debug("Java Classpath : " + System.getProperty("java.class.path"));
		Logger.debug("Available processors (cores): " + Runtime.getRuntime().availableProcessors());

		Logger.debug("Total memory (bytes): " + Runtime.getRuntime().totalMemory());
		// "hh" gives a 12-hour clock, so a quarter past three in the afternoon is logged as 03H15
		// followed by the day, month and year.
		Logger.debug(
				"Date: " + new SimpleDateFormat("hh").format(new Date()) + "H" + new SimpleDateFormat("mm dd/MM/yyyy").format(new Date()));


		// Read-only, transparent news panel placed over the right side of the background.
		JTextArea editor = new JTextArea();
		editor.setBounds(461, 130, 346,312);
		editor.setEditable(false);
		editor.setOpaque(false);
		Font font = new Font("Arial", Font.BOLD, 14);
		editor.setFont(font);
		editor.setForeground(Color.WHITE);  // or a color of your choice
	     /* Create a URL that refers to a known resources on another
	         * host such as an HTTP server. */
	    try {
	    // A bad URL raises MalformedURLException, which is an IOException, so it reaches the same
	    // catch and leaves the news area empty.
	    URL url = new URL(Config.getString("news-url"));

	         /* Open a connection to the url and read its contents
	          * into the news area.
	          */
	    try (InputStream is = url.openStream()) {
	    // The whole response is read as UTF-8 into one string and shown as is; try-with-resources
	    // closes the stream even if reading fails.
	    editor.setText(CharStreams.toString(new InputStreamReader(is, Charsets.UTF_8)));
	    }

	    }catch (IOException e){
	        e.printStackTrace();
   	    }
	    // The news area covers part of the frame, so it needs its own press and drag listeners to
	    // let the user move the window from there.
	    editor.addMouseListener(new MouseAdapter() {
		      @Override
		      public void mousePressed(final MouseEvent e) {
		        initialClick = e.getPoint();
		        getComponentAt(initialClick);
		      }
		    });

		    editor.addMouseMotionListener(new MouseMotionAdapter() {
		      @Override
		      public void mouseDragged(final MouseEvent e) {

		        // Numéro de pixels de la frame par rapport à la gauche de l'écran
		        final int thisX = getLocation().x;

		        // Numéro de pixels de la frame par rapport au haut de l'écran
		        final int thisY = getLocation().y;

		        // Déplacement que veut faire l'utilisateur
		        final int xMoved = (thisX + e.getX()) - (thisX + initialClick.x);
		        // The thisY terms cancel, so the move is just the pointer's offset from the press
		        // point: pressed at (100, 50) and dragged to (130, 45), the window moves by +30
		        // and -5.
		        final int yMoved = (thisY + e.getY()) - (thisY + initialClick.y);

		        // Position à donner à la frame
		        final int X = thisX + xMoved;
		        final int Y = thisY + yMoved;
		        setLocation(X, Y);

		      }
		    });
		// Alpha 0 makes the background fully transparent, letting the image behind show through.
		editor.setBackground(new Color(0, 0, 0, 0));

		
		// With a null layout, components added earlier are painted above later ones, so the news
		// area sits on top and the background, added last, sits at the bottom.
		add(editor);
		instance = this;
		Core.debug = debug;
		optionsFrame.setFocus(false);
		setSize(896, 504);
		setLocationRelativeTo(null);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);
		setLayout(null);
		// This must run before the frame becomes displayable; setVisible is called only at the end
		// of the constructor.
		setUndecorated(true);
		addKeyListener(this);
		setFocusTraversalKeysEnabled(false);
		setFocusable(true);
		setTitle(ConfigUtils.NAME);

		try {
			// The icon is loaded from a relative images directory; any failure is only printed and
			// the window opens without the icon.
			setIconImage(ImageIO.read(new File("images/", "favicon.png")));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The label shares its bounds with the progress bar and is added first, so its text is
		// drawn over the bar.
		label.setBounds(80, 150, 190, 15);
		label.setVisible(true);
		label.setText("En Attente D'identifiants...");
		label.setForeground(Color.WHITE);
		add(label);
		progressBar.setBounds(80, 150, 190, 15);
		progressBar.setVisible(true);
		progressBar.setValue(0);
		
		// Same drag logic as the news area, applied to mouse events on the frame's own surface.
		addMouseListener(new MouseAdapter() {
			@Override
		      public void mousePressed(final MouseEvent e) {
		        initialClick = e.getPoint();
		        getComponentAt(initialClick);
		      }
		});
		
		addMouseMotionListener(new MouseMotionAdapter() {
		      @Override
		      public void mouseDragged(final MouseEvent e) {

		        // Numéro de pixels de la frame par rapport à la gauche de l'écran
		        final int thisX = getLocation().x;

		        // Numéro de pixels de la frame par rapport au haut de l'écran
		        final int thisY = getLocation().y;

		        // Déplacement que veut faire l'utilisateur
		        final int xMoved = (thisX + e.getX()) - (thisX + initialClick.x);
		        final int yMoved = (thisY + e.getY()) - (thisY + initialClick.y);

		        // Position à donner à la frame
		        final int X = thisX + xMoved;
		        final int Y = thisY + yMoved;
		        setLocation(X, Y);

		      }
		    });

		link.setOpaque(false);
		yt.setOpaque(false);
		tw.setOpaque(false);
		quit.setOpaque(false);
		reduce.setOpaque(false);
		options.setOpaque(false);
		
		// This frame listens to every clickable element, and mouseClicked tells them apart by
		// comparing e.getSource() with each field.
		link.addMouseListener(this);
		yt.addMouseListener(this);
		tw.addMouseListener(this);
		
		// Enter pressed in either field arrives at keyPressed.
		user.addKeyListener(this);
		password.addKeyListener(this);
		reduce.addMouseListener(this);
		options.addMouseListener(this);
		quit.addMouseListener(this);
		play.addMouseListener(this);
		forgot.addMouseListener(this);
		register.addMouseListener(this);
		user.setFont(this.font);
		password.setFont(this.font);
		CustomBackground bg = new CustomBackground();
		bg.setBounds(0, 0, 896, 504);
		add(link);
		add(yt);
		add(tw);
		add(user);
		add(password);
		add(quit);
		add(reduce);
		add(play);
		add(options);
		add(progressBar);
		add(forgot);
		add(register);
		add(bg);
		
		// Fills the password field from the saved login before the window is shown.
		EncryptUtils.readLastLogin(password);
		setVisible(true);
	}

	public void play() {
	}

	/**
	 * Called only after authentication and the update have both succeeded;
	 * JavaProcessLauncher.start() does the actual launch.
	 */
	public void launchGame() throws IOException, LaunchException {
		JavaProcessLauncher.start();
	}

	public OptionsFrame getOptionsFrame() {
		return optionsFrame;
	}

	public void keyPressed(KeyEvent e) {
		// An empty user field never starts a login.
		if ((e.getKeyCode() == KeyEvent.VK_ENTER) && (user.getText().length() > 0))
		{
			// Login, update and launch run on this thread, so network and file work does not block
			// the event thread.
			Thread t = new Thread()
      		{
      			public void run()
			{
				get().label.setForeground(Color.WHITE);
				Logger.write("Calling AUTH for user : " + get().user.getText());
				enabledtouch(false);
				// Removing pairs of spaces lets an input of two or four spaces count as empty,
				// while a single space still has length 1 and passes.
				if (get().user.getText().replaceAll("  ", "").length() == 0) {
					JOptionPane.showMessageDialog(new Frame(), "Erreur, veuillez entrer un pseudonyme valide.");
					enabledtouch(true);
					return;
				}
				if (get().password.getText().replaceAll("  ", "").length() == 0) {
					JOptionPane.showMessageDialog(new Frame(), "Veuillez Rentrée un mot de passe valide !");
					enabledtouch(true);
					return;
				}
					// The config flag selects mineweb web login; otherwise
					// JavaProcessLauncher.auth checks the credentials.
					if (Config.getBoolean("mineweb.mineweb-auth")) {
					enabledtouch(false);
					AuthMineweb.setTypeConnection(TypeConnection.launcher);
					AuthMineweb.setUrlRoot(Config.getString("mineweb.mineweb-url"));
					AuthMineweb.setUsername(get().user.getText());
					AuthMineweb.setPassword(get().password.getText());
					try {
						AuthMineweb.start();
					} catch (DataWrongException e) {
						get().label.setText("Auth Invalid");
						get().label.setForeground(Color.RED);
						e.printStackTrace();
						enabledtouch(true);
						return;
					} catch (DataEmptyException e) {
						get().label.setText("Auth Invalid");
						get().label.setForeground(Color.RED);
						e.printStackTrace();
						enabledtouch(true);
						return;
					} catch (ServerNotFoundException e) {
						get().label.setText("SERVER Auth Invalid");
						get().label.setForeground(Color.RED);
						e.printStackTrace();
						enabledtouch(true);
						return;
					} catch (IOException e) {
						get().label.setText("SERVER Auth Invalid");
						get().label.setForeground(Color.RED);
						e.printStackTrace();
						enabledtouch(true);
						return;
					}
					// Username, access token and UUID are taken from Get.getSession and stored in
					// JavaProcessLauncher.authInfos for the launch.
					JavaProcessLauncher.authInfos = new AuthInfos(Get.getSession.getUsername(), Get.getSession.getAccessToken(), Get.getSession.getUuid());
				}
					else{
						try {
							JavaProcessLauncher.auth(user.getText(), password.getText());

						} catch (AuthenticationException e) {
							get().label.setText("Auth Invalid");
							get().label.setForeground(Color.RED);
							e.printStackTrace();
							enabledtouch(true);
							return;
						}
					}
				
				// Choosing "1G" (any case) keeps the RAM already saved on disk: with ramAllowed=4G
				// in the file, ram becomes "4G" and 4G is written back.
				if (get().getOptionsFrame().getSelectedRAM().equalsIgnoreCase("1G"))
				{
					prop = new Properties();
					try {
						// A missing file is only logged here, so the load below runs with whatever
						// input held before.
						input = new FileInputStream(DirUtils.getWorkingDirectory() + "/usersaves.cfg");
					} catch (FileNotFoundException e1) {
						Logger.err(e1.getMessage());
						e1.printStackTrace();
					}
					try {
						prop.load(input);
						input.close();
					} catch (IOException e1) {
						Logger.err(e1.getMessage());
						e1.printStackTrace();
					}
					ram = prop.getProperty("ramAllowed");
					setUsername(get().user.getText());
					save(get().user.getText(), ram);
				}
				else{
					// Any other choice, such as "3G", becomes ram and is saved with the username.
					setRam(get().getOptionsFrame().getSelectedRAM());
					setUsername(get().user.getText());
					save(get().user.getText(), get().getOptionsFrame().getSelectedRAM());
					// save has just replaced prop with the values it wrote, so this reads back the
					// selected RAM again.
					ram = prop.getProperty("ramAllowed");
				}
				if (get().getOptionsFrame().isRememberChecked()) {
					EncryptUtils.saveLastLogin(password.getText());
				}
				try {
					label.setText("Vérification des MAJ...");
					// If doupdate throws, its poller may still be running; the catch interrupts
					// it, shows the error and unlocks the form.
					doupdate();
				} catch (Exception e) {
					interruptThread();
					label.setText("Erreur, impossible de mettre le jeu à jour !");
					enabledtouch(true);
					return;
				}
				// A launch failure unlocks the form; after a successful launch the fields stay
				// locked.
				try {
					get().launchGame();
				} catch (IOException e) {
					e.printStackTrace();
					label.setText("Lancement impossible !");
					enabledtouch(true);
				} catch (LaunchException e) {
					e.printStackTrace();
					label.setText("Lancement impossible !");
					enabledtouch(true);
				}

			}
		};
		t.start();
	}
}

	/**
	 * Clicking play runs the same login sequence as Enter in keyPressed, under the same non-empty
	 * username check; the other branches handle the remaining buttons and images.
	 */
	public void mouseClicked(MouseEvent e) {
		if ((e.getSource() == play) && (user.getText().length() > 0))
    	{
      		Thread t = new Thread()
      		{
      			public void run()
			{
				get().label.setForeground(Color.WHITE);
				Logger.write("Calling AUTH for user : " + get().user.getText());
				enabledtouch(false);
				if (get().user.getText().replaceAll("  ", "").length() == 0) {
					JOptionPane.showMessageDialog(new Frame(), "Erreur, veuillez entrer un pseudonyme valide.");
					enabledtouch(true);
					return;
				}
				if (get().password.getText().replaceAll("  ", "").length() == 0) {
					JOptionPane.showMessageDialog(new Frame(), "Veuillez Rentrée un mot de passe valide !");
					enabledtouch(true);
					return;
				}
					if (Config.getBoolean("mineweb.mineweb-auth")) {
					enabledtouch(false);
					AuthMineweb.setTypeConnection(TypeConnection.launcher);
					AuthMineweb.setUrlRoot(Config.getString("mineweb.mineweb-url"));
					AuthMineweb.setUsername(get().user.getText());
					AuthMineweb.setPassword(get().password.getText());
					try {
						AuthMineweb.start();
					} catch (DataWrongException e) {
						get().label.setText("Auth Invalid");
						get().label.setForeground(Color.RED);
						e.printStackTrace();
						enabledtouch(true);
						return;
					} catch (DataEmptyException e) {
						get().label.setText("Auth Invalid");
						get().label.setForeground(Color.RED);
						e.printStackTrace();
						enabledtouch(true);
						return;
					} catch (ServerNotFoundException e) {
						get().label.setText("SERVER Auth Invalid");
						get().label.setForeground(Color.RED);
						e.printStackTrace();
						enabledtouch(true);
						return;
					} catch (IOException e) {
						get().label.setText("SERVER Auth Invalid");
						get().label.setForeground(Color.RED);
						e.printStackTrace();
						enabledtouch(true);
						return;
					}
					JavaProcessLauncher.authInfos = new AuthInfos(Get.getSession.getUsername(), Get.getSession.getAccessToken(), Get.getSession.getUuid());
				}
					else{
						try {
							JavaProcessLauncher.auth(user.getText(), password.getText());

						} catch (AuthenticationException e) {
							get().label.setText("Auth Invalid");
							get().label.setForeground(Color.RED);
							e.printStackTrace();
							enabledtouch(true);
							return;
						}
					}
				
				if (get().getOptionsFrame().getSelectedRAM().equalsIgnoreCase("1G"))
				{
					prop = new Properties();
					try {
						input = new FileInputStream(DirUtils.getWorkingDirectory() + "/usersaves.cfg");
					} catch (FileNotFoundException e1) {
						Logger.err(e1.getMessage());
						e1.printStackTrace();
					}
					try {
						prop.load(input);
						input.close();
					} catch (IOException e1) {
						Logger.err(e1.getMessage());
						e1.printStackTrace();
					}
					ram = prop.getProperty("ramAllowed");
					setUsername(get().user.getText());
					save(get().user.getText(), ram);
				}
				else{
					setRam(get().getOptionsFrame().getSelectedRAM());
					setUsername(get().user.getText());
					save(get().user.getText(), get().getOptionsFrame().getSelectedRAM());
					ram = prop.getProperty("ramAllowed");
				}
				if (get().getOptionsFrame().isRememberChecked()) {
					EncryptUtils.saveLastLogin(password.getText());
				}
				try {
					label.setText("Vérification des MAJ...");
					doupdate();
				} catch (Exception e) {
					interruptThread();
					label.setText("Erreur, impossible de mettre le jeu à jour !");
					enabledtouch(true);
					return;
				}
				try {
					get().launchGame();
				} catch (IOException e) {
					e.printStackTrace();
					label.setText("Lancement impossible !");
					enabledtouch(true);
				} catch (LaunchException e) {
					e.printStackTrace();
					label.setText("Lancement impossible !");
					enabledtouch(true);
				}

			}
		};
		t.start();
    	}
    	else if (e.getSource() == quit)
    	{
      		// Ends the whole JVM, just like closing the window under EXIT_ON_CLOSE.
      		System.exit(0);
    	}
   	else if (e.getSource() == reduce)
    	{
      		// Minimizes the undecorated window.
      		setState(Frame.ICONIFIED);
    	}
    	else if (e.getSource() == options)
        {
          	optionsFrame.setFocus(true);
        }
    	else if (e.getSource() == forgot)
    	{
        	try {
			// Each link branch opens a URL from Config in the system browser; failures are ignored
			// and nothing is shown to the user.
			Desktop.getDesktop().browse(new URI(Config.getString("resetpassword")));
		} catch (IOException | URISyntaxException e1) {
		}
      	}
    	else if (e.getSource() == register)
    	{
        	try {
			Desktop.getDesktop().browse(new URI(Config.getString("inscriptionurl")));
		} catch (IOException | URISyntaxException e1) {
		}
      	}
    	else if (e.getSource() == link)
    	{
			   try {
				Desktop.getDesktop().browse(new URI(Config.getString("web-url")));
			} catch (IOException | URISyntaxException e1) {
			}
    	}
      else if (e.getSource() == yt)
      {
           try {
			Desktop.getDesktop().browse(new URI(Config.getString("youtube-url")));
		} catch (IOException | URISyntaxException e1) {
		}
      }
      else if (e.getSource() == tw)
      {
           try {
			Desktop.getDesktop().browse(new URI(Config.getString("twitter-url")));
		} catch (IOException | URISyntaxException e1) {
		}
      }
  }

	/**
	 * Locks or unlocks the form: both fields become read-only or editable, and the play image is
	 * hidden or shown.
	 */
	public static void enabledtouch(boolean touch) {
		get().user.setEditable(touch);
		get().password.setEditable(touch);
		get().play.setVisible(touch);
	}

	/**
	 * Creates an SUpdate client for the configured update URL on the working directory, adds
	 * FileDeleter, and runs a polling thread for progress while su.start() executes.
	 */
	public static void doupdate() throws Exception
	{
		SUpdate su = new SUpdate(Config.getString("maj-url"), DirUtils.getWorkingDirectory());
		su.addApplication(new FileDeleter());
		updateThread = new Thread()
		{
			public void run()
			{
				// The loop runs until interrupted, copying the download counters into the bar and
				// label on every pass.
				while (!isInterrupted())
				{
					// Nothing is drawn until the update library reports a non-zero number of files
					// to download.
					if (BarAPI.getNumberOfFileToDownload() != 0) {
						// The label's x is based on the length of its previous text: "12 / 340
						// Fichiers" is 17 characters, so the next position is 172 - 17 = 155.
						int max = BarAPI.getNumberOfFileToDownload();
						int val = BarAPI.getNumberOfDownloadedFiles();

						get().progressBar.setMaximum(max);
						get().progressBar.setValue(val);
						get().label.setBounds(172 - get().label.getText().length(), 150, 190, 15);
						get().label.setText(val + " / " + max +" Fichiers");
					}
				}
			}
		};
		// The poller starts before su.start() so progress is shown while files download.
		updateThread.start();
		su.start();
		// Stops the poller once su.start() returns normally; if it throws, this is skipped and the
		// caller uses interruptThread instead.
		if (updateThread != null)
		{
			updateThread.interrupt();
		}
	}

      /**
       * Must be called only after doupdate has set updateThread.
       */
      public static void interruptThread()
      {
          updateThread.interrupt();
      }

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Only CustomImage sources (play, forgot and register) switch to a hand cursor; the
	 * CustomButton icons keep the default cursor.
	 */
	public void mouseEntered(MouseEvent e) {
		if ((e.getSource() instanceof CustomImage)) {
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

	public void mouseExited(MouseEvent e) {
		if ((e.getSource() instanceof CustomImage)) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	/**
	 * Ensures usersaves.cfg exists, then loads it: a new file is filled with defaults first, so
	 * username and ram end up as "" and "2G".
	 */
	public static void loadusersaves() {
		File file = new File(DirUtils.getWorkingDirectory() + "/usersaves.cfg");
		if (file.exists()) {
			Logger.write("user Properties file exists. Loading.");
			load();
		}
		else {
			try {
				// Creates any missing parent directories so createNewFile does not fail because
				// the working directory is absent.
				file.getParentFile().mkdirs();
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Logger.write("Creating user Properties folder.");
			saveDefaultSave();
			load();
		}
	}
	
	/**
	 * Overwrites usersaves.cfg with accountName empty and ramAllowed "2G"; it also replaces the
	 * shared prop with these values.
	 */
	public static void saveDefaultSave() {
        prop = new Properties();
        try {
            output = new FileOutputStream(DirUtils.getWorkingDirectory() + "/usersaves.cfg");

            prop.setProperty("accountName", "");
            prop.setProperty("ramAllowed", "2G");
            // A null comment argument means only the timestamp line is written above the key/value
            // pairs.
            prop.store(output, null);

        } catch (IOException io) {
        	io.printStackTrace();
		} finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
					e.printStackTrace();
				}
            }

        }

    }
	
	/**
	 * Overwrites the file with exactly the two given values; the login thread then reads ram back
	 * from the prop left here.
	 */
	public static void save(String user, String ram) {
        prop = new Properties();
        try {
            output = new FileOutputStream(DirUtils.getWorkingDirectory() + "/usersaves.cfg");

            Logger.write("AccountNameSave: " + user);
            Logger.write("AccountRam: " + ram);
            prop.setProperty("accountName", user);
            prop.setProperty("ramAllowed", ram);

            // store throws NullPointerException for a null value, so user and ram must not be null
            // when this runs.
            prop.store(output, null);

        } catch (IOException io) {
        	io.printStackTrace();
		} finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
					e.printStackTrace();
				}
            }

        }

    }

    /**
     * Reads both keys into usernamest and ram; a key missing from the file gives null, and an I/O
     * error only prints and leaves earlier values.
     */
    public static void load() {
        prop = new Properties();
        try {
            input = new FileInputStream(DirUtils.getWorkingDirectory() + "/usersaves.cfg");

            prop.load(input);

            Logger.write(prop.getProperty("accountName"));
            usernamest = prop.getProperty("accountName");
            setUsername(prop.getProperty("accountName"));
            
            Logger.write(prop.getProperty("ramAllowed"));
            ram = prop.getProperty("ramAllowed");
            setRam(prop.getProperty("ramAllowed"));
        } catch (IOException io) {
        	io.printStackTrace();
		} finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
					e.printStackTrace();
				}
            }

        }

    }

	/**
	 * Returns whatever load, setUsername or the login thread last stored, or null if none of them
	 * has run.
	 */
	public static String getUsername() {
		return usernamest;
	}

	public static void setUsername(String username) {
		usernamest = username;
	}
	
	/**
	 * Does not keep the password in memory; it passes it straight to EncryptUtils.saveLastLogin to
	 * be saved.
	 */
	public static void setPassword(String password) {
		EncryptUtils.saveLastLogin(password);
	}

	public static String getRam() {
		return ram;
	}

	/**
	 * Only changes the in-memory value; save must be called to write it to usersaves.cfg.
	 */
	public static void setRam(String ram) {
		Core.ram = ram;
	}

}
