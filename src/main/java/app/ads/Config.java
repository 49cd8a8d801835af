/*
 * Static fields hold the current map's geometry for the whole process. The map loader sets
 * tileSize and the view fields, then calls onMapLoaded to work out the scroll buffer sizes. The
 * read methods parse sprite lists from a map stream, building each sprite from its image or
 * animation and placing it by row and column.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.util.ArrayList;

/**
 * The loaded map's geometry, shared by the map, its sprites and the layers: tile size, the view
 * rectangle on the screen (viewX, viewY, viewWidth, viewHeight) and the extra tile rows and
 * columns the scroll buffer needs. Also reads a map's sprite sections.
 */
public class Config {
	/**
	 * Must be non-zero before onMapLoaded runs, because it takes remainders by this value.
	 */
	public static int tileSize;
	public static int viewX;
	public static int viewY;
	public static int viewWidth;
	public static int viewHeight;
	public static int extraRows;
	public static int extraCols;

	public static String getMapPath() {
		return "map/";
	}

	/** Asset path of a map image (tile sheet, map scene image). */
	public static String getImagePath(String name) {
		// Example: name grass becomes the image directory, then map/grass, then the renderer's
		// extension.
		return BitmapRenderer.getImageDirectory() + "map/" + name + BitmapRenderer.getExtension();
	}

	public static Bitmap loadBitmap(String name) {
		return BitmapRenderer.getBitmap(getImagePath(name));
	}

	/**
	 * The scroll buffer holds one tile more than the view, or two when the view is not a whole
	 * number of tiles.
	 */
	public static void onMapLoaded() {
		// Example: viewWidth 480 with tileSize 32 divides evenly and gives 1; viewWidth 500 leaves
		// 20 and gives 2.
		extraCols = viewWidth % tileSize == 0 ? 1 : 2;
		extraRows = viewHeight % tileSize == 0 ? 1 : 2;
	}

	/** int count, then per sprite {UTF image name, int row, int col}. */
	public static ArrayList<ImageSprite> readImageSprites(DataInputStream in) throws Exception {
		ArrayList<ImageSprite> sprites = new ArrayList<ImageSprite>();
		// A count of 0 or below gives an empty list.
		for (int i = in.readInt(); i > 0; i--) {
			ImageSprite sprite = new ImageSprite(loadBitmap(in.readUTF()), 0);
			// Java evaluates arguments left to right, so the int read first, the row, is passed
			// first.
			sprite.setCell(in.readInt(), in.readInt());
			sprite.setVisible(true);
			sprites.add(sprite);
		}
		return sprites;
	}

	/** int count, then per sprite {UTF animation name, int row, int col}. */
	public static ArrayList<WidgetSprite> readWidgetSprites(Context context, DataInputStream in) throws Exception {
		ArrayList<WidgetSprite> sprites = new ArrayList<WidgetSprite>();
		for (int i = in.readInt(); i > 0; i--) {
			// A read error throws out of the loop, and the sprites read so far are not returned.
			WidgetSprite sprite = new WidgetSprite(context, in.readUTF());
			sprite.setCell(in.readInt(), in.readInt());
			sprite.setVisible(true);
			sprites.add(sprite);
		}
		return sprites;
	}
}
