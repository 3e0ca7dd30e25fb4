/*
 * Tracks one round of a three-seat landlord card game through its phases. deal moves it from
 * NOT_STARTED to bidding, bid picks the landlord and opens doubling, doubleStake opens play, and
 * play runs until one seat empties its hand. Each action method acts only for the seat in
 * currentPlayer while status matches its phase; otherwise it returns false and changes nothing.
 * lastPlayer and lastPlayed hold the move the next seat must beat, and MoveFinder reads them
 * together with cardsLeft.
 */
package cn.zalleren.ddz.balance;

import cn.zalleren.Logger;
import cn.zalleren.model.GameData;

public class GameState {

	/**
	 * 叫分
	 */
	public byte bidScore;
	
	/**
	 * 起始玩家
	 */
	public short startPlayer;
	
	public byte[] cardsLeft; //[3];
	
	/**
	 * 牌
	 */
	public byte[] deck;
	
	/**
	 * 底牌
	 */
	public byte[] bottomCards;
	
	/**
	 * 当前有选择余地的玩家(0,1,2)
	 */
	public int currentPlayer; 
	
	/**
	 * 地主(0,1,2)
	 */
	public int landlord;
	
	/**
	 * 玩家加倍的倍数
	 */
	public byte[] doubles;
	
	/**
	 * 牌局状态
	 */
	public byte status;
	
	/**
	 * 上次打牌的玩家 (-1 无此玩家,0-2有)
	 */
	public int lastPlayer;
	
	/**
	 * 上次打出的牌
	 */
	public byte[] lastPlayed;
	
	/**
	 * 最后叫地主的玩家 (-1 无此玩家,0-2有)
	 */
	public short highestBidder;
	
	/**
	 * 地主出牌次数
	 */
	public short landlordPlayCount;
	
	/**
	 * 农民出牌次数
	 */
	public short farmerPlayCount;
	
	/**
	 * 炸弹数量
	 */
	public short bombCount;
	
	/**
	 * 三个玩家是否都放弃了叫地主，true 是，但必定强选一个地主,false 否,游戏按正常流程
	 */
	public boolean allPassed;
	
	/**
	 * 每个玩家剩余的牌数
	 */
	public byte[] cardsRemaining;

	/**
	 * 游戏刚初始化,或者到底还没开始
	 */
	public static final int NOT_STARTED = -1; //启动状态

	/**
	 * 叫地主阶段
	 */
	public static final int PHASE_BIDDING = 0;
	
	/**
	 * 加倍阶段
	 */
	public static final int PHASE_DOUBLING=1;
	
	/**
	 * 打牌阶段
	 */
	public static final int PHASE_PLAYING=2;
	
	/**
	 * 本轮结束
	 */
	public static final int PHASE_FINISHED=3;
 
	public GameState() {
		doubles = new byte[3];
		cardsLeft = new byte[3];
		cardsRemaining = new byte[3];
		
		// Each seat starts with 17 cards, and addBottomCards later raises the landlord to 20.
		for (int i = 0; i < 3; i++)
			cardsRemaining[i] = 17;
		status = NOT_STARTED; //游戏还未开始
		startPlayer = -1; // 起始玩家为空
		currentPlayer = -1; // 当前无玩家操作
		
		bidScore = 0; // 暂无人叫过,叫分为0
		highestBidder = -1; // 暂无人叫过地主
		landlord = -1; // 暂无地主
		doubles = new byte[3];
		lastPlayer = -1; //上次出牌的玩家为空
		lastPlayed = new byte[0];
		landlordPlayCount = 0; //地主出牌次数
		farmerPlayCount = 0; //农民出牌次数
		bombCount = 0; // 炸弹/火箭数量为0
		allPassed = false;
	}

	/**
	 * 下一个玩家
	 */
	public void nextPlayer() {
		// Seats cycle 0, 1, 2, 0, and from -1 (no seat yet) this yields 0.
		int temp = currentPlayer + 1;
		if(temp >=3)
			temp = 0;
		currentPlayer = temp;
	}
	
	/**
	 * 叫地主
	 * @param chairId user's position, chairId==0/1/2
	 * @param bid 0[不叫]/1[叫1分]/2[叫2分]/3[叫3分]
	 */
	public boolean bid(short chairId, byte bid) {
		// Negative bids, bids above 3 and bids not above bidScore fall to the false branch, so the
		// bid can only rise.
		if (status == PHASE_BIDDING && chairId == currentPlayer) {
			//叫分为0，则不叫，跳过
			if (bid == 0)
				nextPlayer();
			else if (bid > bidScore && bid <= 3) 
			{//叫地主
				bidScore = bid; //记录有效叫分
				highestBidder = chairId;
				nextPlayer();
			} else
				return false;
			//叫到3分或轮回到起始玩家，结束叫地主阶段
			if ((bid == 3) || (currentPlayer == startPlayer)) {
				// Example: start seat 0 bids 1, seat 1 passes and seat 2 bids 2. The turn returns
				// to seat 0, so seat 2 becomes landlord and seat 0 doubles first.
				status = PHASE_DOUBLING;
				if (highestBidder < 0)
				{
					// This is reached only when every seat passed. currentPlayer is then back at
					// startPlayer, who becomes landlord with score 1.
					allPassed = true; //三个玩家都没有叫地主，当前玩家为地主
					bidScore = 1;
					landlord = currentPlayer;
				}else{
					landlord = highestBidder; //有人叫地主，则最后一个叫地主的玩家为地主
				}
				currentPlayer = landlord;
				nextPlayer(); //从地主的下家开始加倍
			}
			return true;
		} else
			return false;
	}

