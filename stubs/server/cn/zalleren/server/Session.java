/*
 * Part of the game server stand-in (see GameServer): one client connection.
 */
package cn.zalleren.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;
import cn.zalleren.net.command.CommandFactory;
import cn.zalleren.net.command.Header;

/** Reads the client's packets and sends packets framed as the client's SocketClient frames them. */
public class Session implements Runnable {
	final GameServer server;
	final Socket socket;
	final OutputStream output;
	/** What the services keep for this client, by name (player, table ...). */
	public final java.util.Map<String, Object> state = new java.util.HashMap<String, Object>();

	Session(GameServer server, Socket socket) throws IOException {
		this.server = server;
		this.socket = socket;
		this.output = socket.getOutputStream();
	}

	public synchronized void send(Command cmd) {
		PacketBuffer buffer = new PacketBuffer();
		cmd.header.write(buffer);
		cmd.write(buffer);
		int length = buffer.getPosition();
		buffer.setPosition(0);
		buffer.writeShort((short) length);
		try {
			output.write(buffer.getBuffer(), 0, length);
			output.flush();
		} catch (IOException e) {
			close();
		}
	}

	@Override
	public void run() {
		try {
			DataInputStream input = new DataInputStream(socket.getInputStream());
			while (true) {
				PacketBuffer buffer = new PacketBuffer();
				byte[] bytes = buffer.getBuffer();
				input.readFully(bytes, 0, Header.HEADER_SIZE);
				int length = (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8;
				input.readFully(bytes, Header.HEADER_SIZE, length - Header.HEADER_SIZE);
				Command cmd = CommandFactory.create(buffer);
				if (cmd == null) {
					buffer.setPosition(0);
					Header header = new Header(buffer);
					Class<? extends Command> type = server.requests.get(header.commandId);
					if (type == null)
						continue;
					cmd = type.newInstance();
					cmd.read(buffer);
				}
				server.dispatch(this, cmd);
			}
		} catch (Exception e) {
			close();
		}
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
		}
		synchronized (server.sessions) {
			server.sessions.remove(this);
		}
	}
}
