package cn.zalleren.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import cn.zalleren.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * A GIF from assets, played by its own frame times after a start delay (ms), loops times (0 =
 * for ever), then hidden. Its owner calls update. The frames are decoded once, when it is made. A
 * missing or unreadable file throws.
 */
public class AnimatedImage extends Sprite {
	Bitmap[] frames;
	int[] delays;
	int duration;
	int delay, loops;
	long start;

	public AnimatedImage(String gifPath, int delay) {
		this(gifPath, delay, 0, 0, 0);
	}

	public AnimatedImage(String gifPath, int delay, int loops, int x, int y) {
		this.delay = delay;
		this.loops = loops;
		byte[] data;
		try {
			InputStream in = BitmapSprite.context().getAssets().open(gifPath);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			data = out.toByteArray();
		} catch (java.io.IOException e) {
			throw new IllegalArgumentException("image not found: " + gifPath, e);
		}
		try {
			decode(data);
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("image not readable: " + gifPath, e);
		}
		if (frames.length == 0)
			throw new IllegalArgumentException("image not readable: " + gifPath);
		setBitmap(new BitmapSprite(frames[0]));
		setX(x);
		setY(y);
	}

	/** Reads every frame of a GIF (87a/89a) into full-size bitmaps, with its delay in ms. */
	void decode(byte[] d) {
		if (d.length < 13 || d[0] != 'G' || d[1] != 'I' || d[2] != 'F')
			throw new IllegalArgumentException("not a GIF");
		int w = ByteUtil.readUnsignedShort(d, 6), h = ByteUtil.readUnsignedShort(d, 8), packed = d[10] & 0xFF, pos = 13;
		int[] global = null;
		if ((packed & 0x80) != 0) {
			global = colors(d, pos, 2 << (packed & 7));
			pos += 3 * (2 << (packed & 7));
		}
		int[] canvas = new int[w * h];
		ArrayList<Bitmap> list = new ArrayList<Bitmap>();
		ArrayList<Integer> times = new ArrayList<Integer>();
		int frameDelay = 100, transparent = -1, dispose = 0;
		while (pos < d.length) {
			int block = d[pos++] & 0xFF;
			if (block == 0x21) {
				int label = d[pos++] & 0xFF;
				if (label == 0xF9) {
					int flags = d[pos + 1] & 0xFF;
					dispose = (flags >> 2) & 7;
					frameDelay = ByteUtil.readUnsignedShort(d, pos + 2) * 10;
					transparent = (flags & 1) != 0 ? d[pos + 4] & 0xFF : -1;
				}
				while (d[pos] != 0)
					pos += (d[pos] & 0xFF) + 1;
				pos++;
			} else if (block == 0x2C) {
				int fx = ByteUtil.readUnsignedShort(d, pos), fy = ByteUtil.readUnsignedShort(d, pos + 2);
				int fw = ByteUtil.readUnsignedShort(d, pos + 4), fh = ByteUtil.readUnsignedShort(d, pos + 6);
				int flags = d[pos + 8] & 0xFF;
				pos += 9;
				int[] table = global;
				if ((flags & 0x80) != 0) {
					table = colors(d, pos, 2 << (flags & 7));
					pos += 3 * (2 << (flags & 7));
				}
				int minCode = d[pos++] & 0xFF;
				ByteArrayOutputStream lzw = new ByteArrayOutputStream();
				while (d[pos] != 0) {
					lzw.write(d, pos + 1, d[pos] & 0xFF);
					pos += (d[pos] & 0xFF) + 1;
				}
				pos++;
				byte[] pixels = lzw(lzw.toByteArray(), minCode, fw * fh);
				int[] before = dispose == 3 ? canvas.clone() : null;
				boolean interlaced = (flags & 0x40) != 0;
				for (int row = 0; row < fh; row++) {
					int y = fy + (interlaced ? interlacedRow(row, fh) : row);
					for (int col = 0; col < fw; col++) {
						int index = pixels[row * fw + col] & 0xFF;
						int x = fx + col;
						if (index != transparent && x < w && y < h && table != null && index < table.length)
							canvas[y * w + x] = table[index];
					}
				}
				list.add(Bitmap.createBitmap(canvas, w, h, Bitmap.Config.ARGB_8888));
				times.add(Math.max(frameDelay, 20));
				if (dispose == 2) {
					for (int y = fy; y < fy + fh && y < h; y++)
						for (int x = fx; x < fx + fw && x < w; x++)
							canvas[y * w + x] = 0;
				} else if (before != null)
					canvas = before;
				frameDelay = 100;
				transparent = -1;
				dispose = 0;
			} else
				break;
		}
		frames = list.toArray(new Bitmap[list.size()]);
		delays = new int[times.size()];
		for (int i = 0; i < delays.length; i++) {
			delays[i] = times.get(i);
			duration += delays[i];
		}
	}

