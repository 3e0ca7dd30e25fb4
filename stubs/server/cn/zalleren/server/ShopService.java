/*
 * Part of the game server stand-in (see GameServer): shop, orders, bag and exchange.
 */
package cn.zalleren.server;

import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import cn.zalleren.model.GoodsInfo;
import cn.zalleren.model.ItemRecord;
import cn.zalleren.model.PlayerData;
import cn.zalleren.model.RedeemInfo;
import cn.zalleren.net.command.Command;
import cn.zalleren.net.command.lobby.BagInfoCommand;
import cn.zalleren.net.command.lobby.BuyRequest;
import cn.zalleren.net.command.lobby.Command1026;
import cn.zalleren.net.command.lobby.Command1029;
import cn.zalleren.net.command.lobby.Command1031;
import cn.zalleren.net.command.lobby.Command1033;
import cn.zalleren.net.command.lobby.Command1035;
import cn.zalleren.net.command.lobby.PropListCommand;

/**
 * After login it sends the prop definitions (1025), the goods and prizes (1026) and the player's bag
 * (1027). A BuyRequest (1028) gets an order (1033, cpParams = the order number); the order comes back
 * with its pay status: "success" grants the goods once (coins, or props in the bag), anything else
 * leaves it unpaid; either way the answer is 1029 with the coins. Using a bag item (1031) takes one
 * away; an exchange (1035) checks the prize's requirements and the contact fields. Prop types: 1 coins,
 * 2 prop, 4 phone-bill prize, 5 delivered prize.
 */
public class ShopService {
	static final List<PlayerData> PROPS = Arrays.asList(
			prop(1, 1, "2万金币", "shop/icon0.png", "2万金币，另送2千", 20000, 2000),
			prop(2, 1, "6万金币", "shop/icon1.png", "6万金币，另送8千", 60000, 8000),
			prop(28, 2, "小喇叭", "shop/icon2.png", "在大厅发送一条广播", 0, 0),
			prop(19, 2, "鲜花", "shop/icon3.png", "送给牌桌上的玩家", 0, 0),
			prop(20, 2, "鸡蛋", "shop/icon3.png", "扔给牌桌上的玩家", 0, 0),
			prop(30, 2, "奖券", "shop/icon3.png", "可在兑换中心兑换奖品", 0, 0),
			prop(31, 4, "10元话费", "shop/icon4.png", "10元手机话费", 0, 0),
			prop(32, 5, "暖手宝", "shop/icon5.png", "实物奖品，包邮到家", 0, 0));
	static final List<GoodsInfo> GOODS = Arrays.asList(goods(101, 1, 200, "2万金币", 20000),
			goods(102, 2, 600, "6万金币", 60000), goods(103, 28, 100, "小喇叭x5", 5),
			goods(8, 28, 200, "记牌器(2天)", 1));
	static final List<RedeemInfo> PRIZES = Arrays.asList(
			prize(1, 31, "10元话费", "10张奖券换10元话费，一个工作日内到账", "30:10"),
			prize(2, 32, "暖手宝", "50张奖券换暖手宝一个", "30:50"),
			prize(3, 28, "小喇叭x5", "2张奖券换5个小喇叭", "30:2"));
	/**
	 * The card counter's goods: listed under the trumpet's category, where the table looks for it;
	 * it grants card counters, which the login reply (256) carries.
	 */
	static final int COUNTER = 8;
	static int nextOrder = 1;

	public static void register(GameServer server) {
		server.on(1028, new GameServer.Handler() {
			public void handle(Session session, Command cmd) {
				order(session, (BuyRequest) cmd);
			}
		});
		server.on(1033, new GameServer.Handler() {
			public void handle(Session session, Command cmd) {
				paid(session, (Command1033) cmd);
			}
		});
		server.on(1031, new GameServer.Handler() {
			public void handle(Session session, Command cmd) {
				use(session, ((Command1031) cmd).itemId);
			}
		});
		server.on(1035, new GameServer.Handler() {
			public void handle(Session session, Command cmd) {
				redeem(session, (Command1035) cmd);
			}
		});
	}

	/** The shop data and the bag, sent after login before the hall. */
	public static void sendShop(Session session) {
		Player p = Player.of(session);
		if (p.bag == null) {
			p.bag = new TreeMap<Integer, Integer>();
			p.bag.put(28, 3);
			p.bag.put(30, 20);
		}
		PropListCommand props = new PropListCommand();
		props.props.addAll(PROPS);
		session.send(props);
		Command1026 shop = new Command1026();
		shop.goods.addAll(GOODS);
		for (GoodsInfo g : GOODS) {
			ItemRecord r = new ItemRecord();
			r.itemId = g.goodsId;
			r.title = g.name;
			r.summary = "";
			r.amount = g.rewardAmount;
			shop.items.add(r);
		}
		shop.prizes.addAll(PRIZES);
		shop.alipayMinFen = "500";
		shop.alipayBonus = "10";
		shop.payMode = "1";
		session.send(shop);
		sendBag(session, p);
	}

	static void sendBag(Session session, Player p) {
		BagInfoCommand bag = new BagInfoCommand();
		bag.counts.putAll(p.bag);
		session.send(bag);
	}

