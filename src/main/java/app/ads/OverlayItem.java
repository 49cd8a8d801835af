/*
 * Base for drawable, touchable overlay elements that hold position, size and the enabled, pressed,
 * selected and visible flags. Subclasses implement draw, and drawClipped wraps it in a clip to the
 * item's rectangle. handleTouch turns a down followed by an up inside the item into one listener
 * call.
 */
package app.ads;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

public abstract class OverlayItem {
    private int x;
    private int y;
    private int width;
    private int height;
    private boolean enabled = true;
    private boolean pressed;
    private boolean selected;
    private boolean visible = true;
    private ItemListener listener;
    private int order;

    /**
     * The default does nothing; refreshIfEnabled calls it only while the item is enabled.
     */
    public void refresh() {
    }

    public int getHeight() {
        return this.height;
    }

    public int getOrder() {
        return this.order;
    }

    public int getWidth() {
        return this.width;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isPressed() {
        return this.pressed;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPressed(boolean isPressed) {
        this.pressed = isPressed;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public final void drawClipped(Canvas canvas, Paint paint) {
        // A disabled item draws nothing.
        if (this.enabled) {
            // Rect takes left, top, right, bottom: x 10, y 20, width 30, height 40 gives 10, 20,
            // 40, 60.
            Rect clip = new Rect(this.x, this.y, this.x + this.width, this.y + this.height);
            // save and restore bracket the clip so it does not carry over into later draws on the
            // same canvas.
            canvas.save();
            canvas.clipRect(clip);
            draw(canvas, paint);
            canvas.restore();
        }
    }

    public final void refreshIfEnabled() {
        if (this.enabled) {
            refresh();
        }
    }

    public boolean handleTouch(MotionEvent event) {
        // A touch outside the item, or on a disabled or hidden item, clears pressed, so lifting
        // the finger after sliding off does not fire.
        if (!isEnabled() || !TouchUtils.hitTest(event, this) || !isVisible()) {
            setPressed(false);
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                break;
            // Only an up that follows a down on this item notifies, then clears pressed; a move or
            // any other action inside is consumed without change.
            case MotionEvent.ACTION_UP:
                if (this.pressed) {
                    notifyListener();
                    setPressed(false);
                    break;
                }
                break;
        }
        // Any event inside an enabled, visible item counts as handled.
        return true;
    }

    public void notifyListener() {
        if (this.listener != null) {
            this.listener.onAction(this);
        }
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }
}
