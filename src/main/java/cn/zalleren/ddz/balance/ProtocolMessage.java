/*
 * Carries a short code and a raw byte payload as a network command; writeBody emits the code then
 * the bytes, and readBody reads them back in that same order.
 */
package cn.zalleren.ddz.balance;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

public class ProtocolMessage extends Command {
    public byte[] data;
    public short code;
    public ProtocolMessage() {
        super(4357);
    }

    public ProtocolMessage(byte[] data) {
        super(4357);
        this.data = data;
    }

    @Override
    public void writeBody(PacketBuffer buffer) {
        buffer.writeShort(code);
        buffer.writeBytes(data);
    }

    @Override
    public void readBody(PacketBuffer buffer) {
        code = buffer.readShort();
        data = buffer.readByteArray();
    }
}