	static int[] colors(byte[] d, int pos, int n) {
		int[] table = new int[n];
		for (int i = 0; i < n; i++, pos += 3)
			table[i] = 0xFF000000 | ((d[pos] & 0xFF) << 16) | ((d[pos + 1] & 0xFF) << 8) | (d[pos + 2] & 0xFF);
		return table;
	}

	/** The image row that the n-th stored row of an interlaced frame belongs to. */
	static int interlacedRow(int n, int h) {
		int[] starts = { 0, 4, 2, 1 }, steps = { 8, 8, 4, 2 };
		for (int pass = 0; pass < 4; pass++) {
			int count = (h - starts[pass] + steps[pass] - 1) / steps[pass];
			if (n < count)
				return starts[pass] + n * steps[pass];
			n -= count;
		}
		return 0;
	}

	/** Variable-length LZW as GIF uses it, to at most size colour indexes. */
	static byte[] lzw(byte[] in, int minCode, int size) {
		byte[] out = new byte[size];
		int clear = 1 << minCode, codeSize = minCode + 1, next = clear + 2, prev = -1, n = 0;
		short[] prefix = new short[4096];
		byte[] suffix = new byte[4096], first = new byte[4096], stack = new byte[4097];
		for (int i = 0; i < clear; i++) {
			suffix[i] = (byte) i;
			first[i] = (byte) i;
		}
		int bits = 0, buffer = 0;
		for (int i = 0; i < in.length && n < size;) {
			while (bits < codeSize && i < in.length) {
				buffer |= (in[i++] & 0xFF) << bits;
				bits += 8;
			}
			if (bits < codeSize)
				break;
			int code = buffer & ((1 << codeSize) - 1);
			buffer >>>= codeSize;
			bits -= codeSize;
			if (code == clear) {
				codeSize = minCode + 1;
				next = clear + 2;
				prev = -1;
				continue;
			}
			if (code == clear + 1)
				break;
			int c = code, top = 0;
			if (prev == -1) {
				out[n++] = suffix[code];
				prev = code;
				continue;
			}
			if (code >= next) {
				stack[top++] = first[prev];
				c = prev;
			}
			while (c >= clear) {
				stack[top++] = suffix[c];
				c = prefix[c];
			}
			stack[top++] = suffix[c];
			if (next < 4096) {
				prefix[next] = (short) prev;
				suffix[next] = suffix[c];
				first[next] = first[prev];
				next++;
				if (next == (1 << codeSize) && codeSize < 12)
					codeSize++;
			}
			while (top > 0 && n < size)
				out[n++] = stack[--top];
			prev = code;
		}
		return out;
	}

	@Override
	void setBitmap(BitmapSprite b) {
		if (b.getBitmap() == null)
			throw new IllegalArgumentException("image not readable");
		super.setBitmap(b);
	}

	@Override
	public void update(long time) {
		if (start == 0)
			start = time + delay;
		if (frames.length < 2 || time < start)
			return;
		long t = time - start;
		if (loops > 0 && t >= (long) duration * loops) {
			visible = false;
			return;
		}
		t %= duration;
		int i = 0;
		while (t >= delays[i]) {
			t -= delays[i];
			i++;
		}
		super.setBitmap(new BitmapSprite(frames[i]));
	}
}
