/*
 * Broadcast receiver for the push SDK that switches on the integer action in the intent extras.
 * For the client-ID action it either sends the ID to the server when connected or stores it
 * locally. The payload and command-result actions are only logged, and other actions are ignored.
 */
package cn.zalleren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.zalleren.dialog.HallApp;
import cn.zalleren.model.GameData;
import cn.zalleren.net.command.lobby.ClientIdMessage;

/** 
 * 继承 BroadcastReceiver, 并在 AndroidManifest.xml 中注册 
 * 接收推送SDK发来的透传数据、ClientID 和操作结果
 * */  
public class GexinSdkMsgReceiver extends BroadcastReceiver {  
	
	@Override
	public void onReceive(Context context, Intent intent) {  
		Bundle bundle = intent.getExtras();
		Log.d("GexinSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		switch (bundle.getInt("action")) {
		case 10002:   { // 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			// When connected, the ID is wrapped in a ClientIdMessage and sent at once through
			// HallApp. Otherwise it is kept in GameData.token and autoReconnect is turned off.
			if (GameData.connected) {// 已经连接，将CID上传服务器
			 ClientIdMessage msg = new ClientIdMessage();
			 msg.clientId = cid;
			 HallApp.instance().send(msg);
				
			 Logger.logDebug(null, "MsgReceiver发出cid=" + msg.clientId);
			 
			} else {// 未连接
			   // 记录客户端CID
			   GameData.token = cid;
			   GameData.autoReconnect = false;
			}
			break;
		}  	
			
			case 10001: { // 获取透传数据
			  byte[] payload = bundle.getByteArray("payload");
			  
			  if (payload != null) {
					// Decoded with the platform default charset and only logged.
					String data = new String(payload);				
					
					Log.d("GexinSdkDemo", "Got Payload:" + data);
			  }
			  
				break;  
			}
	            
			case 10006: {  
				String appId = bundle.getString("appid");
				String taskId = bundle.getString("taskid");
				String actionId = bundle.getString("actionid");
				String result = bundle.getString("result");
				long timestamp = bundle.getLong("timestamp");
				
				Log.d("GexinSdkDemo", "appid:" + appId);
				Log.d("GexinSdkDemo", "taskid:" + taskId);
				Log.d("GexinSdkDemo", "actionid:" + actionId);
				Log.d("GexinSdkDemo", "result:" + result);
				Log.d("GexinSdkDemo", "timestamp:" + timestamp);
				
				break;
			} 

			default:
				break;
		}
	}
}
