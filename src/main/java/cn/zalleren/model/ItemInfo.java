package cn.zalleren.model;

import java.util.ArrayList;

/**
 * One node of the hall tree in GameData.hallTree: the root lists groups, a group lists room
 * types, a type lists its rooms (RoomData), all in roomList.
 */
public class ItemInfo {
	public int roomId;
	/** game id of the node, copied to GameData.gameId on entering a room */
	public short gameId;
	public ArrayList roomList = new ArrayList();
}
