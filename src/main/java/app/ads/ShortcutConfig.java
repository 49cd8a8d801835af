/*
 * Fixed pair read by the shortcut flow. hours is kept in hours, while scheduleShortcut takes
 * milliseconds, so 2 hours must become 7,200,000 ms before scheduling.
 */
package app.ads;

/**
 * The function shortcut's settings: whether it is offered, and how many hours after the permission
 * check its job runs.
 */
public class ShortcutConfig {
    private final boolean enabled;
    private final long hours;

    public ShortcutConfig(boolean enabled, long hours) {
        this.enabled = enabled;
        this.hours = hours;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getHours() {
        return hours;
    }
}
