package cn.zalleren.ddz.balance;

import java.util.ArrayList;
import java.util.Collections;

public class MoveFinder {
	public GameState state;

	public MoveFinder(GameState state)
	{
		this.state = state;
	}

	private int scoreOf(MeldList val)
	{
		return 0;
	}

	public ArrayList findMoves() {
		return null;
	}
	
	/**
	 * 将byte[]转成以","分割的字符串
	 */
	public static String bytesToString(byte[] bs){
		// A null array gives the text "null" and an empty one gives an empty string. For example,
		// {3,4,5} gives "3,4,5".
		if(bs != null){
			StringBuilder sb = new StringBuilder();
			for(int i=0; i<bs.length;i++){
				sb.append(bs[i]);
				if(i!=bs.length-1){
					sb.append(",");
				}
			}
			return sb.toString();
		}
		return "null";
	}
	
	private void reset(){
	}
	
	private void clearCache(){
	}

	public byte[] encodeMove(ScoredMove val) {
		return TileAnalyzer.selectCardsForPattern(val.pattern, state.cardsLeft);
	}
	
	//寻找较优的出牌
	/**
	 * 将ArrayList<ScoredMove>结果按分数从高到低返回
	 */
	public ArrayList findBestMoves() {
		TileCount prev = new TileCount(state.cardsLeft);
		int prevPattern = TileAnalyzer.classifyHand(state.lastPlayed);
		ArrayList<HandPattern> moves = TileAnalyzer.enumerateHandPatterns(prev);
		
		ArrayList<ScoredMove> result = new ArrayList<ScoredMove>();
		for(HandPattern h : moves)
		{
			//If the new pattern is compatible with the previous pattern...
			if(TileAnalyzer.isHigherType(h.code,prevPattern))
			{
				// Each subtract must be matched by the add below, so every candidate is scored
				// against the unchanged hand.
				prev.subtract(h); //play the move out of the hand
				
				//Calculate the remaining score...
				int bestScore = Integer.MIN_VALUE;
				int passes = state.cardsLeft.length; 
				int played = TileAnalyzer.selectCardsForPattern(h, state.cardsLeft).length;
				
				ArrayList<MeldList> decomps = TileAnalyzer.collectDecompositions(prev);
				for(MeldList decomp : decomps){
					int length =  decomp.countMissingTiles();
					if(length < passes)
						passes = length;
					
					int score;
					// A decomposition with nothing missing scores 30000 and beats any other.
					// Otherwise each missing tile costs 1000 and each card played adds 1. For
					// example, 2 missing, 3 cards played and decomposition score 5 give 18008.
					if(length == 0)
						score = 30000;
					else
						score = 20000 - length * 1000 + played + decomp.score();
					
					if(score > bestScore){
						bestScore = score;
					}
				}
				
				ScoredMove move = new ScoredMove(h,bestScore);
				result.add(move);
				prev.add(h); //take the move back into the hand
			}
		}
		
		//Sort, higher scores first...
		Collections.sort(result, new MoveScoreComparator(this));
		
		return result;
	}
	
	
}
