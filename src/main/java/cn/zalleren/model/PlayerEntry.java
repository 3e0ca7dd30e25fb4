/*
 * Pairs a UserData with one GameRecord and three trailing ints, with write emitting the player and
 * then the state, mirroring read. Read also files the record into the player's records map under
 * its id, so the player carries the state it arrived with.
 */
package cn.zalleren.model;

public class PlayerEntry implements Packable {
	public int roundId;
	public GameRecord state;
	public UserData player;
	public int moneyFlag;
	public int tableCount;

	@Override
	public void write(PacketBuffer packetbuffer) {
		player.write(packetbuffer);
		state.write(packetbuffer);
		packetbuffer.writeInt(roundId);
		packetbuffer.writeInt(tableCount);
		packetbuffer.writeInt(moneyFlag);
	}

	@Override
	public void read(PacketBuffer packetbuffer) {
		player = new UserData();
		player.read(packetbuffer);
		state = new GameRecord();
		state.read(packetbuffer);
		// replace any record the player already holds for this id
		if (player.records.containsKey(state.id)) {
			player.records.remove(Integer.valueOf(state.id));
		}
		player.records.put(Integer.valueOf(state.id), state);
		// The three ints follow both nested records on the wire.
		roundId = packetbuffer.readInt();
		tableCount = packetbuffer.readInt();
		moneyFlag = packetbuffer.readInt();
	}
}
