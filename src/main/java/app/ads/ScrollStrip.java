/*
 * Horizontal strip of child items that the user scrolls by dragging, with an optional background
 * bitmap and a scaled indicator bitmap. addItem accumulates contentLength and lays items out in a
 * row from contentStart. Drag moves shift every item, clamped so content never leaves the strip's
 * edges, then update contentStart, the indicator position and the range of items drawn. draw
 * paints the background, only the children from firstVisible to lastVisible, then the indicator.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public class ScrollStrip extends ItemGroup {

    private Bitmap backgroundBitmap;
    private Bitmap scaledBitmap;
    private Bitmap sourceBitmap;
    private int contentLength;
    private int contentStart;
    private int downX;
    private int firstVisible;
    private int lastVisible;
    private int indicatorX;
    private int indicatorY;
    private int leadingPadding;
    private int itemSpacing;
    private int lastTouchX;
    private boolean dragging;
    private boolean touched;

    public ScrollStrip(boolean horizontal) {
        super(horizontal);
    }

    /**
     * firstVisible is the last item starting left of the strip's left edge, and lastVisible the
     * first one from there whose right edge passes the right edge, so partly shown items are
     * included. Strip x 0, width 100, items at -30, 20, 70, width 40 give 0 and 2.
     */
    private void updateVisibleRange() {
        this.firstVisible = 0;
        this.lastVisible = this.itemCount - 1;
        for (int i = this.itemCount - 1; i >= 0; i--) {
            if (this.items.get(i).getX() < getX()) {
                this.firstVisible = i;
                break;
            }
        }
        for (int i2 = this.firstVisible; i2 < this.itemCount; i2++) {
            if (this.items.get(i2).getX() + this.items.get(i2).getWidth() > getX() + getWidth()) {
                this.lastVisible = i2;
                break;
            }
        }
    }

    /**
     * Places items left to right from contentStart, the first item's x, which already holds
     * leadingPadding. Each next one goes after the previous width plus itemSpacing. Example: start
     * 14, widths 50, spacing 6 gives x = 14, 70.
     */
    private void layoutItems() {
        int avalWidth = 0;
        int x = this.contentStart;
        for (int i = 0; i < this.itemCount; i++) {
            OverlayItem item = this.items.get(i);
            // The first item gets contentStart itself, since avalWidth is still 0.
            x += avalWidth;
            item.setX(x);
            // Reading x back from the item keeps the chain on the value the item actually stored.
            x = item.getX();
            avalWidth = item.getWidth() + this.itemSpacing;
        }
        updateVisibleRange();
        updateIndicator();
    }

    private void updateIndicator() {
        // No indicator when there is no source bitmap or when the content fits within the strip's
        // width.
        if (this.sourceBitmap == null || this.contentLength <= getWidth()) {
            this.scaledBitmap = null;
            return;
        }
        // The indicator's width is the visible share of the strip: width 200 with content 800
        // gives 200 * 200 / 800 = 50 pixels.
        this.scaledBitmap = Bitmap.createScaledBitmap(this.sourceBitmap, (getWidth() * getWidth()) / this.contentLength, this.sourceBitmap.getHeight(), true);
        this.contentStart = this.items.get(0).getX();
        // The offset scales how far content has scrolled left: strip x 0, content start -400,
        // width 200, length 800 gives 400 * 200 / 800 = 100.
        this.indicatorX = getX() + ((getX() - this.contentStart) * getWidth()) / this.contentLength;
        // Keeps the indicator flush with the strip's bottom edge.
        this.indicatorY = (getY() + getHeight()) - this.sourceBitmap.getHeight();
    }

    /**
     * ItemGroup.setX already moves the items, and the indicator moves by the same delta. With no
     * items yet, contentStart moves by it too.
     */
    public void setX(int x) {
        int dx = x - getX();
        super.setX(x);
        if (!(this.sourceBitmap == null || this.contentLength <= getWidth())) {
            this.indicatorX += dx;
        }
        if (this.itemCount > 0) {
            this.contentStart = this.items.get(0).getX();
        } else {
            this.contentStart += dx;
        }
    }

    /**
     * A non-null bitmap sizes the strip to itself, and the overridden setWidth also lays the items
     * out again.
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        this.backgroundBitmap = bitmap;
        if (this.backgroundBitmap != null) {
            setWidth(bitmap.getWidth());
            setHeight(bitmap.getHeight());
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        if (this.backgroundBitmap != null) {
            BitmapRenderer.drawBitmap(canvas, paint, this.backgroundBitmap, getX(), getY());
        }
        // With no items lastVisible is -1 and the loop draws nothing; children are drawn through
        // draw directly, without drawClipped.
        for (int i = this.firstVisible; i <= this.lastVisible; i++) {
            this.items.get(i).draw(canvas, paint);
        }
        BitmapRenderer.drawBitmap(canvas, paint, this.scaledBitmap, this.indicatorX, this.indicatorY);
    }

    public boolean handleTouch(MotionEvent event) {
        // A touch outside the strip, or while it is hidden, clears the children's pressed flags
        // once after an earlier hit and ends any drag.
        if (!TouchUtils.hitTest(event, this) || !isVisible()) {
            if (this.touched) {
                this.touched = false;
                for (int i = this.itemCount - 1; i >= 0; i--) {
                    this.items.get(i).setPressed(false);
                }
            }
            if (this.dragging) {
                this.dragging = false;
            }
            return false;
        }
        this.touched = true;
        // Every child sees the event, topmost first; unlike OverlayGroup, no child ends the loop.
        for (int i2 = this.itemCount - 1; i2 >= 0; i2--) {
            this.items.get(i2).handleTouch(event);
        }
        // A down starts a drag; downX keeps the starting point while lastTouchX follows the
        // finger.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!this.dragging) {
                this.dragging = true;
            }
            this.lastTouchX = (int) event.getX();
            this.downX = this.lastTouchX;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (this.dragging) {
                this.dragging = false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && this.dragging) {
            // Shift all items with the drag, clamped so the content never scrolls past either end
            int x = (int) event.getX();
            if (!this.items.isEmpty()) {
                // Finger moved right: content follows only while its start is left of the strip's
                // edge. xshift is negative; if the first item would pass the left edge it is cut.
                // Strip x 0, first item -10, lastTouchX 100, x 130 gives -30, cut to -10, leaving
                // that item at 0.
                if (x > this.lastTouchX && this.contentStart < getX()) {
                    int xshift = this.lastTouchX - x;
                    if (this.items.get(0).getX() - this.lastTouchX + x > getX()) {
                        xshift = this.items.get(0).getX() - getX();
                    }
                    for (int i3 = 0; i3 < this.itemCount; i3++) {
                        this.items.get(i3).setX(this.items.get(i3).getX() - xshift);
                    }
                    this.contentStart = this.items.get(0).getX();
                    // The indicator is recomputed only when content is wider than the strip, using
                    // the same formula as updateIndicator.
                    if (this.contentLength > getWidth()) {
                        this.indicatorX = getX() + ((getX() - this.contentStart) * getWidth()) / this.contentLength;
                    }
                    updateVisibleRange();
                } else if (x < this.lastTouchX && this.contentStart + this.contentLength > getX() + getWidth()) {
                    int xshift2 = this.lastTouchX - x;
                    if ((this.items.get(this.itemCount - 1).getX() + this.items.get(this.itemCount - 1).getWidth()) - this.lastTouchX + x < getX() + getWidth()) {
                        xshift2 = (this.items.get(this.itemCount - 1).getX() + this.items.get(this.itemCount - 1).getWidth()) - getX() - getWidth();
                    }
                    for (int i4 = 0; i4 < this.itemCount; i4++) {
                        this.items.get(i4).setX(this.items.get(i4).getX() - xshift2);
                    }
                    this.contentStart = this.items.get(0).getX();
                    if (this.contentLength > getWidth()) {
                        this.indicatorX = getX() + ((getX() - this.contentStart) * getWidth()) / this.contentLength;
                    }
                    updateVisibleRange();
                }
            }
            // Updated even when nothing shifted, so the next move is measured from here.
            this.lastTouchX = x;
        }
        // Any hit returns true, so the strip consumes the event even when no child handled it.
        return true;
    }

    public void setWidth(int x) {
        super.setWidth(x);
        // A width change lays the items out again and recomputes the indicator.
        layoutItems();
    }

    public void setY(int y) {
        super.setY(y);
        // super.setY already moved the children; only the indicator's bottom alignment needs
        // redoing.
        if (this.sourceBitmap != null) {
            this.indicatorY = (getY() + getHeight()) - this.sourceBitmap.getHeight();
        }
    }

    public void setHeight(int height) {
        super.setHeight(height);
        if (this.sourceBitmap != null) {
            this.indicatorY = (getY() + getHeight()) - this.sourceBitmap.getHeight();
        }
    }

    public void addItem(OverlayItem item) {
        // Only y is offset by the strip's position here; layoutItems sets x.
        item.setY(getY() + item.getY());
        this.items.add(item);
        this.itemCount++;
        // Spacing counts only between items: widths 50, 50, 50 with spacing 6 give 162.
        this.contentLength += item.getWidth() + (this.itemCount == 1 ? 0 : this.itemSpacing);
        layoutItems();
    }

    protected void detach(OverlayItem item) {
        super.detach(item);
        if (this.itemCount == 0) {
            this.contentLength = 0;
        } else {
            // A removal subtracts the item's width plus spacing; when the last item goes,
            // contentLength resets to 0.
            this.contentLength -= item.getWidth() + this.itemSpacing;
        }
        layoutItems();
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public void setLeadingPadding(int leadingPadding) {
        // Only the change from the previous padding moves contentStart: setting 10 then 14 moves
        // it by 10, then by 4. It takes effect at the next layout.
        this.contentStart += leadingPadding - this.leadingPadding;
        this.leadingPadding = leadingPadding;
    }
}
