/*
 * Overlay check box that shows a disabled, checked or unchecked bitmap, with optional text to the
 * right of it. A touch must go down and then up inside the box to toggle it, and the listener
 * decides whether the new value is kept. The item is sized from the disabled image if one is
 * given, and from the checked image otherwise. setText and setTextMargin widen it to image plus
 * text plus margin.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;

public class CheckBox extends OverlayItem {

	private final Bitmap checkedImage;
	private final Bitmap uncheckedImage;
	private final Bitmap disabledImage;

	private String text;

	private int textSize = 24;

	private int textColor = Color.RED;

	private int textWidth;

	private int textMargin = 10;

	private boolean enabled = true;

	private boolean checked;

	private CheckChangeListener listener;

	/**
	 * checkedImage is read for the width in setText, setTextMargin and draw, so it must not be
	 * null.
	 */
	public CheckBox(boolean checked, Bitmap checkedImage,
			Bitmap uncheckedImage, Bitmap disabledImage) {
		this.checked = checked;
		this.checkedImage = checkedImage;
		this.uncheckedImage = uncheckedImage;
		this.disabledImage = disabledImage;
		if(disabledImage != null){
			setWidth(disabledImage.getWidth());
			setHeight(disabledImage.getHeight());
		}else{
			setWidth(checkedImage.getWidth());
			setHeight(checkedImage.getHeight());
		}
		
	}
	
	public int subtract(int a, int b){
		return Math.round(a - b);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		Bitmap bitmap;
		int x = getX();
		int y;
		// A disabled box shows the disabled bitmap whatever its checked state.
		if (!enabled) {
			bitmap = disabledImage;
			y = centerVertically(disabledImage.getHeight());
		} else if (checked) {
			bitmap = checkedImage;
			y = centerVertically(checkedImage.getHeight());
		} else {
			bitmap = uncheckedImage;
			y = centerVertically(uncheckedImage.getHeight());
		}

		BitmapRenderer.drawBitmap(canvas, paint, bitmap, x, y);
		if (!TextUtils.isEmpty(text)) {
			paint.setTextSize(textSize);
			paint.setColor(textColor);
			paint.setFakeBoldText(true);
			paint.setAntiAlias(true);
			// The text x follows the checked image's width whichever bitmap is drawn, and its y
			// centres one text height in the item.
			TextRenderer.drawText(canvas, paint, text, getX()
					+ checkedImage.getWidth() + textMargin,
					centerVertically(TextRenderer.measureHeight(paint, textSize)));
			paint.reset();
		}
	}

	/**
	 * Takes the colour and size from the paint given. Example: checked image 32, text 60, margin
	 * 10 gives width 102.
	 */
	public void setText(String text, Paint paint) {
		this.text = text;
		this.textColor = paint.getColor();
		this.textSize = (int) paint.getTextSize();
		this.textWidth = TextRenderer.measureText(paint, text, textSize);
		setWidth(checkedImage.getWidth() + textWidth + textMargin);
	}

	public void setListener(CheckChangeListener listener) {
		this.listener = listener;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean handleTouch(MotionEvent ev) {
		if (!enabled) {
			return false;
		}

		if (TouchUtils.hitTest(ev, this) && isVisible()) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setPressed(true);
				break;
			case MotionEvent.ACTION_UP:
				if (isPressed()) {
					boolean newValue = !checked;
					setPressed(false);
					if (listener != null
							&& listener.onCheckChanged(this, newValue)) {
						checked = newValue;
					}
				}
				break;
			}

			return true;
		}

		setPressed(false);
		return false;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setTextMargin(int textMargin) {
		this.textMargin = textMargin;
		// The width is image + text + margin, as in setText, so repeated calls do not add up.
		setWidth(checkedImage.getWidth() + textWidth + textMargin);
	}

	/**
	 * Centres something h tall in the item. Example: y 100, item height 40, h 24 gives 100 + 8 =
	 * 108.
	 */
	public int centerVertically(int h){
		return getY() + (subtract(getHeight(), h) >> 1);
	}
	
	/**
	 * Returning true accepts the new checked value.
	 */
	public static interface CheckChangeListener {
		boolean onCheckChanged(CheckBox cb, boolean checked);
	}

}
