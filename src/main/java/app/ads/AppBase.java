/*
 * The Android application class. It keeps a static reference to itself and builds its helpers in
 * onCreate. getInstance and getContext return null until onCreate has run. Messages reach the
 * screens through the bus that GameContext provides.
 */
package app.ads;

import android.content.Context;
import android.os.Message;

/**
 * The application: one instance, created by Android before any activity. It posts messages to the
 * screens through the bus and keeps the event log.
 */
public class AppBase extends GameContext {
    private static AppBase instance;
    private EventLogger logger;
    private AdManager adManager;
    private AdapterInitializer adSdk;
    private DeviceInfoHolder deviceInfo;
    private AppInfoProvider appInfoProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the helpers are built, so their constructors can already reach the app
        // through getInstance or getContext.
        instance = this;
        logger = new EventLogger(this);
        adManager = new AdManager(this);
        // Only builds the initializer; the adapters start when initialize is called.
        adSdk = new AdapterInitializer(this);
        deviceInfo = new DeviceInfoHolder(this);
        appInfoProvider = new AppInfoProvider(this);
    }

    public static AppBase getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Hands the message to the foreground screen on the main thread.
     */
    public void postMessage(Message msg) {
        getBus().post(msg);
    }

    public void postEmptyMessage(int what) {
        // Message.obtain takes a message from the pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = what;
        postMessage(msg);
    }

    public void logEvent(String category, String action, String label) {
        // Goes through Analytics, which logs to logcat and then passes the event back to this
        // app's logger.
        Analytics.logEvent(this, category, action, label);
    }

    public EventLogger getLogger() {
        return logger;
    }

    /**
     * The ad module's placement manager.
     */
    public AdManager getAdManager() {
        return adManager;
    }

    public AdapterInitializer getAdSdk() {
        return adSdk;
    }

    public DeviceInfoHolder getDeviceInfo() {
        return deviceInfo;
    }

    public AppInfoProvider getAppInfoProvider() {
        return appInfoProvider;
    }
}
