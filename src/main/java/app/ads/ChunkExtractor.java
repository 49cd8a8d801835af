/*
 * Scans the top row and the left column of a bitmap with readDivs. It then packs the two div
 * lists, in native byte order, into a byte array laid out as Android's Res_png_9patch chunk. The
 * border's corner pixels are skipped, only exact Color.BLACK counts as a mark, and every region is
 * marked NO_COLOR.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Reads the nine-patch chunk of a raw .9.png image from its 1-px border: black pixels along the top
 * row mark the columns that stretch, along the left column the rows. NinePatchFrame draws the image
 * one pixel past each edge, so the border itself stays outside the picture.
 */
public class ChunkExtractor {

	/** Returns null when the border marks nothing to stretch. */
	public static byte[] getNinePatchChunk(Bitmap bitmap) {
		ArrayList<Integer> xDivs = readDivs(bitmap, true);
		ArrayList<Integer> yDivs = readDivs(bitmap, false);
		if (xDivs.isEmpty() && yDivs.isEmpty()) {
			return null;
		}
		// One colour entry for each region the divs cut the image into: 2 x-divs and 2 y-divs give
		// 3 by 3 = 9.
		int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
		// The x divs start right after the 32-byte header, with the y divs after them; with 2
		// x-divs the y divs start at 40.
		int yOffset = 32 + 4 * xDivs.size();
		// Example: 2 x-divs, 2 y-divs and 9 colours need 40 + 4 * (2 + 9) = 84 bytes.
		ByteBuffer chunk = ByteBuffer.allocate(yOffset + 4 * (yDivs.size() + colors)).order(ByteOrder.nativeOrder());
		// The layout of Res_png_9patch: counts, div offsets, padding, colour offset, divs, colours.
		chunk.put((byte) 0).put((byte) xDivs.size()).put((byte) yDivs.size()).put((byte) colors);
		chunk.putInt(32).putInt(yOffset).putInt(0).putInt(0).putInt(0).putInt(0).putInt(yOffset + 4 * yDivs.size());
		for (int div : xDivs) {
			chunk.putInt(div);
		}
		for (int div : yDivs) {
			chunk.putInt(div);
		}
		for (int i = 0; i < colors; i++) {
			chunk.putInt(1); // NO_COLOR: the patch is drawn from the image
		}
		return chunk.array();
	}

	/** Start and end of each run of black pixels along the top row or the left column. */
	private static ArrayList<Integer> readDivs(Bitmap bitmap, boolean top) {
		ArrayList<Integer> divs = new ArrayList<Integer>();
		int n = top ? bitmap.getWidth() : bitmap.getHeight();
		boolean inside = false;
		// Starts at 1 and stops before n - 1, skipping the corner pixels at each end.
		for (int i = 1; i < n - 1; i++) {
			boolean black = (top ? bitmap.getPixel(i, 0) : bitmap.getPixel(0, i)) == Color.BLACK;
			if (black != inside) {
				// Records the start of each black run and the first pixel after it; at width 10,
				// black pixels 3 to 5 give 3 and 6.
				divs.add(i);
				inside = black;
			}
		}
		if (inside) {
			// A run that reaches the last inner pixel is closed at n - 1; at width 10, black
			// pixels 7 to 8 give 7 and 9.
			divs.add(n - 1);
		}
		return divs;
	}
}
