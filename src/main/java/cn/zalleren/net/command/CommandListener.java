/*
 * Receives decoded commands; a handle call returning false stops ListenerGroup's dispatch early.
 */
package cn.zalleren.net.command;

public interface CommandListener {
	public boolean isReady();
	
	public boolean isClosed();

	public boolean handle(Command cmd);
}
