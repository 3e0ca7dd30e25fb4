/*
 * Stand-in for the game server, which is not available here: a small server on this machine's
 * loopback that speaks the client's packet format (cn.zalleren.net.command) and keeps its state in
 * memory. It is on the test class path; the start runner and the tests start it.
 */
package cn.zalleren.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.zalleren.net.command.Command;

/**
 * Accepts clients on 127.0.0.1 and hands each packet a client sends to the handler registered for
 * its id. Each service (login, hall, tables, shop ...) registers its handlers in {@link #start}.
 */
public class GameServer implements Runnable {

	public interface Handler {
		void handle(Session session, Command cmd) throws Exception;
	}

	final ServerSocket socket;
	final Map<Integer, Handler> handlers = new HashMap<Integer, Handler>();
	/** Request classes for ids CommandFactory has no case for (sent by the client only). */
	final Map<Integer, Class<? extends Command>> requests = new HashMap<Integer, Class<? extends Command>>();
	public final List<Session> sessions = new ArrayList<Session>();
	volatile boolean running = true;

	GameServer(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		socket.setReuseAddress(true);
	}

	/** Starts a server on the port (0: any free port) with every service registered. */
	public static GameServer start(int port) throws IOException {
		GameServer server = new GameServer(port);
		// services: each registers the handlers of its commands
		LoginService.register(server);
		UpdateService.register(server);
		ShopService.register(server);
		ChatService.register(server);
		HallServices.register(server);
		EmpireTable.register(server);
		DdzTable.register(server);
		PrivateRoomService.register(server);
		MahjongTable.register(server);
		MatchService.register(server);
		Thread thread = new Thread(server, "game-server");
		thread.setDaemon(true);
		thread.start();
		return server;
	}

	public void on(int id, Handler handler) {
		handlers.put(id, handler);
	}

	public void on(int id, Class<? extends Command> request, Handler handler) {
		requests.put(id, request);
		handlers.put(id, handler);
	}

	/**
	 * Puts the handler before the one registered for the id so far: where it throws
	 * UnsupportedOperationException (not its room or table), that one handles the command.
	 */
	public void chain(int id, final Handler mine) {
		final Handler other = handlers.get(id);
		on(id, new Handler() {
			public void handle(Session s, Command cmd) throws Exception {
				try {
					mine.handle(s, cmd);
					return;
				} catch (UnsupportedOperationException e) {
				}
				if (other != null)
					other.handle(s, cmd);
			}
		});
	}

	@Override
	public void run() {
		while (running) {
			try {
				Socket client = socket.accept();
				Session session = new Session(this, client);
				synchronized (sessions) {
					sessions.add(session);
				}
				Thread thread = new Thread(session, "game-server-session");
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				running = false;
			}
		}
	}

	void dispatch(Session session, Command cmd) throws Exception {
		Handler handler = handlers.get(cmd.header.commandId);
		if (handler != null)
			handler.handle(session, cmd);
	}

	/** Closes the listening socket and every client connection. */
	public void stop() {
		running = false;
		try {
			socket.close();
		} catch (IOException e) {
		}
		synchronized (sessions) {
			for (Session s : sessions)
				s.close();
			sessions.clear();
		}
	}
}
