/*
 * Stand-in for the WidgetServer REST service, which can't be had here: a small HTTP server on 127.0.0.1
 * that answers the app's requests from the plain data file beside it (data.tsv) and records each request
 * in memory (printing one line each). Tests start it in-process; alone it runs with
 *   java stubs/server/widgetserver/WidgetServer.java [port] [data file]
 */
package widgetserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import javax.imageio.ImageIO;

public class WidgetServer {

	private static final String APP_PACKAGE = "com.obdenix.widget";

	/** The current version of the app, as the service names it. */
	public String appVersion;
	/** Each request's last path word and query, in the order they came. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

	private final Map<String, String> modelVersions = new LinkedHashMap<>();
	private final List<String[]> apps = new ArrayList<>(); // app, id, name, package, description, description 2, models, operators
	private final HttpServer server;

	public WidgetServer(Path data, int port) throws IOException {
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] fields = line.split("\t");
			if (fields[0].equals("version")) {
				appVersion = fields[1];
			} else if (fields[0].equals("model")) {
				modelVersions.put(fields[1], fields[2]);
			} else if (fields[0].equals("app")) {
				apps.add(fields);
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/WidgetServer/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		new WidgetServer(Path.of(args.length > 1 ? args[1] : "stubs/server/widgetserver/data.tsv"), port);
		System.out.println("WidgetServer stand-in on http://127.0.0.1:" + port + "/WidgetServer/");
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		String name = path.substring(path.lastIndexOf('/') + 1);
		requests.add(query == null ? name : name + "?" + query);
		System.out.println("WidgetServer: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
		Map<String, String> params = parameters(query);

		if (path.startsWith("/WidgetServer/img/")) {
			String packageName = name.endsWith(".png") ? name.substring(0, name.length() - 4) : "";
			send(exchange, findApp(3, packageName) == null ? null : icon(packageName), "image/png");
			return;
		}
		List<String> data = new ArrayList<>();
		boolean result;
		switch (name) {
		case "getmodelbymodelno": {
			String version = modelVersions.get(params.get("modelno"));
			result = version != null;
			if (result) {
				data.add(object("model_no", params.get("modelno"), "version", version));
			}
			break;
		}
		case "getapplicationlist":
			for (String[] app : apps) {
				if (Arrays.asList(app[6].split(",")).contains(params.get("modelno"))
						&& Arrays.asList(app[7].split(",")).contains(params.get("operatorid"))) {
					data.add(object("application_id", app[1], "application_name", app[2], "package_name", app[3],
							"application_description", app[4], "application_description2", app[5]));
				}
			}
			result = true;
			break;
		case "getversion":
			result = APP_PACKAGE.equals(params.get("packagename"));
			if (result) {
				data.add(object("version", appVersion));
			}
			break;
		case "savestatistics":
			result = "0".equals(params.get("applicationid")) || findApp(1, params.get("applicationid")) != null;
			break;
		case "savepushnotification":
			result = params.get("pnid") != null;
			break;
		default:
			send(exchange, null, null);
			return;
		}
		String answer = "{\"result\":" + result + ",\"tag\":" + quote(name) + ",\"message\":"
				+ quote(result ? "OK" : "Kayıt bulunamadı") + ",\"data\":[" + String.join(",", data) + "]}";
		send(exchange, answer.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
	}

	private String[] findApp(int field, String value) {
		for (String[] app : apps) {
			if (app[field].equals(value)) {
				return app;
			}
		}
		return null;
	}

	private static Map<String, String> parameters(String query) {
		Map<String, String> params = new HashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	/** A plain solid-colour PNG, its colour taken from the package name. */
	private static byte[] icon(String packageName) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((packageName.hashCode() & 0xFF) / 255f, 0.6f, 0.9f);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static String object(String... keysAndValues) {
		StringJoiner json = new StringJoiner(",", "{", "}");
		for (int i = 0; i < keysAndValues.length; i += 2) {
			json.add(quote(keysAndValues[i]) + ":" + quote(keysAndValues[i + 1]));
		}
		return json.toString();
	}

	/** A JSON string, its non-ASCII characters escaped so that any reader's charset takes it. */
	private static String quote(String text) {
		StringBuilder json = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				json.append('\\').append(c);
			} else if (c < 0x20 || c > 0x7E) {
				json.append(String.format("\\u%04x", (int) c));
			} else {
				json.append(c);
			}
		}
		return json.append('"').toString();
	}

	private static void send(HttpExchange exchange, byte[] body, String contentType) throws IOException {
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
