/*
 * Part of the game server stand-in (see GameServer): the private rooms (包厢) of the hall's third tab.
 */
package cn.zalleren.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.zalleren.model.ReservationInfo;
import cn.zalleren.net.command.Command;
import cn.zalleren.net.command.lobby.Command1799;
import cn.zalleren.net.command.lobby.Command1810;
import cn.zalleren.net.command.lobby.Command1812;
import cn.zalleren.net.command.lobby.Command1814;
import cn.zalleren.net.command.lobby.JoinGameCommand;
import cn.zalleren.net.command.lobby.ReservationCommand;
import cn.zalleren.net.command.lobby.RoomCreateRequest;

/**
 * Keeps the private rooms, which are empire tables (five chairs): the list with the create form's
 * choices (1813 → 1814), create (1809 → 1810; the rental of the minutes chosen is charged, the new
 * coins sent as 1029) and join with the room's password (1811 → 1812; a wrong password, a full or
 * unknown room gets -1 and why). The one entering sits alone at his table of the room (the other
 * chairs empty); asked to start (1795, or 1815 after a hand), bots fill the other chairs and are
 * ready, and the hand is played as {@link EmpireTable} plays it. A room's player count is the
 * players seated in it (listed full, state 5, at five).
 */
public class PrivateRoomService {
	/** create form: score kind ("0" 临时积分, else coins), start, minutes and their coins */
	static final String[] SCORES = { "0", "100", "500", "1000" };
	static final String[] LEVELS = { "全部", "0", "100", "500", "1000" };
	static final String[] STARTS = { "立即开始", "10分钟后", "30分钟后" };
	static final String[] MINUTES = { "30", "60", "120" }, PRICES = { "100", "180", "300" };
	static final List<ReservationInfo> rooms = new ArrayList<ReservationInfo>();
	static final Map<Integer, String> passwords = new HashMap<Integer, String>();
	/** players seated in a room apart from those at a table here (the rooms made at start) */
	static final Map<Integer, Integer> others = new HashMap<Integer, Integer>();
	static int nextId = 5001;

	static {
		add("张三的房间", "123", 100, 0x100, 0, 5);
		add("李四的房间", "888", 0, 0x200, 10, 2);
	}

	static ReservationInfo add(String title, String password, int fee, int flags, int minutes, int seated) {
		ReservationInfo room = new ReservationInfo();
		synchronized (rooms) {
			room.id = nextId++;
			room.title = title;
			room.entryFee = room.level = fee;
			room.flags = flags;
			room.startTime = new Date(System.currentTimeMillis() + minutes * 60000L);
			rooms.add(room);
			passwords.put(room.id, password);
			others.put(room.id, seated);
		}
		return room;
	}

	public static void register(GameServer server) {
		server.on(1813, ReservationCommand.class, new GameServer.Handler() {
			public void handle(Session s, Command cmd) {
				Command1814 list = new Command1814();
				list.rankNames = SCORES;
				list.levelNames = LEVELS;
				list.titleNames = STARTS;
				list.itemNames = MINUTES;
				list.emojiNames = PRICES;
				synchronized (rooms) {
					for (ReservationInfo room : rooms) {
						room.playerCount = seated(room.id);
						room.state = room.playerCount >= 5 ? 5 : 0;
						list.rooms.add(room);
					}
				}
				s.send(list);
			}
		});
		server.on(1809, RoomCreateRequest.class, new GameServer.Handler() {
			public void handle(Session s, Command cmd) {
				RoomCreateRequest create = (RoomCreateRequest) cmd;
				// "Time2=<start>": the number after "=" is the minutes to the start (none: now)
				String start = create.timeSetting.substring(create.timeSetting.indexOf('=') + 1).replaceAll("\\D", "");
				// the rental: the price of the minutes chosen (stakeAmount), from the coins
				Player p = Player.of(s);
				int price = Integer.parseInt(PRICES[Arrays.asList(MINUTES).indexOf(String.valueOf(create.stakeAmount))]);
				if (p.coins < price) {
					Command1810 refused = new Command1810();
					refused.roomId = -1;
					refused.message = "金币不足，无法租用房间";
					s.send(refused);
					return;
				}
				p.coins -= price;
				ShopService.answer(s, p, "");
				ReservationInfo room = add(create.roomName, create.password, create.playerCount,
						create.optionFlags, start.length() == 0 ? 0 : Integer.parseInt(start), 0);
				Command1810 reply = new Command1810();
				reply.roomId = room.id;
				s.send(reply);
				sit(s, room.id);
			}
		});
		server.on(1811, JoinGameCommand.class, new GameServer.Handler() {
			public void handle(Session s, Command cmd) {
				JoinGameCommand join = (JoinGameCommand) cmd;
				Command1812 reply = new Command1812();
				reply.roomId = -1;
				synchronized (rooms) {
					if (!passwords.containsKey(join.roomId))
						reply.message = "房间不存在";
					else if (!passwords.get(join.roomId).equals(join.password))
						reply.message = "密码错误，无法进入房间";
					else if (seated(join.roomId) >= 5)
						reply.message = "房间已满";
					else
						reply.roomId = join.roomId;
				}
				s.send(reply);
				if (reply.roomId >= 0)
					sit(s, join.roomId);
			}
		});
		// asked to start at a private room's table: bots fill the other chairs, then the table takes the ready
		GameServer.Handler fill = new GameServer.Handler() {
			public void handle(Session s, Command cmd) {
				EmpireTable t = EmpireTable.of(s);
				if (t != null && t.status < 0 && passwords.containsKey(t.roomId))
					for (int chair = 0; chair < 5; chair++)
						if (chair != EmpireTable.CHAIR) {
							t.sit(chair);
							t.ready(chair);
						}
				throw new UnsupportedOperationException();
			}
		};
		server.chain(1795, fill);
		server.chain(1815, fill);
	}

	static int seated(int roomId) {
		int n = others.get(roomId);
		synchronized (EmpireTable.tables) {
			for (EmpireTable t : EmpireTable.tables.values())
				if (t.roomId == roomId)
					n++;
		}
		return n;
	}

	/** The player's table of the room: entered, the other chairs empty, the player seated. */
	static void sit(Session s, int roomId) {
		Player p = Player.of(s);
		EmpireTable t = new EmpireTable(s, p, roomId);
		synchronized (EmpireTable.tables) {
			EmpireTable.tables.put(p.userId, t);
		}
		s.state.put("table", t);
		t.sendEnter();
		for (int chair = 0; chair < 5; chair++) {
			if (chair != EmpireTable.CHAIR) {
				Command1799 up = new Command1799();
				up.userId = t.users[chair];
				up.chair = -1;
				s.send(up);
			}
		}
		t.sit(EmpireTable.CHAIR);
	}
}
