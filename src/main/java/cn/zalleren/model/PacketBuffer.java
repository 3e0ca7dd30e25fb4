/*
 * Wraps a fixed 40960-byte array with a single cursor that both writers and readers advance; it is
 * the wire format for every Packable. Numbers are little-endian. Strings carry a one-byte length
 * of at most 255 bytes, or a two-byte length for wide strings, and dates are packed as decimal
 * digits in a long. There is no separate read cursor, so reading back what was written needs
 * setPosition(0) first. Nothing grows the array, and going past its end throws.
 */
package cn.zalleren.model;

import java.util.Calendar;
import java.util.Date;

public class PacketBuffer
{
  public static final int MAX_POSITION = 2147483647;
  public static final int BUFFER_SIZE = 40960;
  byte[] buffer = new byte[BUFFER_SIZE];
  
  int position = 0;

  public int getPosition() {
	  return position;
  }

  public void writeByte(byte b)
  {
	  buffer[position++] = b;
  }

  public void setPosition(int pos)
  {
	  // A negative position or one beyond the array length becomes MAX_POSITION, so the next read
	  // or write throws an index exception. A position equal to the length is kept.
	  position = pos < 0 ? 2147483647
        : pos > buffer.length ? 2147483647 : pos;
  }

  public void writeLong(long l)
  {
	  // Low byte first: bytes 0 to 7 of the long go to ascending offsets, matching readLong.
	  buffer[(position++)] = (byte)(int)l;
	  buffer[(position++)] = (byte)(int)(l >> 8);
	  buffer[(position++)] = (byte)(int)(l >> 16);
	  buffer[(position++)] = (byte)(int)(l >> 24);
	  buffer[(position++)] = (byte)(int)(l >> 32);
	  buffer[(position++)] = (byte)(int)(l >> 40);
	  buffer[(position++)] = (byte)(int)(l >> 48);
	  buffer[(position++)] = (byte)(int)(l >> 56);
  }

  public void writeString(String s) {
    // Null and empty both write a lone zero length byte, so each reads back as an empty string,
    // never null.
    if ((s == null) || (s.length() == 0)) {
      writeByte((byte)0);
    } else {
      // The string is encoded with the platform default charset, and writeBytes keeps at most 255
      // bytes, so a longer string is cut, possibly mid-character.
      byte[] b = s.getBytes();
      writeBytes(b);
    }
  }

  public void writeCalendar(Calendar cal) {
	  // Uses the same decimal layout as writeDate, but with milliseconds in the last three digits.
	  // The field numbers are the Calendar constants MILLISECOND, SECOND, MINUTE, HOUR_OF_DAY,
	  // DAY_OF_MONTH, MONTH and YEAR. Null writes 0.
	  long l = cal == null ? 0L : cal.get(14) + cal.get(13) * 1000
        + cal.get(12) * 100000 + cal.get(11) * 10000000
        + cal.get(5) * 1000000000L + (cal.get(2) + 1) * 100000000000L
        + cal.get(1) * 10000000000000L;
    writeLong(l);
  }

  public void writeDate(Date d)
  {
	  // Packs yyyyMMddHHmmss followed by three zero digits, so 2015-12-08 10:33:05 becomes
	  // 20151208103305000. Null writes 0.
	  long l = d == null ? 0L : d.getSeconds() * 1000 + d.getMinutes()
        * 100000 + d.getHours() * 10000000 + d.getDate() * 1000000000L
        + (d.getMonth() + 1) * 100000000000L + (1900 + d.getYear())
        * 10000000000000L;
    
	writeLong(l);
  }

  public void writeShort(short s) {
	  buffer[(this.position++)] = (byte)s;
	  buffer[(this.position++)] = (byte)(s >> 8);
  }

  public void writeBoolean(boolean b) {
	  writeByte((byte)(b ? 1 : 0));
  }

  public void writeBytes(byte[] buf) {
	  writeBytesRange(buf, 0, buf.length);
  }

  public void writeBytesRange(byte[] buf, int offset, int length) {
    // A null array, negative offset or length, or an offset past the end writes nothing at all,
    // not even a length byte.
    if ((buf != null) && (offset >= 0) && (length >= 0)
        && (offset <= buf.length)) {
      if (length > buf.length - offset) {
        length = buf.length - offset;
      }
      // The length must fit the single prefix byte, so anything over 255 bytes is truncated.
      if (length > 255) {
        length = 255;
      }

      writeByte((byte)length);

      System.arraycopy(buf, offset, this.buffer, this.position, length);
      this.position += length;
    }
  }

