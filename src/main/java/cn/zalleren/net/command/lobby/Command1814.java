package cn.zalleren.net.command.lobby;

import java.util.ArrayList;

import cn.zalleren.model.ReservationInfo;
import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 1814 (reply to ReservationCommand 1813): the private rooms and the choices of the create
 * form. Body: five name lists (each short n, n × str): rankNames (score kind, "0" = 临时积分),
 * levelNames (the list's level filter, [0] = all), titleNames (start time), itemNames (minutes),
 * emojiNames (their coins); then short n, n × cn.zalleren.model.ReservationInfo.
 */
public class Command1814 extends Command {
	public String[] rankNames, levelNames, titleNames, itemNames, emojiNames;
	public ArrayList rooms = new ArrayList();

	public Command1814() {
		super(CMD_1814);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		for (String[] names : new String[][] { rankNames, levelNames, titleNames, itemNames, emojiNames }) {
			buffer.writeShort((short) names.length);
			for (String name : names)
				buffer.writeString(name);
		}
		Rows.write(buffer, rooms);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		rankNames = readNames(buffer);
		levelNames = readNames(buffer);
		titleNames = readNames(buffer);
		itemNames = readNames(buffer);
		emojiNames = readNames(buffer);
		rooms = Rows.read(buffer, ReservationInfo.class);
	}

	static String[] readNames(PacketBuffer buffer) {
		String[] names = new String[buffer.readShort()];
		for (int i = 0; i < names.length; i++)
			names[i] = buffer.readString();
		return names;
	}
}
