/*
 * An immutable value, set once in the constructor; AdLoadTask hands it to the device info holder.
 */
package app.ads;

/**
 * A reading of the device's battery, as the percent charged.
 */
public class BatteryInfo {
    private final int percent;

    public BatteryInfo(int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }
}
