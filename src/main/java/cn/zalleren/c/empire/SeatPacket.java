/*
 * Seat command with id 4098 carrying a seat byte, a flag byte and a byte array payload.
 */
package cn.zalleren.c.empire;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

public class SeatPacket extends Command{
    public byte seat;
    
    public byte flag;
    
    public byte[] payload;
    
    public SeatPacket() {
        super(4098);
    }

    @Override
    public void writeBody(PacketBuffer buffer) {
        buffer.writeByte(seat);
        buffer.writeByte(flag);
        // Outgoing packets always send an empty payload, replacing whatever the field held.
        // readBody fills the field from the incoming array.
        payload = new byte[0];
        buffer.writeBytes(payload);
    }

    @Override
    public void readBody(PacketBuffer buffer) {
        seat = buffer.readByte();
        flag = buffer.readByte();
        payload = buffer.readByteArray();
    }
}
