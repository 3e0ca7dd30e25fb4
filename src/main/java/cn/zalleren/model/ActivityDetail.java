package cn.zalleren.model;

/**
 * What a task (ActivityEntry) asks for. action is "download", "share" or "jump"; actionUrl holds
 * its parameter ("package;url" for a download).
 */
public class ActivityDetail implements Packable {
	public int limit;
	public int status;
	public int order;
	public int level;
	public String title;
	public String action;
	public String actionUrl;
	public String buttonLabel;
	public String description;

	@Override
	public void write(PacketBuffer buffer) {
		buffer.writeInt(limit);
		buffer.writeInt(status);
		buffer.writeInt(order);
		buffer.writeInt(level);
		buffer.writeString(title);
		buffer.writeString(action);
		buffer.writeString(actionUrl);
		buffer.writeString(buttonLabel);
		buffer.writeWideString(description);
	}

	@Override
	public void read(PacketBuffer buffer) {
		limit = buffer.readInt();
		status = buffer.readInt();
		order = buffer.readInt();
		level = buffer.readInt();
		title = buffer.readString();
		action = buffer.readString();
		actionUrl = buffer.readString();
		buttonLabel = buffer.readString();
		description = buffer.readWideString();
	}
}
