/*
 * Part of the game server stand-in (see GameServer): the mahjong rooms and their table.
 */
package cn.zalleren.server;

import cn.zalleren.net.command.Command;
import cn.zalleren.net.command.lobby.Command1537;

/**
 * The mahjong group (game 0x1200, the id MahjongGame gives the hall) with its rooms in the hall
 * tree, and the enter reply (1537: room, table 1, chair 0) for them. The table has no packets, so
 * nothing follows the reply.
 */
public class MahjongTable {
	public static final int GAME_ID = 0x1200;

	static {
		HallService.node(18, 0, 0, "麻将", 0, 0, 0, GAME_ID, HallService.OPEN, HallService.CLOSE);
		HallService.node(180, 18, 0, "娱乐场", 0, 0, 0, GAME_ID, HallService.OPEN, HallService.CLOSE);
		HallService.node(1801, 180, 0, "新手场", 10, 0, 20000, GAME_ID, HallService.OPEN, HallService.CLOSE);
		HallService.node(1802, 180, 0, "初级场", 50, 2000, 100000, GAME_ID, HallService.OPEN, HallService.CLOSE);
		HallService.counts.put(1801, 36);
		HallService.counts.put(1802, 12);
	}

	public static void register(GameServer server) {
		server.chain(1537, new GameServer.Handler() {
			public void handle(Session s, Command cmd) {
				Command1537 enter = (Command1537) cmd;
				if (!HallService.inGame(enter.roomId, GAME_ID))
					throw new UnsupportedOperationException();
				Command1537 reply = new Command1537((int) Player.of(s).userId, enter.roomId);
				reply.tableNo = 1;
				s.send(reply);
			}
		});
	}
}
