/*
 * Lightweight base activity without a presenter: it registers a message handler on the GameContext
 * bus and keeps this activity as the bus's active context while resumed. It flushes the logger on
 * pause and runs the same Umv permission flow as BaseActivity. Unlike BaseActivity, every
 * permission outcome, whether allowed, refused, granted or denied, ends in scheduleFunction, which
 * catches and prints any exception.
 */
package app.ads;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;

import com.yanzhenjie.permission.Flw;
import com.yanzhenjie.permission.Umv;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class SimpleBaseActivity extends Activity implements HostListener {

    protected AppBase settings;
    private ActivityMessageHandler handler;

    /**
     * Subclasses call this themselves, since onCreate does not. When Umv.b(this) is false the
     * overlay rationale is shown; otherwise the shortcut job is scheduled at once.
     */
    public void checkPermissions() {
        if (!Umv.b(this)) {
            requestPermissions(new OverlayPermissionRationale());
        } else {
            scheduleFunction();
        }
    }

    /**
     * Empty hook that receives every bus message the handler lets through.
     */
    public void dispatchMessage(Message msg) {
    }

    public void requestPermissions(Flw<Void> rationale) {
        if (rationale == null) {
            rationale = new DefaultRationale();
        }
        Umv.a(this).a().a(rationale).a(new ActivityAllowedCallback(this)).b(new ActivityDeniedCallback(this)).f();
    }

    /**
     * Opens the overlay settings when Umv.b(this) is still false, then schedules the shortcut job
     * either way.
     */
    protected void onPermissionsGranted() {
        if (!Umv.b(this)) {
            OverlaySettings.show(this);
        }
        scheduleFunction();
    }

    protected void onPermissionsDenied() {
        scheduleFunction();
    }

    protected void onPermissionAllowed() {
        scheduleFunction();
    }

    protected void onPermissionRefused() {
        scheduleFunction();
    }

    /**
     * Schedules only when the FUNCTION_SHORTCUT data holds an enabled config, so 12 hours becomes
     * 43,200,000 ms. Any exception, such as from missing data, is printed and ignored.
     */
    public void scheduleFunction() {
        try {
            ShortcutConfig sc = GameAction.FUNCTION_SHORTCUT.getData().getShortcut();
            if (sc != null && sc.isEnabled()) {
                ShortcutJob.scheduleShortcut(TimeUnit.HOURS.toMillis(sc.getHours()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = AppBase.getInstance();
        // By the time super.onCreate returns to a subclass, the handler is on the bus and this
        // activity is the active context.
        handler = new ActivityMessageHandler(this);
        GameContext.getBus().register(handler);
        GameContext.getBus().setActiveContext(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            GameContext.getBus().unregister(handler);
        }
    }

    @Override
    protected void onPause() {
        // The bus has no active context while this screen is paused; onResume restores it.
        GameContext.getBus().setActiveContext(null);
        super.onPause();
        try {
            settings.getLogger().flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // Success needs exactly two results, both granted. Anything else, including the empty
        // arrays of an interrupted request, goes to onPermissionsDenied.
        if (grantResults.length == 2 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted();
        } else {
            onPermissionsDenied();
        }
    }

    @Override
    protected void onResume() {
        GameContext.getBus().setActiveContext(this);
        super.onResume();
    }

    private static class ActivityMessageHandler extends SafeHandler {
        private final WeakReference<SimpleBaseActivity> activityRef;

        public ActivityMessageHandler(SimpleBaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped once the activity has been collected or is finishing.
            SimpleBaseActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            activity.dispatchMessage(msg);
        }
    }
}
