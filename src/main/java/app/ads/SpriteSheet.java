/*
 * Draws a whole number from a strip of ten digit cells by copying one cell for each decimal digit,
 * left to right. The cell width is the strip width divided by ten, and the frame is that width
 * times the digit count. A 250-pixel strip gives 25-pixel cells, and 307 is drawn from cells 3, 0
 * and 7 at x, x+25 and x+50 in a 75-pixel frame.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A strip of ten equal digit cells, 0 to 9 (9 to 0 when reversed), drawn as one number. Its frame
 * is that number: one cell wide per digit.
 */
public class SpriteSheet {
    private final Bitmap digits;
    private final String number;
    private final boolean reversed;
    private final int cellWidth;

    public SpriteSheet(Bitmap digits, int number, boolean reversed) {
        this.digits = digits;
        this.number = String.valueOf(number);
        this.reversed = reversed;
        // Integer division drops any leftover pixels at the strip's right edge.
        this.cellWidth = digits.getWidth() / 10;
    }

    public int getFrameWidth() {
        return cellWidth * number.length();
    }

    public int getFrameHeight() {
        return digits.getHeight();
    }

    public void draw(Canvas canvas, Paint paint, int x, int y) {
        int h = digits.getHeight();
        for (int i = 0; i < number.length(); i++) {
            // Subtracting '0' turns the character into its digit value.
            int digit = number.charAt(i) - '0';
            // Reversed strips hold 9 first, so digit 3 is taken from cell 6.
            int cell = reversed ? 9 - digit : digit;
            canvas.drawBitmap(digits, new Rect(cell * cellWidth, 0, (cell + 1) * cellWidth, h),
                    new Rect(x + i * cellWidth, y, x + (i + 1) * cellWidth, y + h), paint);
        }
    }
}