  public byte readByte()
  {
    return this.buffer[(this.position++)];
  }

  public void writeWideString(String s) {
    if ((s == null) || (s.length() == 0)) {
      // Null and empty write a zero two-byte length and no data.
      writeShort((short)0);
    } else {
      byte[] b = s.getBytes();
      // Two-byte length prefix, which readWideString masks to the range 0..65535.
      writeShort((short)b.length);
      writeRaw(b, 0, b.length);
    }
  }

  public void writeRaw(byte[] buf, int offset, int length) {
    // Unlike writeBytesRange, this writes no prefix, and a zero length is skipped.
    if ((buf != null) && (offset >= 0) && (length > 0)
        && (offset <= buf.length)) {
      if (length > buf.length - offset) {
        length = buf.length - offset;
      }
      System.arraycopy(buf, offset, this.buffer, this.position, length);
      this.position += length;
    }
  }

  public byte[] readRawBytes(int length) {
    byte[] b = new byte[length];
    System.arraycopy(this.buffer, this.position, b, 0, length);
    this.position += length;

    return b;
  }

  public short readShort()
  {
	// Advances first, then rebuilds the value from the two bytes just passed: the low byte, then
	// the high byte shifted by 8.
	this.position += 2;
    return (short)((short)(this.buffer[(this.position - 2)] & 0xFF) | (short)(this.buffer[(this.position - 1)] & 0xFF) << 8);
  }

  public void writeInt(int i) {
	  buffer[(position++)] = (byte)i;
	  buffer[(position++)] = (byte)(i >> 8);
	  buffer[(position++)] = (byte)(i >> 16);
	  buffer[(position++)] = (byte)(i >> 24);
  }

  public int readInt()
  {
    // The byte at the lowest offset is the least significant, mirroring writeInt.
    this.position += 4;
    return (((this.buffer[(this.position - 1)] & 0xFF) << 8 | this.buffer[(this.position - 2)] & 0xFF) << 8 | this.buffer[(this.position - 3)] & 0xFF) << 8 | this.buffer[(this.position - 4)] & 0xFF;
  }

  public byte[] readByteArray() {
    // The prefix byte is masked with 0xFF so lengths 128 to 255 are not read as negative.
    return readRawBytes(readByte() & 0xFF);
  }

  public String readString() {
    byte[] b = readByteArray();
    String s = new String(b);
    return s;
  }

   public String readWideString() {
    int l = readShort() & 0xFFFF;
    byte[] b = readRawBytes(l);
    String s = new String(b);
    return s;
  }

  public boolean readBoolean() {
    int val = readByte();
    return val != 0;
  }

 //获取字节流 
  public byte[] getBuffer()
  {
    // Returns the backing array itself, not a copy; after writing, only the bytes before
    // getPosition() hold data.
    return this.buffer;
  }

  public long readLong()
  {
    this.position += 8;

    return (((((((this.buffer[(this.position - 1)] & 0xFFL) << 8 | this.buffer[(this.position - 2)] & 0xFFL) << 8 | this.buffer[(this.position - 3)] & 0xFFL) << 8 | this.buffer[(this.position - 4)] & 0xFFL) << 8 | this.buffer[(this.position - 5)] & 0xFFL) << 8 | this.buffer[(this.position - 6)] & 0xFFL) << 8 | this.buffer[(this.position - 7)] & 0xFFL) << 8 | this.buffer[(this.position - 8)] & 0xFFL;
  }

  public Date readDate() {
	  long l = readLong();
    Date d = null;
    try {
      // Reverses writeDate. It drops the three millisecond digits, then peels two decimal digits
      // at a time for second, minute, hour, day and month, leaving four for the year.
      // 20151208103305000 yields 2015-12-08 10:33:05.
      l /= 1000L;

      int s = (int)(l % 100L);
      l /= 100L;
      int mi = (int)(l % 100L);
      l /= 100L;
      int h = (int)(l % 100L);
      l /= 100L;

      int day = (int)(l % 100L);
      l /= 100L;
      int mon = (int)(l % 100L);
      l /= 100L;
      int year = (int)(l % 10000L);

      d = new Date(year - 1900, mon - 1, day, h, mi, s);
    } catch (Exception e) {
      // If decoding throws, the result falls back to midnight on 1 January 1900 (year offset 0 in
      // the Date constructor).
      d = new Date(0, 0, 1, 0, 0, 0);
    }
    return d;
  }
}
