/*
 * Shows a modal settlement panel after a round. show copies the per-seat score and gain arrays and
 * five round figures into static fields, then builds the single instance. The private constructor
 * reads those statics to lay out a stats column, a results table and start and leave buttons. Both
 * buttons, and the back key, hide the dialog, detach this listener and send one request to the
 * hall app. The statics are shared, so show must fill them before construction, and each call
 * replaces the previous round's data.
 */
package cn.zalleren.ddz.balance;

import cn.zalleren.dialog.HallApp;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.net.command.lobby.Command1537;
import cn.zalleren.net.command.lobby.Command1795;
import cn.zalleren.DialogManager;

public class BalanceScene extends Screen implements ClickListener{

	public static BalanceScene instance;
	/**
	 * Table whose player views supply the nicknames; show sets it before the constructor reads it.
	 */
	static GameTable room;
	
	static int[] scores;
	static int[] gains;

	/**
	 * show fills these in the order of statTitles: base score, call score, bomb count, chun, then
	 * consumption.
	 */
	static int[] statValues=new int[5];
	
	
	ImageSprite frame;
	ClickListener listener;
	
	TextLabel2[] nameLabels=new TextLabel2[4];
	String[] columnTitles={"用户名","积分","金币","胜负"};
	/**
	 * columnX holds the x of the four columns; rowY holds the y of the header row followed by the
	 * three player rows.
	 */
	int[] columnX={300,455,535,610};
	int[] rowY={155,205,260,315};
	
	
	TextLabel2[] statLabels=new TextLabel2[5];
	String[] statTitles={"底分：","叫分：","炸弹：","春天：","消耗："};
	int[] statY={160,195,230,265,300};
	
	ImageSprite background=new ImageSprite("ddz/balanceback.png");

	
	
	Button3 startButton;
	Button3 exitButton;
	
	
	TextLabel2[] nameCells;
	TextLabel2[] gainCells;
	TextLabel2[] scoreCells;
	TextLabel2[] spareCells;
	
	
	ImageSprite winIcon;
	ImageSprite cupIcon;
	
	
	private BalanceScene(){
		super(0x9f000000);
		
		background.setX(135);
		background.setY(95);
		addChild(background);
		
		
		
		
		
		String strPath=HallApp.instance().getAppName()+"/button";
		startButton=new Button3(strPath+"3.png",strPath+"3.png",strPath+"0.png","开始",0xffffffff,32);
		startButton.setX(230);
		startButton.setY(360);
		addChild(startButton);
		startButton.clickHandler.add(this);
		
		exitButton=new Button3(strPath+"3.png",strPath+"3.png",strPath+"0.png","离开",0xffffffff,32);
		exitButton.setX(420);
		exitButton.setY(360);
		addChild(exitButton);
		exitButton.clickHandler.add(this);
		
		for(int i=0;i<5;i++){
			
			statLabels[i]=new TextLabel2(statTitles[i]+statValues[i],0xFFFFFFFF,20);
			statLabels[i].setX(150);
			statLabels[i].setY(statY[i]);
			this.addChild(statLabels[i]);
		}
		// When the fourth value is zero, its row takes the fifth label's text and the fifth row is
		// hidden, so no gap is left. For example, chun 0 and consumption 10 leave four rows, the
		// last showing the consumption line.
		if(statValues[3]==0){
			statLabels[3].setText(statLabels[4].getText());
			statLabels[4].setVisible(false);
		}
		for(int i=0;i<4;i++){
			nameLabels[i]=new TextLabel2(columnTitles[i],0xFFFFFFFF,20);
			nameLabels[i].setX(columnX[i]);
			nameLabels[i].setY(rowY[0]);
			this.addChild(nameLabels[i]);
		}
		
		nameCells=new TextLabel2[3];
		spareCells=new TextLabel2[3];
		gainCells=new TextLabel2[3];
		scoreCells=new TextLabel2[3];
		
		for(int i=0;i<3;i++){
			nameCells[i]=new TextLabel2("",0xFFFFFFFF,20);
			nameCells[i].setX(columnX[0]);
			nameCells[i].setY(rowY[i+1]);
			this.addChild(nameCells[i]);
			gainCells[i]=new TextLabel2("",0xFFFFFFFF,20);
			gainCells[i].setX(columnX[1]);
			gainCells[i].setY(rowY[i+1]);
			this.addChild(gainCells[i]);
			scoreCells[i]=new TextLabel2("",0xFFFFFFFF,20);
			scoreCells[i].setX(columnX[2]);
			scoreCells[i].setY(rowY[i+1]);
			this.addChild(scoreCells[i]);
			
			
		}
		// Rows are filled only as far as both arrays reach, capped at three, and missing rows keep
		// their empty text.
		int n=Math.min(3,Math.min(scores.length, gains.length));
		for(int i=0;i<n;i++){
			// Row i is indexed by chair, and room.chairToPosition maps it to a player view index;
			// a view without userInfo leaves that row blank.
			int s=room.chairToPosition(i);
			if(room.playerViews[s].userInfo!=null){
				
				nameCells[i].setText(room.playerViews[s].userInfo.nickname);
				// Only positive gains get a plus sign: 20 gives "+20", -5 gives "-5" and 0 gives
				// "0".
				String strCoin=gains[i]>0?"+"+gains[i]:""+gains[i];
				
				gainCells[i].setText(strCoin);
				// A zero or negative gain gets only the lost image, while a win adds a cup 30
				// pixels to the right. These fields keep only the last row's sprites; earlier ones
				// remain as children.
				if(gains[i] > 0) {
					winIcon = new ImageSprite("ddz/balancewin.png");
					winIcon.setX(columnX[3]);
					winIcon.setY(rowY[i + 1]);
					this.addChild(winIcon);
				
					cupIcon = new ImageSprite("ddz/balancecup.png");
					cupIcon.setX(columnX[3] + 30);
					cupIcon.setY(rowY[i + 1]);
					this.addChild(cupIcon);
				}else{
					winIcon = new ImageSprite("ddz/balancelost.png");
					winIcon.setX(columnX[3]);
					winIcon.setY(rowY[i + 1]);
					this.addChild(winIcon);
				}
				
				// Only positive values get a plus sign, as in the gain column.
				String strCount=scores[i]>0?"+"+scores[i]:""+scores[i];
				
				scoreCells[i].setText(strCount);
				
			}
			
			
		}
		
		
	}
	
