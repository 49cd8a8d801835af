/*
 * Single-method callback that receives a ListIterator over SwipeItem objects.
 */
package app.ads;

import java.util.ListIterator;

interface IteratorAction {
    void applyTo(ListIterator<SwipeItem> iterator);
}
