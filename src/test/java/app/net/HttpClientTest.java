/*
 * For each test, runs a JDK HttpServer on a free loopback port that serves a fixed body only at
 * /app-new.apk. It checks that HttpClient.saveResponse writes that body to a file byte for byte,
 * and that a 404 throws IOException without creating the file.
 */
package app.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HttpClientTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private final byte[] body = new byte[10000];
	private HttpServer server;
	private String base;

	@Before
	public void serve() throws IOException {
		// Each byte is i * 7 truncated to a byte, so a dropped or reordered chunk would change the
		// file.
		for (int i = 0; i < body.length; i++)
			body[i] = (byte) (i * 7);
		// Port 0 takes any free port; base reads back the chosen port after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/app-new.apk");
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				if (found)
					out.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stop() {
		// A delay of 0 stops the server at once, without waiting for open exchanges.
		server.stop(0);
	}

	@Test
	public void savesTheBodyToAFile() throws IOException {
		File dest = new File(dir.getRoot(), "app-new.apk");
		HttpClient.saveResponse(base + "app-new.apk", dest);
		assertArrayEquals(body, Files.readAllBytes(dest.toPath()));
	}

	@Test
	public void failedDownloadThrowsAndWritesNothing() {
		File dest = new File(dir.getRoot(), "missing.apk");
		assertThrows(IOException.class, () -> HttpClient.saveResponse(base + "missing.apk", dest));
		assertFalse(dest.exists());
	}
}
