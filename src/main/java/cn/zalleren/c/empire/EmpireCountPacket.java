/*
 * Command 0x1007 carrying one int that starts as GameData.tableNo; writeBody sends it and readBody
 * replaces it.
 */
package cn.zalleren.c.empire;

import cn.zalleren.model.GameData;
import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.Command;

public class EmpireCountPacket extends Command {

    public int count = GameData.tableNo;

    public EmpireCountPacket() {
        super(0x1007);
    }

    @Override
    public void writeBody(PacketBuffer byteBuffer) {
        byteBuffer.writeInt(count);
    }

    @Override
    public void readBody(PacketBuffer byteBuffer) {
        count = byteBuffer.readInt();
    }
}
