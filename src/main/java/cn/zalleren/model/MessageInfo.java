/*
 * Message record with an id, title, long content, sender and timestamp. Reading one also builds a
 * display string, and two messages with the same id are equal.
 */
package cn.zalleren.model;

import java.util.Date;

public class MessageInfo implements Packable {
	public long id;
	public String dateText;
	public String title;
	public String content;
	public String sender;
	public Date date;

	@Override
	public void write(PacketBuffer packetbuffer) {
		packetbuffer.writeLong(id);
		packetbuffer.writeString(title);
		// content uses the two-byte length form, so it may exceed 255 bytes.
		packetbuffer.writeWideString(content);
		packetbuffer.writeString(sender);
		packetbuffer.writeDate(date);
	}

	@Override
	public void read(PacketBuffer packetbuffer) {
		id = packetbuffer.readLong();
		title = packetbuffer.readString();
		content = packetbuffer.readWideString();
		sender = packetbuffer.readString();
		Date time = packetbuffer.readDate();
		date = time;
		// Date months are zero-based, hence the +1. Only the minutes are zero-padded, so 8
		// December at 9:05 becomes "12月8日 9:05".
		dateText = ((time.getMonth() + 1) + "月" + time.getDate() + "日 "
				+ time.getHours() + ":")
				+ (time.getMinutes() >= 10 ? time.getMinutes()
						: "0" + time.getMinutes());
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof MessageInfo) {
			MessageInfo messageInfo = (MessageInfo) object;
			return id == messageInfo.id;
		} else {
			// Objects that are not a MessageInfo fall back to identity equality.
			return super.equals(object);
		}
	}
}
