/*
 * Turns one received packet into a command object. It reads the eight-byte header from the
 * buffer's current position and picks a subclass by the command ID. That object then reads its
 * body from the same buffer, so the buffer must start at the packet's first byte. IDs with no case
 * give null after a debug log, and their body bytes stay unread; SocketClient skips them by the
 * size prefix anyway.
 */
package cn.zalleren.net.command;

import static cn.zalleren.net.command.CommandIds.*;

import cn.zalleren.Logger;
import cn.zalleren.ddz.balance.ScoreMessage;
import cn.zalleren.ddz.balance.StatusMessage;
import cn.zalleren.ddz.balance.ProtocolMessage;
import cn.zalleren.ddz.balance.DealCardsMessage;
import cn.zalleren.ddz.balance.TableStateMessage;
import cn.zalleren.ddz.balance.SeatInfoMessage;
import cn.zalleren.ddz.balance.ShowCardMessage;
import cn.zalleren.c.empire.AuthPacket;
import cn.zalleren.c.empire.EmpireCountPacket;
import cn.zalleren.c.empire.EmpireHandsPacket;
import cn.zalleren.c.empire.PlayerActionPacket;
import cn.zalleren.c.empire.SeatPacket;
import cn.zalleren.c.empire.TableStatePacket;
import cn.zalleren.c.empire.TripleByteMessage;
import cn.zalleren.c.empire.ByteArrayMessage;
import cn.zalleren.model.PacketBuffer;
import cn.zalleren.net.command.lobby.AutoUpgradeCommand;
import cn.zalleren.net.command.lobby.BagInfoCommand;
import cn.zalleren.net.command.lobby.BuyRequest;
import cn.zalleren.net.command.lobby.ChatMessage;
import cn.zalleren.net.command.lobby.Command1026;
import cn.zalleren.net.command.lobby.Command1029;
import cn.zalleren.net.command.lobby.Command1030;
import cn.zalleren.net.command.lobby.Command1031;
import cn.zalleren.net.command.lobby.Command1032;
import cn.zalleren.net.command.lobby.Command1033;
import cn.zalleren.net.command.lobby.Command1034;
import cn.zalleren.net.command.lobby.Command1035;
import cn.zalleren.net.command.lobby.Command1038;
import cn.zalleren.net.command.lobby.Command1039;
import cn.zalleren.net.command.lobby.Command1040;
import cn.zalleren.net.command.lobby.Command1281;
import cn.zalleren.net.command.lobby.Command1282;
import cn.zalleren.net.command.lobby.Command1537;
import cn.zalleren.net.command.lobby.Command1793;
import cn.zalleren.net.command.lobby.Command1795;
import cn.zalleren.net.command.lobby.Command1796;
import cn.zalleren.net.command.lobby.Command1797;
import cn.zalleren.net.command.lobby.Command1799;
import cn.zalleren.net.command.lobby.Command1810;
import cn.zalleren.net.command.lobby.Command1812;
import cn.zalleren.net.command.lobby.Command1814;
import cn.zalleren.net.command.lobby.Command1815;
import cn.zalleren.net.command.lobby.Command1817;
import cn.zalleren.net.command.lobby.Command256;
import cn.zalleren.net.command.lobby.Command258;
import cn.zalleren.net.command.lobby.Command273;
import cn.zalleren.net.command.lobby.Command274;
import cn.zalleren.net.command.lobby.Command511;
import cn.zalleren.net.command.lobby.Command513;
import cn.zalleren.net.command.lobby.Command516;
import cn.zalleren.net.command.lobby.Command517;
import cn.zalleren.net.command.lobby.Command518;
import cn.zalleren.net.command.lobby.Command519;
import cn.zalleren.net.command.lobby.Command520;
import cn.zalleren.net.command.lobby.Command522;
import cn.zalleren.net.command.lobby.Command770;
import cn.zalleren.net.command.lobby.PropListCommand;
import cn.zalleren.net.command.match.Command1552;
import cn.zalleren.net.command.match.Command1553;
import cn.zalleren.net.command.match.Command1554;
import cn.zalleren.net.command.match.Command1555;
import cn.zalleren.net.command.match.Command1556;
import cn.zalleren.net.command.match.Command1557;
import cn.zalleren.net.command.match.Command1558;
import cn.zalleren.net.command.match.Command1559;
import cn.zalleren.net.command.match.Command1561;
import cn.zalleren.net.command.match.Command1562;
import cn.zalleren.net.command.match.Command1563;
import cn.zalleren.net.command.match.Command1565;
import cn.zalleren.net.command.match.Command1566;
import cn.zalleren.net.command.match.Command1569;
import cn.zalleren.net.command.match.Command1570;
import cn.zalleren.net.command.match.Command1571;
import cn.zalleren.net.command.match.Command1572;
import cn.zalleren.net.command.match.Command1573;
import cn.zalleren.net.command.match.Command1574;

