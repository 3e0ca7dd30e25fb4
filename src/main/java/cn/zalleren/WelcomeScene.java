/*
 * Demo welcome screen with a centred text label and an animated image. update advances only the
 * animation, any key press shows a toast, and a click on the sprite field shows a toast.
 */
package cn.zalleren;

import android.graphics.Color;
import android.widget.Toast;

import cn.zalleren.engine.AnimatedImage;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel3;

public class WelcomeScene extends Screen implements ClickListener {
  private int[] layoutPositions = { 12, 264, 394, 18, 48, 14, 12, 20 };
  ImageSprite sprite;
  TextLabel3 greeting = new TextLabel3("你好，世界！", Color.WHITE, Color.GRAY,
      2, 35);
  AnimatedImage gifSprite;
  
  public WelcomeScene() {
    //让文本标签对象居中
    greeting.setX((getWidth() - greeting.getWidth()) / 2);
    greeting.setY((getHeight() - greeting.getHeight()) / 2);
    addChild(greeting);
    
    gifSprite = new AnimatedImage("empire/empire.gif",100);
    addChild(gifSprite);
  }
  
  // 处理按键
  @Override
  public void keyDown(int keyCode) {
    Toast.makeText(GameEngine.activity, "你好，你按键了", Toast.LENGTH_SHORT).show();
  }
  
  // 更新动画
  @Override
  public void update(long time) {
    if(gifSprite != null){
      gifSprite.update(time);
    }
  }
  
  // 处理点击事件
  @Override
  public boolean onClick(Sprite p, int x, int y) {
    if (p == greeting) {
    }
    else if (p == sprite) {
      Toast.makeText(GameEngine.activity, "你好，你点击了Image", Toast.LENGTH_SHORT)
          .show();
    }
    // Returns true for every sprite, including the label, whose branch does nothing.
    return true;
  }
}
