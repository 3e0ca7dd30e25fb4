/*
 * GameClient is the engine subclass that starts on the welcome scene and receives callbacks from
 * the command connection. Each received command stamps the last-receive time in GameData and is
 * logged. A closed connection queues a toast. A ready connection at once sends a keep-alive
 * command through the shared static connection.
 */
package cn.zalleren;


import cn.zalleren.model.GameData;
import cn.zalleren.net.command.Command;
import cn.zalleren.net.command.CommandListener;
import cn.zalleren.net.command.KeepAliveCommand;
import cn.zalleren.net.command.SocketClient;

import java.util.Date;

public class GameClient extends GameEngine implements CommandListener {
  /**
   * Shared static connection. isReady calls send on it, so it must be assigned before the ready
   * callback fires.
   */
  public static SocketClient connection = null;
  
  public GameClient(MainActivity mainActivity) {
    super(mainActivity);
    try {
      // 进入Welcome界面
      gameView.setMainScreen(new WelcomeScene());
    }
    catch (Exception e) {
      e.printStackTrace(System.out);
      System.out.println(e.getMessage());
    }
  }
  
  @Override
  public boolean handle(Command cmd) {
    if (cmd != null) {
      try {
        // 记录最后一次收到服务端消息的时间
        GameData.startDate = new Date();
        
        // 心跳命令
        if (cmd instanceof KeepAliveCommand) {
          Logger.logDebug(null, "收到服务端心跳消息");
        }
        else {
          Logger.logDebug(null, "收到服务端消息: ID = " + cmd.header.commandId
              + ",Size = " + cmd.header.length);
        }
      }
      catch (Exception e) {
        Logger.logError(null, e.getMessage());
      }
    }
    
    return true;
  }
  
  @Override
  public boolean isClosed() {
    GameEngine.showToast("网络连接已经被断开");
    Logger.logDebug(null, "网络连接已经被断开");
    return true;
  }
  
  @Override
  public boolean isReady() {
    Logger.logDebug(null, "网络连接成功");
    connection.send(new KeepAliveCommand());
    return true;
  }
}
