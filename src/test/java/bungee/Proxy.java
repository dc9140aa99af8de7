/*
 * Test helper that serves version.php, updatejarurl.php and new.jar from a local HTTP server on a
 * free port. It sets bungeeutils.host to that address, copies the built jar into plugins/ and
 * starts the proxy while standard output goes into the shared buffer. run then returns and clears
 * whatever was printed since the last read.
 */
package bungee;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

// Starts the stand-in proxy with the built jar in plugins/ and an update server that offers the given version.
class Proxy {

	static final ByteArrayOutputStream out = new ByteArrayOutputStream();

	static String start(String version) throws IOException {
		// Port 0 lets the system pick a free port, which is read back on the next line.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String host = "127.0.0.1:" + http.getAddress().getPort();
		serve(http, "version.php", version);
		serve(http, "updatejarurl.php", "http://" + host + "/bungeeutils/new.jar");
		serve(http, "new.jar", "served jar");
		http.start();
		System.setProperty("bungeeutils.host", host);
		new File("plugins").mkdir();
		Files.copy(Path.of("bungeeutils.jar"), Path.of("plugins/bungeeutils.jar"), REPLACE_EXISTING);
		System.setOut(new PrintStream(out, true));
		BungeeCord.start();
		// The server is stopped as soon as start returns, so only requests made while the plugins
		// enable get an answer.
		http.stop(0);
		return run();
	}

	static void serve(HttpServer http, String page, String text) {
		http.createContext("/bungeeutils/" + page, x -> {
			// The length is counted in chars, which equals the byte count only for ASCII text such
			// as these replies.
			x.sendResponseHeaders(200, text.length());
			x.getResponseBody().write(text.getBytes());
			x.close();
		});
	}

	// what the proxy printed for these lines
	static String run(String... lines) {
		for (String line : lines) {
			BungeeCord.input(line);
		}
		String printed = out.toString();
		// Clearing the static buffer makes each run return only the output of its own lines,
		// across tests in the same JVM.
		out.reset();
		return printed;
	}
}
