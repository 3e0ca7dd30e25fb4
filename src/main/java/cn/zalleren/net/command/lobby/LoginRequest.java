package cn.zalleren.net.command.lobby;

import cn.zalleren.model.DeviceInfo;
import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

/**
 * Id 257, login: byte type (0 guest, 1 phone, 2 QQ), str id ("GUESTID" or the openid), str token,
 * then DeviceInfo (20 strings). The reply is Command256.
 */
public class LoginRequest extends Command {
	public byte type;
	public String id;
	public String token;
	public DeviceInfo device;
	/** read side: DeviceInfo's device id (5th string) and version code (15th) */
	public String deviceId;
	public String versionCode;

	public LoginRequest() {
		super(CMD_257);
	}

	public LoginRequest(byte type, String id, String token, DeviceInfo device) {
		this();
		this.type = type;
		this.id = id;
		this.token = token;
		this.device = device;
	}

	@Override
	public void writeBody(PacketBuffer buffer) {
		buffer.writeByte(type);
		buffer.writeString(id);
		buffer.writeString(token);
		device.write(buffer);
	}

	@Override
	public void readBody(PacketBuffer buffer) {
		type = buffer.readByte();
		id = buffer.readString();
		token = buffer.readString();
		for (int i = 0; i < 20; i++) {
			String s = buffer.readString();
			if (i == 4)
				deviceId = s;
			if (i == 14)
				versionCode = s;
		}
	}
}
