package cn.zalleren.net.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.lobby.Command518;

/**
 * Every command CommandFactory creates, its fields filled, goes out framed as SocketClient.send
 * frames it and comes back through CommandFactory as the same class with the same fields.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandFactoryTest {

	static PacketBuffer frame(Command cmd) {
		PacketBuffer buffer = new PacketBuffer();
		cmd.header.write(buffer);
		cmd.write(buffer);
		int length = buffer.getPosition();
		buffer.setPosition(0);
		buffer.writeShort((short) length);
		buffer.setPosition(0);
		return buffer;
	}

	static List<Field> wireFields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != Command.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) == 0 && !f.isSynthetic()) {
					f.setAccessible(true);
					fields.add(f);
				}
		return fields;
	}

	/** Gives each number, string and array field a distinct value; arrays keep a set length. */
	static void fill(Command cmd) throws Exception {
		int n = 3;
		for (Field f : wireFields(cmd.getClass())) {
			Class<?> t = f.getType();
			n++;
			if (t == int.class)
				f.setInt(cmd, 10 + n);
			else if (t == short.class)
				f.setShort(cmd, (short) (2 + n % 3));
			else if (t == byte.class)
				f.setByte(cmd, (byte) (2 + n % 3));
			else if (t == long.class)
				f.setLong(cmd, 5000000000L + n);
			else if (t == boolean.class)
				f.setBoolean(cmd, true);
			else if (t == String.class)
				f.set(cmd, "值" + n);
			else if (t.isArray() && t.getComponentType().isPrimitive()) {
				Object old = f.get(cmd);
				int length = old == null ? 3 : Array.getLength(old);
				Object array = Array.newInstance(t.getComponentType(), length);
				for (int i = 0; i < length; i++)
					Array.set(array, i, t.getComponentType() == byte.class ? (Object) (byte) (i + 1)
							: t.getComponentType() == short.class ? (Object) (short) (i + 1) : (Object) (i + 1));
				f.set(cmd, array);
			}
		}
		if (cmd instanceof Command518) {
			// count gives the length of the mail id list
			Command518 claim = (Command518) cmd;
			claim.ids.add(7L);
			claim.ids.add(9L);
			claim.count = claim.ids.size();
		}
	}

	@Test
	public void everyCommandComesBackWithItsFields() throws Exception {
		int checked = 0;
		for (int id = 0; id < 0x1200; id++) {
			Command cmd = CommandFactory.create(frame(new EmptyId(id)));
			if (cmd == null)
				continue;
			assertEquals(id, cmd.header.commandId);
			fill(cmd);
			Command back = CommandFactory.create(frame(cmd));
			assertSame(cmd.getClass(), back.getClass());
			for (Field f : wireFields(cmd.getClass())) {
				String what = cmd.getClass().getSimpleName() + "." + f.getName();
				Object sent = f.get(cmd), got = f.get(back);
				if (sent != null && sent.getClass().isArray())
					assertEquals(what, Array.getLength(sent), Array.getLength(got));
				if (sent instanceof byte[])
					assertArrayEquals(what, (byte[]) sent, (byte[]) got);
				else if (sent instanceof int[])
					assertArrayEquals(what, (int[]) sent, (int[]) got);
				else if (sent instanceof short[])
					assertArrayEquals(what, (short[]) sent, (short[]) got);
				else if (sent instanceof List)
					assertEquals(what, ((List<?>) sent).size(), ((List<?>) got).size());
				else if (sent == null || sent instanceof Number || sent instanceof String || sent instanceof Boolean)
					assertEquals(what, sent, got);
			}
			checked++;
		}
		assertEquals("every case of CommandFactory", 79, checked);
	}

	@Test
	public void anUnknownIdGivesNull() {
		assertNull(CommandFactory.create(frame(new EmptyId(4242))));
		assertNotNull(CommandFactory.create(frame(new EmptyId(1))));
	}

	/** A bare header with the given id. */
	static class EmptyId extends Command {
		EmptyId(int id) {
			super(id);
		}

		@Override
		public void writeBody(PacketBuffer buffer) {
		}

		@Override
		public void readBody(PacketBuffer buffer) {
		}
	}
}
