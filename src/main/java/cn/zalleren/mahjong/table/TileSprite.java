/*
 * A single mahjong tile drawn for one seat side. The side indexes every per-side array, which
 * choose the texture name and size. Face-up tiles use the stand image; the rest use a back image
 * when value is 0, or an out image with a number overlay. The overlay is cut from a 9 by 5 grid
 * image by the value's low and high four bits.
 */
package cn.zalleren.mahjong.table;

import cn.zalleren.GameEngine;
import cn.zalleren.engine.BitmapSprite;
import cn.zalleren.engine.GridPoint;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Rect2;
import cn.zalleren.engine.Sprite;

public class TileSprite extends Sprite {
    /**
     * These values index the arrays below, so only 0 to 3 can construct a tile; SIDE_NONE would be
     * out of bounds.
     */
    public static final byte SIDE_NONE = -1;
    public static final byte SIDE_SELF = 0;
    public static final byte SIDE_RIGHT = 1;
    public static final byte SIDE_FRONT = 2;
    public static final byte SIDE_LEFT = 3;

    public static final int ROW_OFFSET = 8;
    
    /**
     * Thirteen-tile hand; the hands also use it as the slot where the layout gap starts.
     */
    public static final int HAND_SIZE = 13;

    public final static String[] NUMBER_IMAGES = new String[] {
            "Mahjong/tile_stand_num.png", "Mahjong/left_fall_num.png",
            "Mahjong/self_out_num.png", "Mahjong/left_fall_num.png",
                };

    public final static int BASE_OFFSET = 8;
    public final static String[] SIDE_NAMES = new String[] { "self", "right", "front", "left" };
    /**
     * Self and front share one back texture, and left and right share another.
     */
    public final static String[] BACK_SIDE_NAMES = new String[] { "self", "left", "self", "left" };
    public final static int[] FACE_WIDTHS = new int[] { 26, 13, 20, 13 };
    public final static int[] FACE_HEIGHTS = new int[] { 42, 26, 30, 26 };
    public final static int[] BACK_WIDTHS = new int[] { 26, 20, 20, 20 };
    public final static int[] BACK_HEIGHTS = new int[] { 42, 20, 30, 20 };

    public byte value;
    public byte side;
    public boolean faceUp;

    public ImageSprite sprite;
    public ImageSprite numberSprite;

    public TileSprite(byte v, byte s, boolean u) {
        super();

        value = v;
        side = s;
        faceUp = u;
        initSprite();
    }

    private void initSprite() {
        if (faceUp) {
            // Face-up tiles take the FACE sizes and set gameView to match.
            BitmapSprite bmp = GameEngine.createTextureFromPath(("Mahjong/tile_" + SIDE_NAMES[side] + "_stand.png"));
            sprite = new ImageSprite(bmp, FACE_WIDTHS[side], FACE_HEIGHTS[side], new Rect2(0, 0, bmp.getSize()), 0);
            addChild(sprite);
            gameView.size.x = FACE_WIDTHS[side];
            gameView.size.y = FACE_HEIGHTS[side];

            // Only the player's own face-up tiles get a number, offset down by BASE_OFFSET;
            // numberSprite may stay null.
            if (side == SIDE_SELF) {
                String fileName = NUMBER_IMAGES[side];
                loadNumberSprite(fileName);
                if (numberSprite != null) {
                    numberSprite.setY(BASE_OFFSET);
                }
            }
        } else {
            // Tiles that are not face up take the BACK sizes.
            String texturename = "Mahjong/tile_" + BACK_SIDE_NAMES[side];

            gameView.size.x = BACK_WIDTHS[side];
            gameView.size.y = BACK_HEIGHTS[side];
            // 牌值为0时显示牌背
            BitmapSprite bmp = GameEngine.createTextureFromPath((texturename + (value == 0 ? "_back.png" : "_out.png")));
            this.sprite = new ImageSprite(bmp, BACK_WIDTHS[side], BACK_HEIGHTS[side], new Rect2(0, 0, bmp.getSize()), 0);
            addChild(sprite);
            // Backs (value 0) get no overlay.
            if (value != 0) {
                String fileName = NUMBER_IMAGES[side];
                loadNumberSprite(fileName);
            }

        }
    }

    private void loadNumberSprite(String fileName) {
        BitmapSprite bmp = GameEngine.createTextureFromPath(fileName);
        GridPoint size = bmp.getSize();
        // 数字图为9列5行：低4位为点数，高4位为花色
        int wdt = size.x / 9;
        int hgt = size.y / 5;
        // Column is the low four bits minus one, row the high four bits. Value 19 gives column 2,
        // row 1.
        int couponX = ((value & 15) - 1) * wdt;
        // A low nibble of 0 gives -wdt, so no overlay is made and numberSprite is left as it was.
        if (couponX >= 0) {
            int couponY = (value >> 4) * hgt;
            // The grid cell is cropped, then drawn at two thirds of its size.
            numberSprite = new ImageSprite(bmp, wdt * 2 / 3, hgt * 2 / 3, new Rect2(couponX, couponY, wdt, hgt), 0);
            addChild(numberSprite);
        }
    }
}
