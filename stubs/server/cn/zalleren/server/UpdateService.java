/*
 * Part of the game server stand-in (see GameServer): the update offer (AutoUpgradeCommand, id 3).
 */
package cn.zalleren.server;

import cn.zalleren.net.command.Command;
import cn.zalleren.net.command.lobby.AutoUpgradeCommand;
import cn.zalleren.net.command.lobby.LoginRequest;

/**
 * When {@link #latestVersion} is set and a client logs in with a lower version code, it offers the
 * update: the apk is served by HttpService at /files/baohuang.apk.
 */
public class UpdateService {
	public static volatile String latestVersion = null;

	public static void register(GameServer server) {
		HttpService.files.put("baohuang.apk", "PK stand-in apk".getBytes());
		LoginService.afterLogin.add(new GameServer.Handler() {
			public void handle(Session session, Command cmd) {
				String version = ((LoginRequest) cmd).versionCode;
				if (latestVersion == null || HttpService.http == null
						|| Integer.parseInt(latestVersion) <= Integer.parseInt(version))
					return;
				AutoUpgradeCommand offer = new AutoUpgradeCommand();
				offer.forceUpdate = false;
				offer.apkUrl = HttpService.base() + "files/baohuang.apk";
				offer.updateMessage = "新版本 " + latestVersion + " 已发布，是否更新？";
				session.send(offer);
			}
		});
	}
}
