/*
 * Holds fifteen card bytes and a level; copy returns a new instance with its own cards array.
 */
package cn.zalleren.c.empire;

public class PlayerState {
    public byte[] cards;
    public int level;

    public PlayerState() {
        cards = new byte[15];
    }

    public PlayerState copy() {
        PlayerState playerState = new PlayerState();
        System.arraycopy(cards, 0, playerState.cards, 0, 15);
        playerState.level = level;
        return playerState;
    }
}