	/**
	 * 打牌
	 * @param chairId user's position, chairId==0/1/2
	 * @param hand
	 * @return
	 */
	public boolean play(short chairId, byte[] hand) {
		if (status == PHASE_PLAYING && chairId == currentPlayer) {
			if (hand.length == 0){//不出
				nextPlayer(); 
				// Both other seats passed since lastPlayer's move, so the table is cleared and
				// that seat may lead anything.
				if (lastPlayer == currentPlayer) {//已过一轮回到上次打牌的玩家
					lastPlayer = -1;  //清空
					lastPlayed = new byte[0];
				}
			}
			else{//打牌
				if (chairId == landlord)
					landlordPlayCount += 1;
				else
					farmerPlayCount += 1;
				int l = TileAnalyzer.classifyHand(hand);
				// For example, a code of 0xc00a masks to 0xc000 and counts as a bomb.
				l &= 0xfff0;//取出牌型
				if ((l == 0xc000) || (l == 0xd000)) //炸弹或火箭
					bombCount += 1; //统计炸弹数量
				cardsRemaining[chairId] -= hand.length;//玩家剩余牌数
				
				// The round ends with currentPlayer -1, so later actions are refused, and
				// lastPlayer keeps the seat that went out.
				if (cardsRemaining[chairId] == 0){//该玩家牌已经出完  游戏完成
					status = PHASE_FINISHED;
					currentPlayer = -1;
					lastPlayer = chairId; // 记录最后一个完成游戏的玩家
					lastPlayed = hand;
				}else{
					// currentPlayer is left unchanged here, so the same seat leads again on an
					// empty table.
					if((hand.length==2) && ((hand[0]==78) || (hand[0]==79))){//王炸，仍由该玩家出牌，无需跟牌
						lastPlayer = -1;
						lastPlayed = new byte[0];
					}
					else{//轮到下一家跟牌
						nextPlayer();
						lastPlayer = chairId;
						lastPlayed = hand;
					}
				}
			}
			return true;		
		}
		else
			return false;
	}

	/**
	 * 底牌加到地主的手中
	 * @param hand
	 * @return
	 */
	public boolean addBottomCards(byte[] hand) {
		int roomState = GameData.tableNo;
		// Call this only after bidding has set landlord; before that nothing is added and only a
		// debug line is logged.
		if(landlord>=0)
			cardsRemaining[landlord]+=3;
		else
			Logger.logDebug(null, "为什么????_Landlord="+landlord);
		return true;
	}

	/**
	 * 发牌
	 * @param hand
	 * @param dealer 玩家座位号0/1/2
	 * @return
	 */
	public boolean deal(byte[] hand, byte dealer) {
		Logger.logDebug(null, "发牌：_Status="+status+",currentPlayer = "+dealer+",_CurrentUser="+currentPlayer);
		// Dealing works once per round: status must still be NOT_STARTED and dealer must be a
		// valid seat.
		if (status < 0 && dealer >= 0 && dealer < 3) {// 游戏应该还没开始
			status = PHASE_BIDDING; 		// 先抢地主
			startPlayer = dealer; 		//座位号玩家有抢地主权限
			currentPlayer = dealer; 		//下一手的玩家为座位号玩家
			Logger.logDebug(null, "发牌成功");
			return true;
		}
		Logger.logDebug(null, "发牌失败");
		return false;
	}

	
	/**
	 * 是否处于加倍阶段（已经选择了地主，尚未全部表态）
	 * @return
	 */
	public boolean isDoubleInProgress(){
		// Unchosen entries stay 0, so a zero product means some seat has not chosen yet; for
		// example, {1,2,0} gives 0.
		return (landlord != -1) && ((doubles[0] * doubles[1] * doubles[2]) == 0);
	}
	
	/**
	 * 加倍
	 * @param chairId player id [0-2]
	 * @param d
	 * @return
	 */
	public boolean doubleStake(short chairId, byte d) {
		Logger.logDebug(null, "加倍：_Status="+status+",_CurrentUser="+currentPlayer+",ChairID = "+chairId+",UserID="+currentPlayer+",Double = "+d+",Landlord="+landlord);
		// Farmers answer in seat order after the landlord, and the landlord answers last, so its
		// answer always closes the phase.
		if (status == PHASE_DOUBLING && chairId == currentPlayer) {
			doubles[chairId] = d; //记录玩家加倍的结果
			//玩家为地主，三个玩家都已经表态了，不加倍或者已经加倍
			if (chairId == landlord) {
				Logger.logDebug(null, "三家都已经喊了加倍或不加倍，游戏开始");
				status = PHASE_PLAYING; //开始游戏
			}
			else{//玩家为闲家
				Logger.logDebug(null, "切换到下一家");
				nextPlayer();//选下个玩家
				//如果两个闲家都不加倍，则地主不用加倍，直接开始打牌
				if(currentPlayer == landlord && doubles[(landlord+1)%3] * doubles[(landlord+2)%3] == 1)
				{
					Logger.logDebug(null, "两个农民都不加倍，地主不用加倍，游戏开始");
					status = PHASE_PLAYING;//加倍阶段结束
					doubles[landlord] = 1;//虽然地主没有选择是否加倍，但是默认地主不加倍
				}
			}
			return true;
		} else
			return false;
	}

	
	/**
	 * 加倍阶段结束
	 * @return
	 */
	public boolean isDoubleFinished(){
		return (landlord != -1) && ((doubles[0] * doubles[1] * doubles[2]) != 0);
	}
	
	
	/**
	 * 底分、叫分和炸弹数的描述
	 * @return
	 */
	public String describe() {
		// The base score shows 0 when GameData has no current room.
		return "底分:"+(GameData.getCurrentRoom() == null ? 0: GameData.getCurrentRoom().baseScore)+"   叫分:"+bidScore+"   炸弹:"+bombCount;
	}

}
