// Stand-in for the SoundCloud and Jamendo search APIs, which can't be had here. It is an HTTPS
// server on 127.0.0.1:443 that the test JVM's hosts file and trust store (pom.xml's argLine) put
// behind api.soundcloud.com and api.jamendo.com; surefire starts it as a listener before any
// Robolectric test, as the JDK's TLS must be set up first. It searches catalogue.tsv (source,
// title, artist, downloadable; a track with none lacks its download field) and serves artwork.png
// for every track's artwork.
package searchapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class SearchApi extends RunListener {
	static final Path DIR = Path.of("stubs", "searchapi");
	static List<String> catalogue;
	static byte[] artwork;

	@Override
	public void testRunStarted(Description description) throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		catalogue = Files.readAllLines(DIR.resolve("catalogue.tsv"));
		artwork = Files.readAllBytes(DIR.resolve("artwork.png"));
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", exchange -> {
			try {
				answer(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				exchange.sendResponseHeaders(500, -1);
			}
			exchange.close();
		});
		server.start();
		// One request now, while the JDK's own providers still come first, sets up TLS for good.
		new URL("https://api.jamendo.com/artwork/0.png").openStream().close();
	}

	static void answer(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		String host = "https://" + exchange.getRequestHeaders().getFirst("Host");
		boolean jamendo = path.equals("/v3.0/tracks/");
		if (path.startsWith("/artwork/")) {
			send(exchange, "image/png", artwork);
			return;
		}
		if (!jamendo && !path.equals("/tracks/")) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		Map<String, String> query = new HashMap<>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
		}
		String keyword = query.get(jamendo ? "namesearch" : "q").toLowerCase();
		int limit = Integer.parseInt(query.getOrDefault("limit", "100"));

		JSONArray results = new JSONArray();
		for (int id = 0; id < catalogue.size() && results.length() < limit; id++) {
			String[] track = catalogue.get(id).split("\t", -1);
			if (!track[0].equals(jamendo ? "jamendo" : "soundcloud")
					|| !(track[1] + "\n" + track[2]).toLowerCase().contains(keyword)) {
				continue;
			}
			String artworkUrl = host + "/artwork/" + id + ".png";
			if (jamendo) {
				results.put(new JSONObject().put("name", track[1]).put("artist_name", track[2])
						.put("audiodownload", track[3].isEmpty() ? null : host + "/v3.0/download/" + id + ".mp3")
						.put("album_image", artworkUrl));
			} else {
				results.put(new JSONObject().put("title", track[1])
						.put("user", new JSONObject().put("username", track[2]))
						.put("stream_url", host + "/tracks/" + id + "/stream")
						.put("artwork_url", artworkUrl)
						.put("downloadable", track[3].isEmpty() ? null : Boolean.valueOf(track[3])));
			}
		}
		Object body = jamendo ? new JSONObject().put("results", results) : results;
		send(exchange, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange exchange, String type, byte[] body) throws Exception {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
