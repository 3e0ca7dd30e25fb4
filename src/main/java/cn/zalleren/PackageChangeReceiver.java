/*
 * Reports install-driven tasks: when a package is added, the receiver takes the package name from
 * the intent data and searches GameData.tasks for a download task whose actionUrl, up to its last
 * ';', equals that name. The first match is sent as a StatsRecord through EmpireGame. Removals are
 * only logged.
 */
package cn.zalleren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.zalleren.model.ActivityEntry;
import cn.zalleren.net.command.lobby.StatsRecord;
import cn.zalleren.model.GameData;
import cn.zalleren.c.empire.EmpireGame;

import java.util.Iterator;

public class PackageChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED))
		{
			String data = intent.getDataString() ;
			String packageName;
			
			Logger.logDebug("PkgWatch","安装了 :" + data);
			
			// Data has the form package:name, so the text after the last ':' is the package name.
			packageName = data.substring(data.lastIndexOf(":")+1) ;
			// Nothing is reported while no task list has been loaded.
			if(GameData.tasks == null) return;
			Iterator<Integer> it = GameData.tasks.keySet().iterator();
			ActivityEntry ae;
			while (it.hasNext())
			{
				int index = it.next();
				ae = GameData.tasks.get(index);
				// Tasks whose level is above 100 never count as a match.
				if(ae.detail.level > 100) continue;
				// the package name is the part of the parameters before the last ';'
				if(ae.detail.action.equals("download") && ae.detail.actionUrl.substring(0,ae.detail.actionUrl.lastIndexOf(";")).equals(packageName))
				{
					StatsRecord record = new StatsRecord();
					record.userId = (int)GameData.userId;
					record.status = ae.status ;
					record.actionType = ae.detail.action;
					record.reward = ae.reward;
					EmpireGame.getInstance().send(record);
					// Stops at the first matching task, so one install sends at most one record.
					break;
				}
			}
		}
		
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED))
		{
			Logger.logDebug("PkgWatch","卸载了 :" + intent.getDataString());
		}
	}
}
