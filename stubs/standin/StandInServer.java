// Stand-in for the servers the launcher talks to, which are not rebuilt: the MineWeb site's and the
// Mojang-style sign-in service, the news page and the update server, as one plain HTTP server.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import fr.theshark34.supdate.SUpdate;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.UUID;
import java.util.stream.Stream;

/**
 * POST /auth takes the form fields username and password and answers the session as key=value
 * lines (username, accessToken, uuid), or 403 when the users file does not hold that pair.
 * GET /news answers the news file; GET /list one "sha1 path" line for each file of the served
 * folder, and GET /files/path that file.
 */
public class StandInServer {

	/**
	 * Arguments: the port, the users file (name=password lines), the news file and the served folder.
	 */
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]), new File(args[3]));
	}

	public static HttpServer start(int port, File users, File news, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/auth", exchange -> {
			Properties form = new Properties();
			for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] pair = field.split("=", 2);
				form.setProperty(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
			}
			Properties accounts = new Properties();
			try (InputStream in = new FileInputStream(users)) {
				accounts.load(in);
			}
			String name = form.getProperty("username");
			if (name != null && form.getProperty("password", "").equals(accounts.getProperty(name))) {
				String uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
				send(exchange, 200, "username=" + name + "\naccessToken=" + UUID.randomUUID().toString().replace("-", "") + "\nuuid=" + uuid + "\n");
			} else {
				send(exchange, 403, "error=Identifiants invalides\n");
			}
		});
		server.createContext("/news", exchange -> send(exchange, 200, Files.readString(news.toPath())));
		server.createContext("/list", exchange -> {
			StringBuilder list = new StringBuilder();
			try (Stream<Path> files = Files.walk(folder.toPath())) {
				for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
					list.append(SUpdate.sha1(file.toFile())).append(' ').append(folder.toPath().relativize(file).toString().replace(File.separatorChar, '/')).append('\n');
				}
			} catch (NoSuchAlgorithmException e) {
				throw new IOException(e);
			}
			send(exchange, 200, list.toString());
		});
		server.createContext("/files/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath().substring("/files/".length()));
			if (file.isFile()) {
				exchange.sendResponseHeaders(200, file.length());
				try (OutputStream out = exchange.getResponseBody()) {
					Files.copy(file.toPath(), out);
				}
			} else {
				send(exchange, 404, "introuvable\n");
			}
		});
		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