	static void answer(Session session, Player p, String message) {
		Command1029 result = new Command1029();
		result.coins = p.coins;
		result.message = message;
		session.send(result);
	}

	static synchronized void order(Session session, BuyRequest req) {
		Player p = Player.of(session);
		GoodsInfo g = goods(req.goodsId);
		if (g == null)
			return;
		Command1033 order = new Command1033();
		order.productId = String.valueOf(g.goodsId);
		order.cpParams = p.userId + "-" + nextOrder++;
		order.totalFen = g.priceFen * req.count;
		order.quantity = req.count;
		order.goodsId = g.goodsId;
		order.orderId = "";
		order.payStatus = "";
		order.payChannel = req.payChannel;
		p.orders.put(order.cpParams, order);
		session.send(order);
	}

	/** The order back from the client; paid grants its goods once. */
	static synchronized void paid(Session session, Command1033 back) {
		Player p = Player.of(session);
		Command1033 order = p.orders.get(back.cpParams);
		if (order == null)
			return;
		String message = "";
		if ("success".equals(back.payStatus) && !"success".equals(order.payStatus)) {
			GoodsInfo g = goods(order.goodsId);
			PlayerData prop = prop(g.category);
			if (g.goodsId == COUNTER) {
				p.counters += g.rewardAmount * order.quantity;
				LoginService.sendPlayer(session, p);
				message = "购买成功，获得" + g.name;
			} else if (prop.type == 1) {
				p.coins += (long) (prop.gold + prop.bonusGold) * order.quantity;
				message = "购买成功，获得" + (prop.gold + prop.bonusGold) * order.quantity + "金币";
			} else {
				add(p, prop.id, g.rewardAmount * order.quantity);
				sendBag(session, p);
				message = "购买成功，获得" + g.name;
			}
		}
		if (!"success".equals(order.payStatus)) {
			order.payStatus = back.payStatus;
			order.orderId = back.orderId;
		}
		answer(session, p, message);
	}

	static synchronized void use(Session session, int propId) {
		Player p = Player.of(session);
		Integer n = p.bag.get(propId);
		if (n == null || n < 1) {
			answer(session, p, "您没有这个道具");
			return;
		}
		add(p, propId, -1);
		sendBag(session, p);
		answer(session, p, "您使用了1个" + prop(propId).name);
	}

	static synchronized void redeem(Session session, Command1035 req) {
		Player p = Player.of(session);
		RedeemInfo prize = null;
		for (RedeemInfo r : PRIZES)
			if (r.id == req.itemId)
				prize = r;
		if (prize == null)
			return;
		int type = prop(prize.propId).type;
		String[] need = prize.requirements.split(";");
		for (String s : need) {
			String[] idNum = s.split(":");
			Integer have = p.bag.get(Integer.valueOf(idNum[0]));
			if (have == null || have < Integer.parseInt(idNum[1]) * req.quantity) {
				answer(session, p, "对不起，您不符合兑换要求！");
				return;
			}
		}
		if ((type == 4 || type == 5) && (req.phone == null || !req.phone.matches("1\\d{10}"))
				|| type == 5 && (req.receiver == null || req.receiver.indexOf(';') < 1
						|| req.receiver.endsWith(";"))) {
			answer(session, p, "您输入的信息有误，兑换未成功");
			return;
		}
		for (String s : need) {
			String[] idNum = s.split(":");
			add(p, Integer.parseInt(idNum[0]), -Integer.parseInt(idNum[1]) * req.quantity);
		}
		String message = "兑换成功：" + prize.name;
		if (type == 4)
			message += "，将充值到" + req.phone;
		else if (type == 5)
			message += "，将寄给" + req.receiver.replace(';', ' ');
		else
			add(p, prize.propId, 5 * req.quantity);
		sendBag(session, p);
		answer(session, p, message);
	}

	static void add(Player p, int propId, int n) {
		Integer have = p.bag.get(propId);
		int count = (have == null ? 0 : have) + n;
		if (count > 0)
			p.bag.put(propId, count);
		else
			p.bag.remove(propId);
	}

	static GoodsInfo goods(int goodsId) {
		for (GoodsInfo g : GOODS)
			if (g.goodsId == goodsId)
				return g;
		return null;
	}

	static PlayerData prop(int id) {
		for (PlayerData d : PROPS)
			if (d.id == id)
				return d;
		return null;
	}

	static PlayerData prop(int id, int type, String name, String icon, String description, int gold,
			int bonusGold) {
		PlayerData d = new PlayerData();
		d.id = id;
		d.type = type;
		d.name = name;
		d.icon = icon;
		d.description = description;
		d.gold = gold;
		d.bonusGold = bonusGold;
		return d;
	}

	static GoodsInfo goods(int goodsId, int category, int priceFen, String name, int rewardAmount) {
		GoodsInfo g = new GoodsInfo();
		g.goodsId = goodsId;
		g.category = category;
		g.priceFen = priceFen;
		g.name = name;
		g.rewardAmount = rewardAmount;
		g.iconUrl = "";
		g.detail = "";
		return g;
	}

	static RedeemInfo prize(int id, int propId, String name, String description, String requirements) {
		RedeemInfo r = new RedeemInfo();
		r.id = id;
		r.propId = propId;
		r.name = name;
		r.description = description;
		r.requirements = requirements;
		return r;
	}
}
