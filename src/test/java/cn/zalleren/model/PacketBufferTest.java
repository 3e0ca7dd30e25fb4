package cn.zalleren.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

import cn.zalleren.util.ByteUtil;

/** The wire rules every packet rests on: byte order, string forms and dates. */
public class PacketBufferTest {

	@Test
	public void numbersAreLittleEndianAndReadBackAsWritten() {
		PacketBuffer buffer = new PacketBuffer();
		buffer.writeShort((short) 0x1234);
		buffer.writeInt(0x0A0B0C0D);
		buffer.writeLong(-2L);
		byte[] bytes = buffer.getBuffer();
		assertArrayEquals(new byte[] { 0x34, 0x12, 0x0D, 0x0C, 0x0B, 0x0A }, java.util.Arrays.copyOf(bytes, 6));
		assertEquals(0x1234, ByteUtil.readUnsignedShort(bytes, 0));
		buffer.setPosition(0);
		buffer.writeShort((short) 40000);
		assertEquals(40000, ByteUtil.readUnsignedShort(bytes, 0));
		buffer.setPosition(0);
		assertEquals((short) 40000, buffer.readShort());
		assertEquals(0x0A0B0C0D, buffer.readInt());
		assertEquals(-2L, buffer.readLong());
	}

	@Test
	public void stringsCarryTheirByteLength() {
		PacketBuffer buffer = new PacketBuffer();
		buffer.writeString("斗地主");
		buffer.writeString(null);
		buffer.writeWideString("hello");
		assertEquals(9, buffer.getBuffer()[0]);
		assertEquals(0, buffer.getBuffer()[10]);
		assertEquals(5, buffer.getBuffer()[11]);
		buffer.setPosition(0);
		assertEquals("斗地主", buffer.readString());
		assertEquals("", buffer.readString());
		assertEquals("hello", buffer.readWideString());
	}

	@Test
	public void roomComesBackTheSameAndEndsWhereItWasWritten() {
		RoomInfo room = new RoomInfo();
		room.roomName = "房间";
		room.baseScore = 5;
		room.flags = 0x80;
		PacketBuffer buffer = new PacketBuffer();
		room.write(buffer);
		buffer.writeInt(7);
		buffer.setPosition(0);
		RoomInfo back = new RoomInfo();
		back.read(buffer);
		assertEquals("房间", back.roomName);
		assertEquals(5, back.baseScore);
		assertEquals(0x80, back.flags);
		assertEquals(7, buffer.readInt());
	}

	@Test
	public void datesComeBackTheSame() {
		PacketBuffer buffer = new PacketBuffer();
		Date date = new Date(115, 11, 8, 22, 33, 44);
		buffer.writeDate(date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.MILLISECOND, 0);
		buffer.writeCalendar(cal);
		buffer.setPosition(0);
		assertEquals(date, buffer.readDate());
		buffer.setPosition(0);
		assertEquals(20151208223344000L, buffer.readLong());
		assertEquals(date, buffer.readDate());
	}
}
