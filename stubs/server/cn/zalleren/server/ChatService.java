/*
 * Part of the game server stand-in (see GameServer): chat (ChatMessage 514) and the player's
 * profile (nickname 273, gender 274, region 275), and the avatar server's two pages.
 */
package cn.zalleren.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.zalleren.net.command.Command;
import cn.zalleren.net.command.CommandIds;
import cn.zalleren.net.command.lobby.ChatMessage;
import cn.zalleren.net.command.lobby.Command273;
import cn.zalleren.net.command.lobby.Command274;
import cn.zalleren.net.command.lobby.SeatRequest;

/**
 * Relays a chat line (text, emoji, phrase, VIP emoji) to the clients at the sender's table, with the
 * sender's id; a trumpet broadcast (type 3) goes to every client, prefixed with the sender's name and
 * paid with a trumpet (prop 28) or its price in coins. Keeps nickname, gender and region in the session's
 * Player and the avatars by user id.
 */
public class ChatService implements HttpHandler {
	public static final int TRUMPET = 28;
	public static final int TRUMPET_PRICE = 30000;
	/** Uploaded avatars (JPEG bytes) by user id. */
	public static final Map<String, byte[]> avatars = new HashMap<String, byte[]>();

	public static void register(final GameServer server) {
		server.on(CommandIds.CMD_514, new GameServer.Handler() {
			public void handle(Session session, Command cmd) {
				ChatMessage chat = (ChatMessage) cmd;
				Player player = Player.of(session);
				if (player == null || chat.type == 3 && !pay(session, player))
					return;
				chat.fromId = (int) player.userId;
				if (chat.type == 3)
					chat.text = player.nickname + "：" + chat.text;
				for (Session s : listeners(server, session, chat.type == 3))
					s.send(chat);
			}
		});
		server.on(CommandIds.CMD_273, new GameServer.Handler() {
			public void handle(Session session, Command cmd) {
				Player.of(session).nickname = ((Command273) cmd).value;
			}
		});
		server.on(CommandIds.CMD_274, new GameServer.Handler() {
			public void handle(Session session, Command cmd) {
				Player.of(session).gender = ((Command274) cmd).value;
			}
		});
		server.on(CommandIds.CMD_275, SeatRequest.class, new GameServer.Handler() {
			public void handle(Session session, Command cmd) {
				Player player = Player.of(session);
				player.province = ((SeatRequest) cmd).locationIndex;
				player.city = ((SeatRequest) cmd).subIndex;
			}
		});
	}

	/** A trumpet's price as the client reckons it: the prop's price, 30000 without the prop. */
	static int price() {
		cn.zalleren.model.PlayerData prop = ShopService.prop(TRUMPET);
		return prop == null ? TRUMPET_PRICE : prop.price;
	}

	/** Pays for a broadcast: takes a trumpet from the bag, else the price from the coins; false if neither is there. */
	static boolean pay(Session session, Player player) {
		Integer trumpets = player.bag == null ? null : player.bag.get(TRUMPET);
		if (trumpets != null && trumpets > 0) {
			ShopService.add(player, TRUMPET, -1);
			ShopService.sendBag(session, player);
		} else if (player.coins >= price()) {
			player.coins -= price();
			ShopService.answer(session, player, "");
		} else {
			return false;
		}
		return true;
	}

	/** Every client for a broadcast, else the clients at the sender's table (the sender at least). */
	static List<Session> listeners(GameServer server, Session from, boolean all) {
		List<Session> list = new ArrayList<Session>();
		synchronized (server.sessions) {
			for (Session s : server.sessions)
				if (all || s == from || (from.state.get("table") != null && s.state.get("table") == from.state.get("table")))
					list.add(s);
		}
		return list;
	}

	/** The avatar server's pages on the stand-in's HTTP side: PostImage.aspx?g=&u= and GetImage.aspx?u=&g=. */
	public static void register(HttpServer http) {
		ChatService pages = new ChatService();
		http.createContext("/PostImage.aspx", pages);
		http.createContext("/GetImage.aspx", pages);
	}

	public void handle(HttpExchange exchange) throws java.io.IOException {
		String user = "";
		for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&"))
			if (pair.startsWith("u="))
				user = pair.substring(2);
		byte[] body = new byte[0];
		int status = 200;
		if (exchange.getRequestURI().getPath().endsWith("PostImage.aspx")) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				bytes.write(buf, 0, n);
			synchronized (avatars) {
				avatars.put(user, bytes.toByteArray());
			}
		} else {
			synchronized (avatars) {
				body = avatars.get(user);
			}
			if (body == null) {
				status = 404;
				body = new byte[0];
			}
		}
		HttpService.reply(exchange, status, body);
	}
}
