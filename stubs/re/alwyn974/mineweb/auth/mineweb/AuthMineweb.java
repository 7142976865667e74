// Stand-in for the MinewebAuth library (no registry here serves it): only the members the launcher calls.
package re.alwyn974.mineweb.auth.mineweb;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import re.alwyn974.mineweb.auth.exception.DataEmptyException;
import re.alwyn974.mineweb.auth.exception.DataWrongException;
import re.alwyn974.mineweb.auth.exception.ServerNotFoundException;
import re.alwyn974.mineweb.auth.mineweb.utils.Get;
import re.alwyn974.mineweb.auth.mineweb.utils.TypeConnection;
import re.alwyn974.openlauncherlib.minecraft.AuthInfos;

/**
 * Signs in at the site's /auth page: the name, password and connection type go as a form, the
 * session comes back as key=value lines and a refusal as 403.
 */
public class AuthMineweb {

	private static TypeConnection typeConnection;
	private static String urlRoot;
	private static String username;
	private static String password;

	public static void setTypeConnection(TypeConnection typeConnection) {
		AuthMineweb.typeConnection = typeConnection;
	}

	public static void setUrlRoot(String urlRoot) {
		AuthMineweb.urlRoot = urlRoot;
	}

	public static void setUsername(String username) {
		AuthMineweb.username = username;
	}

	public static void setPassword(String password) {
		AuthMineweb.password = password;
	}

	public static void start() throws DataWrongException, DataEmptyException, ServerNotFoundException, IOException {
		if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
			throw new DataEmptyException("Pseudonyme ou mot de passe vide");
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(urlRoot + "/auth").openConnection();
		connection.setDoOutput(true);
		String form = "username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8") + "&type=" + typeConnection;
		int status;
		try {
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			status = connection.getResponseCode();
		} catch (ConnectException | UnknownHostException e) {
			throw new ServerNotFoundException(urlRoot + " : " + e.getMessage());
		}
		if (status == HttpURLConnection.HTTP_FORBIDDEN) {
			throw new DataWrongException("Identifiants refusés");
		}
		Properties session = new Properties();
		try (InputStream in = connection.getInputStream()) {
			session.load(in);
		}
		Get.getSession = new AuthInfos(session.getProperty("username"), session.getProperty("accessToken"), session.getProperty("uuid"));
	}
}
