/*
 * Base for overlay items that hold child items in a list, with itemCount kept equal to the list
 * size by addItem and detach. Moving the group with setX or setY shifts each child by the same
 * delta, and refresh forwards only to children that are enabled.
 */
package app.ads;

import java.util.ArrayList;

public abstract class ItemGroup extends OverlayItem {
    protected ArrayList<OverlayItem> items = new ArrayList();
    private boolean horizontal;
    private int cachedIndex;
    protected int itemCount;

    public ItemGroup(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public void refresh() {
        for (int i = 0; i < this.itemCount; i++) {
            this.items.get(i).refreshIfEnabled();
        }
    }

    public void setX(int x) {
        // The delta is taken before super.setX changes getX: moving from 10 to 25 adds 15 to every
        // child's x.
        int xadd = x - getX();
        super.setX(x);
        for (int i = 0; i < this.itemCount; i++) {
            this.items.get(i).setX(this.items.get(i).getX() + xadd);
        }
    }

    public void setY(int y) {
        int yadd = y - getY();
        super.setY(y);
        for (int i = 0; i < this.itemCount; i++) {
            this.items.get(i).setY(this.items.get(i).getY() + yadd);
        }
    }

    public void addItem(OverlayItem item) {
        this.items.add(item);
        this.itemCount++;
    }

    protected void detach(OverlayItem item) {
        this.items.remove(item);
        this.itemCount--;
    }

    /**
     * Removes only the first child that equals item, going through detach so subclasses can update
     * their own state; if nothing matches, nothing changes.
     */
    public final void removeItem(OverlayItem item) {
        int i = 0;
        while (i < this.itemCount) {
            if (!this.items.get(i).equals(item)) {
                i++;
            } else {
                detach(item);
                // cachedIndex returns to 0 when the removed child sat just before the position it
                // records.
                if (i == this.cachedIndex - 1) {
                    this.cachedIndex = 0;
                    return;
                }
                return;
            }
        }
    }

    public boolean containsItem(OverlayItem item) {
        // Scans from the last child down and stops at the first equal one.
        for (int i = this.itemCount - 1; i >= 0; i--) {
            if (this.items.get(i).equals(item)) {
                return true;
            }
        }
        return false;
    }
}
