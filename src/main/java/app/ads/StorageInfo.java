/*
 * Holds one storage reading, the whole percent in use, fixed when it is made.
 */
package app.ads;

/**
 * A reading of the device's storage, as the percent in use.
 */
public class StorageInfo {
    private final int percent;

    public StorageInfo(int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }
}
