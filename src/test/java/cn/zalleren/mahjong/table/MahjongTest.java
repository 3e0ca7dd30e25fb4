package cn.zalleren.mahjong.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.zalleren.GameEngine;
import cn.zalleren.Start;
import cn.zalleren.dialog.HallApp;
import cn.zalleren.dialog.HallLoginTest;
import cn.zalleren.engine.Sprite;
import cn.zalleren.mahjong.model.AddedKong;
import cn.zalleren.mahjong.model.OpenKong;
import cn.zalleren.model.GameData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** From the mahjong start through its hall and a room to the sample table; the melds' layout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MahjongTest {
	static final int W = TileSprite.FACE_WIDTHS[TileSprite.SIDE_SELF];

	@Before
	public void start() throws Exception {
		Start.serve();
		Start.launch("cn.zalleren.mahjong.table.MahjongScreen");
	}

	static Sprite parent(Sprite s) throws Exception {
		java.lang.reflect.Field f = Sprite.class.getDeclaredField("parent");
		f.setAccessible(true);
		return (Sprite) f.get(s);
	}

	/** The hand's tile values, each checked to be drawn (a child of the hand) face up. */
	static List<Byte> hand(SelfHand h) throws Exception {
		List<Byte> values = new ArrayList<Byte>();
		for (Object o : h.tiles) {
			TileSprite t = (TileSprite) o;
			assertSame(h, parent(t));
			assertTrue(t.faceUp);
			values.add(t.value);
		}
		return values;
	}

	static String melds(List<?> melds) {
		StringBuilder s = new StringBuilder();
		for (Object m : melds)
			s.append(m.getClass().getSimpleName()).append(m instanceof OpenKong ? "(" + ((OpenKong) m).side + "," + ((OpenKong) m).tile + ")"
					: m instanceof AddedKong ? "(" + ((AddedKong) m).tile + ")" : "").append(' ');
		return s.toString().trim();
	}

	@Test
	public void aRoomOfTheMahjongHallOpensTheSampleTable() throws Exception {
		final HallApp app = HallApp.instance();
		assertNotNull("the hall", HallLoginTest.hall(null));
		Start.save(Start.draw(), new File("target/start/MahjongTest-hall.png"));
		Start.tap(124, 185); // 新手场, the mahjong group's first room
		assertTrue("the table", Start.waitFor(() -> GameEngine.gameView.getMainScreen() instanceof TableScene, 5000));
		assertEquals(1801, GameData.currentRoomId);
		TableScene table = (TableScene) app.gameView2;
		Start.step(2);
		android.graphics.Bitmap screen = Start.draw();
		Start.save(screen, new File("target/start/MahjongTest-table.png"));
		// the own 13 tiles and the drawn one, which stands after a half gap
		assertEquals("[1, 1, 1, 2, 2, 2, 3, 3, 4, 4, 4, 4, 5, 37]", hand(table.selfHand).toString());
		assertEquals(13 * W + W / 2, ((TileSprite) table.selfHand.tiles.get(13)).getX());
		assertEquals("Chow AddedKong(5) OpenKong(2,21) ConcealedKong", melds(table.rightHand.meldSet.melds));
		assertEquals(1, table.rightHand.tiles.size());
		assertEquals("AddedKong(19) OpenKong(0,5) ConcealedKong", melds(table.infoPanel.meldSet.melds));
		assertEquals("ConcealedKong", melds(table.leftHand.meldSet.melds));
		// the own row is drawn over the background: the first tile's face differs from the gap below
		int y = 252 + TileSprite.BASE_OFFSET + 20;
		assertTrue(screen.getPixel(48 + 2 + W / 2, y) != screen.getPixel(48 + 2 + W / 2, 470));
	}

	@Test
	public void meldsKeepTheHandAndAnAddedKongLandsOnItsPung() throws Exception {
		SelfHand h = new SelfHand(new byte[] { 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4 });
		h.drawTile((byte) 5); // sorts: the hand stays, face up
		assertEquals("[1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 5]", hand(h).toString());
		h.concealedKong((byte) 4, (byte) 6);
		h.kong((byte) 3, TileSprite.SIDE_FRONT, (byte) 7);
		h.pung((byte) 1, TileSprite.SIDE_LEFT);
		h.pung((byte) 2, TileSprite.SIDE_LEFT);
		assertEquals("[1, 2, 5, 6, 7]", hand(h).toString());
		h.addKong((byte) 1, (byte) 8);
		h.addKong((byte) 2, (byte) 9);
		assertEquals("[5, 6, 7, 8, 9]", hand(h).toString());
		assertEquals("ConcealedKong OpenKong(2,3) AddedKong(1) AddedKong(2)", melds(h.meldSet.melds));
		// each fourth tile lies over the middle of its own pung (the third and fourth melds)
		int n = h.shownTiles.size();
		assertEquals((2 * 3 + 1) * W, ((TileSprite) h.shownTiles.get(n - 2)).getX());
		assertEquals((3 * 3 + 1) * W, ((TileSprite) h.shownTiles.get(n - 1)).getX());
		assertTrue(((TileSprite) h.tiles.get(0)).getX() >= 12 * W);

		RightHand r = new RightHand();
		r.pung((byte) 5, TileSprite.SIDE_FRONT);
		r.pung((byte) 9, TileSprite.SIDE_FRONT);
		r.addKong((byte) 5, (byte) 0);
		r.addKong((byte) 9, (byte) 0);
		assertEquals("AddedKong(5) AddedKong(9)", melds(r.meldSet.melds));
		// the fourth tile is drawn one back height above the lowest tile of its pung
		for (int m = 0; m < 2; m++) {
			TileSprite fourth = (TileSprite) r.shownTiles.get(6 + m);
			assertSame(r, parent(fourth));
			int lowest = 0;
			for (int i = 0; i < 6; i++) {
				TileSprite t = (TileSprite) r.shownTiles.get(i);
				if (t.value == fourth.value)
					lowest = Math.max(lowest, t.getY());
			}
			assertEquals(lowest - TileSprite.BACK_HEIGHTS[TileSprite.SIDE_LEFT], fourth.getY());
		}
	}
}
