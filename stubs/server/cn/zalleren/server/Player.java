/*
 * Part of the game server stand-in (see GameServer): one player account.
 */
package cn.zalleren.server;

/** A player the stand-in keeps in memory (LoginService.players); services add what they keep. */
public class Player {
	public long userId;
	/** login type (0 guest, 1 phone, 2 QQ) and the account key: the openid, or the guest's device */
	public int loginType;
	public String loginId;
	public String nickname;
	public long coins;
	public byte gender;
	/** VIP seconds left, 0 = none */
	public int vipTime;
	/** bag: prop id to count, and the orders by order number (ShopService) */
	public java.util.Map<Integer, Integer> bag;
	public final java.util.Map<String, cn.zalleren.net.command.lobby.Command1033> orders = new java.util.HashMap<String, cn.zalleren.net.command.lobby.Command1033>();
	/** region (ChatService): province and city indexes, 0 = not set */
	public int province, city;
	/** card counters left (goods 8 adds one, ShopService) */
	public int counters;

	/** The session's player, set by the login (null before it). */
	public static Player of(Session session) {
		return (Player) session.state.get("player");
	}
}
