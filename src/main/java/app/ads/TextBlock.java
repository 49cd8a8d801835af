/*
 * Overlay item that wraps text character by character into lines no wider than a pixel limit and
 * draws the lines in range. When the text is taller than the item, it also draws a scaled copy of
 * an image at the right edge as a scroll indicator. Wrapping, the visible range and the indicator
 * are rebuilt by setText, setWidth and setHeight, each of which resets the scroll offset to 0.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * 文本块
 */
public class TextBlock extends OverlayItem {

	private Bitmap image;

	private String text;

	private ArrayList<String> lines;

	private int lineHeight;
	
	private int totalHeight;

	private int lastLine;

	private int imageX;

	private int maxWidth;

	private int firstLine;

	private int lineCount;
	
	private int imageY;

	private int textSize;

	private Paint textPaint;

	private Bitmap scaledImage;
	
	private int scrollOffset;

	/**
	 * maxLineLength is a pixel width compared with measured text, and wrapping uses it rather than
	 * the item's width. Line height is measured once here.
	 */
	public TextBlock(Bitmap image, int textSize, int maxLineLength) {
		super();
		this.image = image;
		this.textSize = textSize;
		this.maxWidth = maxLineLength;
		textPaint = new Paint();
		textPaint.setTextSize(textSize);
		this.lineHeight = TextRenderer.measureHeight(textPaint, textSize);
	}
	
	/**
	 * Example: limit 50 and ten-pixel characters for "abcdef": "abcdef" measures 60, so "abcde"
	 * becomes a line and loc-- makes 'f' start the next one. The last line is always added, so
	 * empty text gives one empty line.
	 */
	private void wrapText() {
		scrollOffset = 0;
		if (text != null) {
			lines = new ArrayList<String>();
			StringBuffer accumulator = new StringBuffer();
			for (int loc = 0, n = text.length(); loc < n; loc++) {
				accumulator.append(text.charAt(loc));
				int lineLength = TextRenderer.measureText(textPaint,
						accumulator.toString(), textSize);
				if (lineLength > maxWidth) {
					//移除该行当前遍历到的字符
					String temp = accumulator.toString();
					lines.add(temp.substring(0, temp.length() - 1));
					accumulator = new StringBuffer();
					loc--;
				}
			}
			lines.add(accumulator.toString());
			lineCount = lines.size();
			this.totalHeight = this.lineCount * this.lineHeight;
			updateVisibleRange();
		} else {
			lines = null;
		}
	}

	private void scaleImage() {
		Bitmap scaled = null;
		// 如果totalHeight > 当前组件的高度,表示需要滚动，则对图像进行缩放
		if (image != null && lines != null && this.totalHeight > getHeight()) {
			this.imageX = getWidth() - image.getWidth();
			this.imageY = (this.scrollOffset * getHeight()) / this.totalHeight;
			int h = Math.max(1, this.getHeight() * this.getHeight() / this.totalHeight);
			scaled = Bitmap.createScaledBitmap(image, image.getWidth(), h, true);
		}
		this.scaledImage = scaled;
	}
	
	private void updateVisibleRange(){
		this.firstLine = 0;
		this.lastLine = this.lineCount - 1;
		//从最后一行往前试探
		for (int n = this.lineCount - 1; n >= 0; n--) {
			if (this.scrollOffset + this.lineHeight * n < 0) {
				this.firstLine = n;
				break;
			}
		}

		for (int n = this.firstLine; n < this.lineCount; n++) {
			if (this.scrollOffset + this.lineHeight * (n + 1) > this.getHeight()) {
				this.lastLine = n;
				break;
			}
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (lines != null) {
			for (int lineCount = this.firstLine; lineCount <= this.lastLine; lineCount++) {
				TextRenderer.drawText(canvas, textPaint, lines.get(lineCount),
						getX(), getY() + this.scrollOffset + this.lineHeight * lineCount);
			}
		}

		BitmapRenderer.drawBitmap(canvas, paint, this.scaledImage, getX()
				+ this.imageX, getY() + this.imageY);
	}

	public void setText(String text) {
		this.text = text;
		wrapText();
		scaleImage();
	}

	@Override
	public void setWidth(int i) {
		super.setWidth(i);
		wrapText();// 组件大小改变时，自动重新折行
		scaleImage();
	}
	
	public int getTotalHeight(){
		return this.totalHeight;
	}

	@Override
	public void setHeight(int i) {
		super.setHeight(i);
		wrapText();// 组件大小改变时，自动重新折行
		scaleImage();
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
	}

}
