package cn.zalleren.net.command.lobby;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 1035, redeem a prize (carrier 0 mobile, 1 unicom, 2 telecom). Body: int itemId,
 * int quantity, int carrier, str phone, wstr receiver ("name;address").
 */
public class Command1035 extends Command {

	public int itemId;
	public int quantity;
	public int carrier;
	public String phone;
	public String receiver;

	public Command1035() {
		super(CMD_1035);
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeInt(itemId);
		buffer.writeInt(quantity);
		buffer.writeInt(carrier);
		buffer.writeString(phone);
		buffer.writeWideString(receiver);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		itemId = buffer.readInt();
		quantity = buffer.readInt();
		carrier = buffer.readInt();
		phone = buffer.readString();
		receiver = buffer.readWideString();
	}
}
