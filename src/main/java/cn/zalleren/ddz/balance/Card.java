/*
 * A card sprite: the constructor maps the byte value to an image number and loads that picture at
 * the given size. setSelected lays a prepared shade sprite over the card or removes it. The
 * boolean constructor chooses between the two size presets.
 */
package cn.zalleren.ddz.balance;

import cn.zalleren.Logger;
import cn.zalleren.engine.FeedbackRunnable;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;

public class Card extends Sprite {
	public static final int FULL_WIDTH=97;
	public static final int FULL_HEIGHT=127;
	public static final int SMALL_WIDTH=58;
	public static final int SMALL_HEIGHT=76;

	byte value;
	boolean selected;//是否已被选中
	ImageSprite image;
	FeedbackRunnable shade;
	
	public Card(byte value, int w,int h){
		setWidth(w);
		setHeight(h);
		this.value=value;
		// 0x4E gives 52 and 0x4F gives 56. Otherwise the high nibble is added to four times (low
		// nibble minus 3), with low nibbles 1 and 2 wrapping to 11 and 12. For example, 0x13 gives
		// 1, and 0x21 gives 2+11*4=46.
		int vv=0;
		if(value==0x4E)vv=52;
		else if(value==0x4F)vv=56;
		else{
			vv=value>>4;
			int cc=value&0x0F;
			if(cc<3)cc+=13;
			cc-=3;
			vv+=cc*4;
		}
		try{
			image=new ImageSprite("poker/poke" + vv + ".png",getWidth(),getHeight(),0);
			addChild(image);
		}catch(Exception e){
			Logger.logException(e);
			Logger.logDebug(null,"value="+value+",vv="+vv);
		}
		
		
		//阴影效果
		shade=new FeedbackRunnable(w,h,0x7f7f7f00);
	}
	
	public Card(byte value,boolean isFull){
		this(value,isFull?FULL_WIDTH:SMALL_WIDTH, isFull?FULL_HEIGHT:SMALL_HEIGHT);
	}
	
	public byte getValue() {
		return value;
	}
	
	boolean isSelected(){
		return selected;
	}
	
	/*选中时盖上一层阴影*/
	public void setSelected(boolean select){
		this.selected=select;
		if(select){
			addChild(shade);
		}else{
			removeChild(shade);
		}
	}
	
	
	
}
