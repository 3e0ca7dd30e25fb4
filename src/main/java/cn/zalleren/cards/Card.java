/*
 * Shows one playing card as a sprite. The one-byte card code picks a face image file, and a
 * translucent shade child is attached while the card is selected and detached when it is not.
 */
package cn.zalleren.cards;

import cn.zalleren.engine.ImageSprite;

// 牌
public class Card extends cn.zalleren.engine.Sprite {

		public static final int RAISED_X=97;
		public static final int RAISED_Y=127;
		public static final int NORMAL_X=58;
		public static final int NORMAL_Y=76;
		boolean selected;
		byte code; // 编码，高4位为花色，低4位为点数，0x4e、0x4f为王
		cn.zalleren.engine.ImageSprite face; // 牌正面图像
		cn.zalleren.engine.ColorRect shade; // 选中阴影
		
		/**
		 * x and y set the sprite's width and height, not its position, and the same pair sizes the
		 * face image and the shade.
		 */
		public Card(byte value, int x,int y){
			int vv;
			setWidth(x);setHeight(y);
			code = value;
			if(value==0x4e)
				vv=52;
			else if(value==0x4f)
				vv=56;
			else{
				// Ordinary cards sort by rank from 3 up, with ranks 1 and 2 moved to the top: 0x2a
				// gives color 2 and val 10, then 10-3=7 and vv=7*4+2=30 (poke30.png), while 0x31
				// gives val 1+13-3=11 and vv=47.
				int color = value>>4;
				int val = value & 0x0f;
				if(val<3)
					val+=13;
				val-=3;
				vv = val*4+color;
			}
			
			try{
				face = new ImageSprite("poker/poke"+vv+".png",getWidth(),getHeight(),0);
				
				addChild(face);
			}catch(Exception e){
				cn.zalleren.Logger.logException(e);
				cn.zalleren.Logger.logDebug(null, "value="+value+",vv="+vv);
				}
			shade = new cn.zalleren.engine.ColorRect(x, y, 0x7f7f7f00);
			
			
			}
		/**
		 * large picks the 97x127 size, otherwise 58x76.
		 */
		public Card(byte i,boolean large){
			this(i,large?RAISED_X:NORMAL_X,large?RAISED_Y:NORMAL_Y);
			
			}
			public byte getCode(){return code;}
			boolean isSelected(){
				return selected;
				}
			/**
			 * Adding or removing the shade child is what makes a selected card look selected.
			 */
			public void setSelected(boolean b){
				selected = b;
				if(b)
				{
					
					addChild(shade);
				
				}else{
					removeChild(shade);
					}
				}
}
