/*
 * Part of the game server stand-in (see GameServer): its HTTP side (update and more-games downloads, avatars).
 */
package cn.zalleren.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * An HTTP server on 127.0.0.1 at the port of the app's avatar_base_url setting, started with the
 * game server by Start.serve. It serves {@link #files} at /files/NAME and lists each one served in
 * {@link #served}; other services add their pages with {@code http.createContext}.
 */
public class HttpService {
	public static HttpServer http;
	public static final Map<String, byte[]> files = new HashMap<String, byte[]>();
	public static final List<String> served = Collections.synchronizedList(new ArrayList<String>());
	/** The avatar_base_url setting, e.g. http://127.0.0.1:8088/ */
	static String base;

	public static void start(String baseUrl) throws IOException {
		if (http != null)
			return;
		base = baseUrl;
		int port = new java.net.URL(baseUrl).getPort();
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (BindException e) {
			System.out.println("HttpService: port " + port + " is in use, no HTTP side");
			return;
		}
		http.createContext("/files/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String name = ex.getRequestURI().getPath().substring("/files/".length());
				byte[] body = files.get(name);
				if (body != null)
					served.add(name);
				reply(ex, body == null ? 404 : 200, body == null ? new byte[0] : body);
			}
		});
		ChatService.register(http);
		http.start();
	}

	/** This server's address as the setting names it, e.g. http://127.0.0.1:8088/ */
	public static String base() {
		return base;
	}

	public static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
