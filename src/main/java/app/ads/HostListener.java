/*
 * LoadHandle passes null on start, the loaded value on finish and the exception on failure.
 */
package app.ads;

/**
 * The receiver of bus events: the screen set as the bus's active context.
 */
public interface HostListener {
    void onEvent(Callback callback, Event event, Object extra);
}
