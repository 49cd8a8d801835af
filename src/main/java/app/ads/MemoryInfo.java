/*
 * An immutable holder for one integer, set once by its constructor.
 */
package app.ads;

/**
 * A reading of the device's memory, as the percent in use.
 */
public class MemoryInfo {
    private final int percent;

    public MemoryInfo(int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }
}
