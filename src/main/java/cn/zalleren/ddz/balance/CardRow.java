/*
 * Lays cards out centred in one row, or in two rows when twelve or more are given and rows is at
 * least 2. Each setCards call removes and rebuilds all Card children.
 */
package cn.zalleren.ddz.balance;

import java.util.ArrayList;

/**横排扑克牌
 *
 */
public class CardRow extends CardGroup{
	
	public int spacing;
	public int cardWidth;
	public int cardHeight;
	public int rows;
	
	public CardRow(int w,int h,byte ar[],int row){
		this(w,h,ar,row,19,Card.SMALL_WIDTH,Card.SMALL_HEIGHT);
	}
	
	public CardRow(int w,int h,byte[] ar, int row, int gap, int cw, int ch){
		super(w,h);
		this.spacing=gap;
		cardWidth=cw;
		cardHeight=ch;
		this.rows=row;
		if(ar!=null)setCards(ar);
	}
	
	

	@Override
	@SuppressWarnings("unchecked")
	public void setCards(byte[] ar) {
		int i;
		
		for(Card c:(ArrayList<Card>)cards){
			removeChild(c);
		}
		cards.clear();
		
		// A null array leaves the row empty.
		if(ar==null)return;

		int rowsCount;//行
		if(ar.length<12||rows<2){//十二张及以上才分两行
			rowsCount=1;
		}else rowsCount=2;
		// With 17 cards in two rows, spacing 19 and width 58: w=16/2+1=9 cards per row,
		// w2=8*19+58=210, and x=(width-210)/2. Card 9 starts the second row, which sits at
		// height-cardHeight while the first sits at 0.
		int w=(ar.length-1)/rowsCount+1; //每一行显示多少张
		int w2=(w-1)*spacing+cardWidth;//应占宽度
		int x=(getWidth()-w2)/2;
		int y=getHeight()<cardHeight?0:(getHeight()-cardHeight)/2;
		Card card;
		//从左开始，上下按起点右布置
		for(i=0;i<ar.length;i++){
			card=new Card(ar[i],cardWidth,cardHeight);
			cards.add(card);
			card.setX(x+i%w*spacing);
			card.setY(rowsCount==1?y:i/w*(getHeight()-cardHeight));
			addChild(card);
		}
	}
	
}
