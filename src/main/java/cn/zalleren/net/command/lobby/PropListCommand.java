package cn.zalleren.net.command.lobby;

import java.util.ArrayList;

import cn.zalleren.model.PlayerData;
import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 1025, prop definitions. Body: short n, n × cn.zalleren.model.PlayerData.
 */
public class PropListCommand extends Command {

	public ArrayList props = new ArrayList();

	public PropListCommand() {
		super(CMD_1025);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		Rows.write(buffer, props);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		props = Rows.read(buffer, PlayerData.class);
	}
}
