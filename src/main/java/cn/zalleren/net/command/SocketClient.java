/*
 * Owns one TCP connection and its reader thread. The constructor starts the thread, and run
 * connects first. It then reads bytes into a fixed cache, cuts them into packets by the two-byte
 * size prefix, decodes each through CommandFactory and hands it to the ListenerGroup. The same
 * loop sends a keep-alive every four seconds. send writes straight to the stream that connect
 * opens.
 */
package cn.zalleren.net.command;

import android.util.Log;

import cn.zalleren.Logger;
import cn.zalleren.util.ByteUtil;
import cn.zalleren.model.PacketBuffer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class SocketClient implements Runnable {

	public ListenerGroup listeners;

	String host;

	/**
	 * The thread starts only after every field is set; listeners added later may miss the allReady
	 * check that connect makes.
	 */
	public SocketClient(String host, int port, CommandListener listener) {
		this.running = false;
		this.socket = null;
		this.ready = false;
		this.input = null;
		this.output = null;
		this.thread = null;
		this.buffer = new PacketBuffer();
		this.received = 0;
		this.lastActive = new Date().getTime();
		this.listeners = new ListenerGroup();
		this.host = host;
		this.port = port;

		this.listeners.addListener(listener);

		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Volatile so that a stop from another thread reaches the polling loop.
	 */
	volatile boolean running;
	int port;
	Socket socket;
	/**
	 * Set once by connect from listeners.allReady; checkIdle sends keep-alives only while it is
	 * true.
	 */
	boolean ready;

	DataInputStream input;

	DataOutputStream output;

	Thread thread;

	PacketBuffer buffer;

	/**
	 * Bytes in cache not yet consumed, including any partial packet kept at the front.
	 */
	int received;

	/**
	 * Millisecond time of the last keep-alive or connect; send does not update it.
	 */
	long lastActive;

	/**
	 * Example: lastActive 10000 and time 14500 differ by 4500, which is over 4000, so a keep-alive
	 * goes out if ready and lastActive becomes 14500. The mark resets even when not ready.
	 */
	public void checkIdle(long time) {
		long period = 4000;

		if (time - lastActive > period) {
			if (ready) {
				send(new KeepAliveCommand());
			}

			lastActive = time;
		}
	}

	public boolean isReady() {
		return ready;
	}

	public boolean send(Command cmd) {
		boolean ret = false;

		try {
			PacketBuffer buffer = new PacketBuffer();
			// Header, then body, go into a fresh buffer, which leaves the position at the total
			// size.
			cmd.header.write(buffer);
			cmd.write(buffer);

			int length = buffer.getPosition();

			buffer.setPosition(0);
			// Overwrites the first two bytes of the header's length int with that total, so an
			// 8-byte header plus a 6-byte body gives 14.
			buffer.writeShort((short) length);

			// output is null until connect succeeds, and only IOException is caught here, so other
			// failures reach the caller.
			output.write(buffer.getBuffer(), 0, length);

			ret = true;
		} catch (IOException ex) {
			Logger.logException(ex);
		}

		return ret;
	}

	public boolean sendAll(ArrayList cmds) {
		boolean ret = false;
		try {
			Iterator iter = cmds.iterator();
			while (iter.hasNext()) {
				Command cmd = (Command) iter.next();
				// Stops at the first failed send and leaves the later commands unsent.
				if (!send(cmd))
					return false;
			}

			ret = true;
		} catch (Exception ex) {
			Logger.logException(ex);
		}

		return ret;
	}

	public boolean connect() {
		boolean ret = false;

		try {
			lastActive = new Date().getTime();
			Logger.logDebug(null, "创建Socket");
			socket = new Socket();
			SocketAddress sc_add = new InetSocketAddress(host, this.port);
			socket.connect(sc_add, 1000 * 30);
			Logger.logDebug(null, "连接Socket成功");
			input = new DataInputStream(socket.getInputStream());

			output = new DataOutputStream(socket.getOutputStream());

			running = true;
			ready = listeners.allReady();

			ret = true;
		} catch (IOException ex) {
			Logger.logException(ex);
		}

		return ret;
	}

	public void stop() {
		try {
			// Like requestStop, this only clears the flag; the loop sees it after the current read
			// returns, up to three seconds later.
			running = false;
		} catch (Exception ex) {
			Logger.logException(ex);
		}
	}

	public void requestStop() {
		this.running = false;
	}

	private void closeSocket() {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException ex) {
			Logger.logException(ex);
		}
	}

	public boolean isLan() {
		boolean ret = false;

		if (host.startsWith("192.168") || host.startsWith("10.") || host.equals("127.0.0.1") || host.toLowerCase().equals("localhost")) {
			ret = true;
		} else {
			try {
				String[] s = host.split("\\.");

				if (s.length == 4) {
					int i0 = Integer.parseInt(s[0]);
					int i1 = Integer.parseInt(s[1]);
					int i2 = Integer.parseInt(s[2]);
					int i3 = Integer.parseInt(s[3]);

					if (i0 == 172 && i1 >= 16 && i1 < 32 || i0 == 127 && i1 == 0 && i2 == 0 && i3 == 1)
						ret = true;
				}
			} catch (Exception ex) {
				Logger.logDebug(null, "IsLan(" + host + ") error");
				Logger.logException(ex);
			}
		}

		return ret;
	}

	@Override
	public void run() {
		if (!connect()) {
			running = false;
			Logger.logDebug(null, "网络创建异常！");
			closeSocket();
			listeners.allClosed();
		} else {
			try {
				// cache is buffer's own array, so rewinding buffer lets CommandFactory decode the
				// bytes read here.
				byte[] cache = buffer.getBuffer();
				// Reads time out every three seconds, so the running flag and the keep-alive are
				// checked even without traffic.
				socket.setSoTimeout(3000);
				while (running) {
					if (this.socket.getReceiveBufferSize() >= 0) {
						try {
							// New bytes go after any partial packet still in cache, and never past
							// the buffer's end.
							int n = input.read(cache, received, PacketBuffer.BUFFER_SIZE - received);

							// -1: the server closed the connection; the outer catch reports it
							// unless this client was already stopped.
							if (n < 0) {
								if (running)
									throw new IOException("connection closed");
								break;
							}

							if (n > 0) {
								received += n;

								// Too few bytes for the size prefix, so keep reading.
								if (received < 2)
									continue;

								// the first two bytes of a packet hold its total size
								int packetSize = ByteUtil.readUnsignedShort(cache, 0);
								// Example: 30 bytes with a first size of 14 decode one packet and
								// leave 16 bytes, which are shifted to the front before the next
								// size is read. If that size exceeds 16, the loop waits for more
								// input.
								while (packetSize >= Header.HEADER_SIZE && packetSize < PacketBuffer.BUFFER_SIZE && received >= packetSize) {
									buffer.setPosition(0);

									Command cmd = CommandFactory.create(buffer);

									if (cmd != null)
										try {
											listeners.dispatch(cmd);
										} catch (Exception ex) {
											Logger.logException(ex);
										}

									received -= packetSize;
									for (int i = 0; i < received; i++)
										cache[i] = cache[i + packetSize];

									// With fewer than two bytes left, packetSize keeps its old
									// value of at least HEADER_SIZE, so received falls short and
									// the loop ends.
									if (received >= 2) {
										packetSize = ByteUtil.readUnsignedShort(cache, 0);
									}
								}

								// A size below the header length or not below the buffer size
								// leaves no way to find the next packet. The IOException ends the
								// loop through the outer catch.
								if (received >= 2 && (packetSize < Header.HEADER_SIZE || packetSize >= PacketBuffer.BUFFER_SIZE)) {
									throw new IOException("invalid packet size: " + packetSize);
								}

							}
						} catch (SocketTimeoutException e) {
							e.printStackTrace();
						}
					}

					long now = new Date().getTime();
					if (now - lastActive > 4000) {
						Log.d("NetDebug", "4秒未发出任何请求");
						send(new KeepAliveCommand());
						lastActive = new Date().getTime();
						Thread.sleep(50);
					}

				}

				socket.close();

				ready = false;
				input = null;
				output = null;
				thread = null;
			} catch (Exception ex) {
				// Every failure after connecting ends here, including a closed stream or a bad
				// size.
				Logger.logException(ex);
				closeSocket();
				listeners.allClosed();
				running = false;
			}
		}
	}
}
