package app.ads;

/**
 * An entry of a swiped list; only IteratorAction names it.
 */
class SwipeItem {
}
