/*
 * Container item that draws, refreshes and routes touches to its children. Children are added in
 * the group's local coordinates and shifted by its position. draw runs first to last, so later
 * children paint on top, while touches run last to first so the topmost child is offered the event
 * first.
 */
package app.ads;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public class OverlayGroup extends ItemGroup {
    private boolean touched;

    public OverlayGroup() {
        super(false);
    }

    public OverlayGroup(boolean horizontal) {
        super(horizontal);
    }

    public void refresh() {
        for (int i = 0; i < this.itemCount; i++) {
            this.items.get(i).refreshIfEnabled();
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        for (int i = 0; i < this.itemCount; i++) {
            this.items.get(i).drawClipped(canvas, paint);
        }
    }

    public boolean handleTouch(MotionEvent event) {
        // On a hit, children are tried top first; the first one that handles the event and is not
        // selected ends the search, otherwise the group's own touch handling runs.
        if (isEnabled() && TouchUtils.hitTest(event, this) && isVisible()) {
            this.touched = true;
            for (int i = this.itemCount - 1; i >= 0; i--) {
                OverlayItem element = this.items.get(i);
                if (element.handleTouch(event) && !element.isSelected()) {
                    return true;
                }
            }
            return super.handleTouch(event);
        }
        // When a touch lands outside after an earlier hit, every child's pressed flag is cleared
        // once.
        if (this.touched) {
            this.touched = false;
            for (int i2 = this.itemCount - 1; i2 >= 0; i2--) {
                this.items.get(i2).setPressed(false);
            }
        }
        return false;
    }

    public void addItem(OverlayItem item) {
        super.addItem(item);
        // Local to screen coordinates: a child at x 5 in a group at x 100 ends at 105.
        item.setX(item.getX() + getX());
        item.setY(item.getY() + getY());
    }

    public boolean dispatchTouch(MotionEvent event) {
        boolean touched = false;
        for (int i = this.itemCount - 1; i >= 0; i--) {
            OverlayItem element = this.items.get(i);
            // No hit test on the group itself: each enabled child is offered the event, and a
            // selected child lets the scan continue to the children below it.
            if (element.isEnabled() && element.handleTouch(event)) {
                if (!touched) {
                    touched = true;
                }
                if (!element.isSelected()) {
                    break;
                }
            }
        }
        return touched;
    }
}
