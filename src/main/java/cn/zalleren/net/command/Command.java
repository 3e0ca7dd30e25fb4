/*
 * Base for protocol messages: each subclass fixes its command ID in the constructor and encodes
 * only its body, because the sender and CommandFactory handle the header separately.
 */
package cn.zalleren.net.command;

import cn.zalleren.model.Packable;
import cn.zalleren.model.PacketBuffer;

public abstract class Command implements CommandIds, Packable {

	public Header header;

	public Command(int commandId) {
		this.header = new Header(commandId);
	}

	@Override
	public void write(PacketBuffer buffer) {
		writeBody(buffer);
	}

	@Override
	public void read(PacketBuffer buffer) {
		readBody(buffer);
	}

	public abstract void writeBody(PacketBuffer buffer);

	public abstract void readBody(PacketBuffer buffer);

	/** An int array as short n, n x int. */
	protected static void writeInts(PacketBuffer buffer, int[] values) {
		// The count is cast to short, so an array longer than 32767 wraps to a wrong count.
		buffer.writeShort((short) values.length);
		for (int i = 0; i < values.length; i++)
			buffer.writeInt(values[i]);
	}

	protected static int[] readInts(PacketBuffer buffer) {
		int[] values = new int[buffer.readShort()];
		for (int i = 0; i < values.length; i++)
			values[i] = buffer.readInt();
		return values;
	}
}
