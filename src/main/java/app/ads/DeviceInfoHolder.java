/*
 * Turns three named requests into percentage readings, each wrapped in its own info type, from
 * system services and the data partition. read touches none of the three fields; they change only
 * through the setters, and the getters return whatever was stored last, or null before the first
 * store.
 */
package app.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;

/**
 * The data source that reads the device's memory, storage and battery for the
 * requests of those names ("battery" takes the sticky broadcast's action as its argument), and the
 * holder of the last readings the tasks hand it.
 */
public class DeviceInfoHolder implements DataSource {
    private final Context context;
    private MemoryInfo memoryInfo;
    private StorageInfo storageInfo;
    private BatteryInfo batteryInfo;

    public DeviceInfoHolder(Context context) {
        this.context = context;
    }

    @Override
    public Object read(Request request, Object... args) {
        switch (request.getName()) {
            case "memory":
                ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
                // In use is total minus available: with 4 GB total and 1 GB free, the reading is
                // 75.
                return new MemoryInfo(percent(memory.totalMem - memory.availMem, memory.totalMem));
            case "storage":
                StatFs storage = new StatFs(Environment.getDataDirectory().getPath());
                // The same measure for the data directory's file system: used bytes over total
                // bytes.
                return new StorageInfo(percent(storage.getTotalBytes() - storage.getAvailableBytes(), storage.getTotalBytes()));
            case "battery":
                // With a null receiver this returns the current sticky intent for the action
                // without registering anything; args[0] must be the action string, or the index or
                // the cast throws here.
                Intent battery = context.registerReceiver(null, new IntentFilter((String) args[0]));
                // A null intent reads as 0, a missing level gives 0 and a missing scale counts as
                // 100, so level 45 on scale 100 gives 45.
                return new BatteryInfo(battery == null ? 0 : percent(battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0),
                        battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100)));
            default:
                // When read through LoadHandle, an unknown name ends as a FAILED event with this
                // exception as its extra.
                throw new IllegalArgumentException("Unknown request " + request.getName());
        }
    }

    private static int percent(long part, long whole) {
        // Multiplies before dividing so whole percents survive, and truncates: 2 of 3 gives 66; a
        // zero or negative whole gives 0 instead of dividing by zero.
        return whole <= 0 ? 0 : (int) (part * 100 / whole);
    }

    public MemoryInfo getMemoryInfo() {
        return memoryInfo;
    }

    public void setMemoryInfo(MemoryInfo memoryInfo) {
        this.memoryInfo = memoryInfo;
    }

    public StorageInfo getStorageInfo() {
        return storageInfo;
    }

    public void setStorageInfo(StorageInfo storageInfo) {
        this.storageInfo = storageInfo;
    }

    public BatteryInfo getBatteryInfo() {
        return batteryInfo;
    }

    public void setBatteryInfo(BatteryInfo batteryInfo) {
        this.batteryInfo = batteryInfo;
    }
}