	/**
	 * Copies incs into gains and coins into scores element by element, then stores the round
	 * figures. Only after that does it create the scene, show it through DialogManager and hide
	 * the table's action buttons, because the constructor reads these statics.
	 */
	public static void show(GameTable room, int[] incs, int[] coins, int bombsCount, int chun, int baseScore, int jfScore, int consumption){

		scores=new int[coins.length];
		for(int i=0;i<coins.length;i++){
			scores[i]=coins[i];
		}
		
		gains=new int[incs.length];
		for(int i=0;i<incs.length;i++){
			gains[i]=incs[i];
		}
		
		BalanceScene.room=room;
		statValues[0]=baseScore;
		statValues[1]=jfScore;
		statValues[2]=bombsCount;
		statValues[3]=chun;
		statValues[4]=consumption;

		instance=new BalanceScene();
		DialogManager.show(instance);
		BalanceScene.room.hideActionButtons();

	}
	
	/**
	 * Hides the current dialog only once show has created an instance; instance is never reset
	 * here.
	 */
	public static void release(){
		if(instance!=null){
			DialogManager.hide();
		}
		
	}
	
	@Override
	public boolean onClick(Sprite source, int x, int y) {
			if(source==exitButton){
				DialogManager.hide();
				if(startButton != null) {
					startButton.clickHandler.remove(this);
				}
				if(exitButton != null) {
					exitButton.clickHandler.remove(this);
				}
				Command1537 request1537=new Command1537();				
				request1537.userId=(int)GameData.userId;
				request1537.roomId = -1;
				HallApp.instance().sendCommand(request1537);
				
			}else if(source==startButton){//继续
				DialogManager.hide();
				if(startButton != null) {
					startButton.clickHandler.remove(this);
				}
				if(exitButton != null) {
					exitButton.clickHandler.remove(this);
				}
				Command1795 request1795=new Command1795();
				HallApp.instance().sendCommand(request1795);
			}
			
		return true;
	}

	@Override
	public void onKey(int keyCode) {
		// Back key takes the exit path, sending the same leave request as the button.
		switch (keyCode) {
        case 4: // KEY_BACK
        	onClick(exitButton,0,0);
            break;
        default:
            break;
    }
	}
	

}