public class CommandFactory {
	/**
	 * SocketClient.run calls this with the buffer rewound to zero over its receive cache. Any
	 * exception from a header or body read reaches that method's outer catch and ends the
	 * connection.
	 */
	public static Command create(PacketBuffer buffer) {
		// Stays null unless a case matches, which the check after the switch relies on.
		Command cmd = null;

		// Consumes eight bytes, length then command ID, and leaves the position where the body
		// begins.
		Header header = new Header(buffer);

		Logger.logDebug("CommandFactory", "收到的命令，ID=" + header.commandId);

		// Case values must stay distinct: CMD_513_ALT and CMD_1033_ALT equal CMD_513 and CMD_1033,
		// so adding them as labels would not compile.
		switch (header.commandId) {
		// IDs 0 to 3 are written as literals; they equal CMD_0 to CMD_3, and the first three match
		// the IDs EmptyCommand, KeepAliveCommand and PingCommand pass to their superclass.
		case 0:
			// Every call builds a new object, so a listener may keep a command without the next
			// packet overwriting it.
			cmd = new EmptyCommand();
			break;

		case 1:
			cmd = new KeepAliveCommand();
			break;

		case 2:
			cmd = new PingCommand();
			break;

		case 3:
			cmd = new AutoUpgradeCommand();
			break;

		// Lobby package classes cover 256 through 1817 here, apart from 1552 to 1574, which come
		// from the match package and are listed after 1817; 257, 259, 272 and 275 to 277 have
		// constants but no case.
		case CMD_256:
			cmd = new Command256();
			break;

		case CMD_258:
			cmd = new Command258();
			break;

		case CMD_273:
			cmd = new Command273();
			break;

		case CMD_274:
			cmd = new Command274();
			break;

		case CMD_511:
			cmd = new Command511();
			break;

		case CMD_513:
			cmd = new Command513();
			break;

		case CMD_514:
			cmd = new ChatMessage();
			break;

		case CMD_516:
			cmd = new Command516();
			break;

		case CMD_517:
			cmd = new Command517();
			break;

		case CMD_518:
			cmd = new Command518();
			break;

		case CMD_519:
			cmd = new Command519();
			break;

		case CMD_520:
			cmd = new Command520();
			break;

		case CMD_522:
			cmd = new Command522();
			break;

		case CMD_770:
			cmd = new Command770();
			break;

		// IDs 1025 to 1028 use named classes; 1036 and 1037 have neither a constant nor a case and
		// fall to the default branch.
		case CMD_1025:
			cmd = new PropListCommand();
			break;

		case CMD_1026:
			cmd = new Command1026();
			break;

		case CMD_1027:
			cmd = new BagInfoCommand();
			break;

		case CMD_1028:
			cmd = new BuyRequest();
			break;

		case CMD_1029:
			cmd = new Command1029();
			break;

		case CMD_1030:
			cmd = new Command1030();
			break;

		case CMD_1031:
			cmd = new Command1031();
			break;

		case CMD_1032:
			cmd = new Command1032();
			break;

		case CMD_1033:
			cmd = new Command1033();
			break;

		case CMD_1034:
			cmd = new Command1034();
			break;

		case CMD_1035:
			cmd = new Command1035();
			break;

		case CMD_1038:
			cmd = new Command1038();
			break;

		case CMD_1039:
			cmd = new Command1039();
			break;

		case CMD_1040:
			cmd = new Command1040();
			break;

		case CMD_1281:
			cmd = new Command1281();
			break;

		case CMD_1282:
			cmd = new Command1282();
			break;

		case CMD_1537:
			cmd = new Command1537();
			break;

		// 1794 and 1800 have constants but no case, and 1809, 1811, 1813 and 1816 likewise, so
		// each of them returns null.
		case CMD_1793:
			cmd = new Command1793();
			break;

		case CMD_1795:
			cmd = new Command1795();
			break;

		case CMD_1796:
			cmd = new Command1796();
			break;

		case CMD_1797:
			cmd = new Command1797();
			break;

		case CMD_1799:
			cmd = new Command1799();
			break;

		case CMD_1810:
			cmd = new Command1810();
			break;

		case CMD_1812:
			cmd = new Command1812();
			break;

		case CMD_1814:
			cmd = new Command1814();
			break;

		case CMD_1815:
			cmd = new Command1815();
			break;

		case CMD_1817:
			cmd = new Command1817();
			break;

		// The match package's IDs; 1560, 1564, 1567 and 1568 have constants but no case.
		case CMD_1552:
			cmd = new Command1552();
			break;

		case CMD_1553:
			cmd = new Command1553();
			break;

		case CMD_1554:
			cmd = new Command1554();
			break;

		case CMD_1555:
			cmd = new Command1555();
			break;

		case CMD_1556:
			cmd = new Command1556();
			break;

		case CMD_1557:
			cmd = new Command1557();
			break;

		case CMD_1558:
			cmd = new Command1558();
			break;

		case CMD_1559:
			cmd = new Command1559();
			break;

		case CMD_1561:
			cmd = new Command1561();
			break;

		case CMD_1562:
			cmd = new Command1562();
			break;

		case CMD_1563:
			cmd = new Command1563();
			break;

		case CMD_1565:
			cmd = new Command1565();
			break;

		case CMD_1566:
			cmd = new Command1566();
			break;

		case CMD_1569:
			cmd = new Command1569();
			break;

		case CMD_1570:
			cmd = new Command1570();
			break;

		case CMD_1571:
			cmd = new Command1571();
			break;

		case CMD_1572:
			cmd = new Command1572();
			break;

		case CMD_1573:
			cmd = new Command1573();
			break;

		case CMD_1574:
			cmd = new Command1574();
			break;

		// IDs 4097 to 4103 build classes from the c.empire package.
		case CMD_4097:
			cmd = new AuthPacket();
			break;

		case CMD_4098:
			cmd = new SeatPacket();
			break;

		case CMD_4099:
			cmd = new TripleByteMessage();
			break;

		case CMD_4100:
			cmd = new ByteArrayMessage();
			break;

		case CMD_4101:
			cmd = new PlayerActionPacket();
			break;

		case CMD_4102:
			cmd = new EmpireHandsPacket();
			break;

		case CMD_4103:
			cmd = new EmpireCountPacket();
			break;

		// 4351 also comes from c.empire, while 4353 to 4358 and 4607 come from ddz.balance; 4352
		// has neither a constant nor a case.
		case CMD_4351:
			cmd = new TableStatePacket();
			break;

		case CMD_4353:
			cmd = new SeatInfoMessage();
			break;

		case CMD_4354:
			cmd = new ShowCardMessage();
			break;

		case CMD_4355:
			cmd = new ScoreMessage();
			break;

		case CMD_4356:
			cmd = new StatusMessage();
			break;

		case CMD_4357:
			cmd = new ProtocolMessage();
			break;

		case CMD_4358:
			cmd = new DealCardsMessage();
			break;

		case CMD_4607:
			cmd = new TableStateMessage();
			break;

		// Unknown IDs leave cmd null, so no body is read and null is returned; the header bytes
		// are already consumed.
		default:
			Logger.logDebug("CommandFactory", "暂未实现的命令，ID=" + header.commandId);
		}

		// The body is read only once the subclass is known. Each class must read exactly its own
		// fields, because nothing here compares the bytes consumed with the header's length.
		if (cmd != null)
			cmd.read(buffer);

		// Callers must check for null before dispatching, as SocketClient.run does.
		return cmd;
	}
}
