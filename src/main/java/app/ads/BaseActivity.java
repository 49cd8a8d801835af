/*
 * Base screen that wires a presenter and its view together and routes lifecycle calls, activity
 * results, back presses, bus events and bus messages to the presenter. onCreate builds the pair in
 * a fixed order, registers a message handler on the GameContext bus and makes this activity the
 * bus's active context; onPause clears that and onResume restores it. It also requests permissions
 * through the Umv builder with a rationale dialog, and once Umv.b is true it schedules the
 * shortcut job.
 */
package app.ads;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.yanzhenjie.permission.Flw;
import com.yanzhenjie.permission.Umv;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity<P extends BasePresenter, V extends BaseView> extends AppCompatActivity implements HostListener {

    /**
     * Created in onCreate, so postMessageDelayed, sendMessage and cancelMessages may be called
     * only after onCreate.
     */
    private MessageHandler handler;
    protected AppBase settings;
    protected P presenter;

    protected abstract V createView();

    protected abstract P createPresenter();

    /**
     * Subclasses return false to skip the permission check during onCreate.
     */
    protected boolean needsPermissionCheck() {
        return true;
    }

    private void checkPermissionsIfNeeded() {
        if (needsPermissionCheck()) {
            checkPermissions();
        }
    }

    /**
     * Any pending message with the same what is dropped first, so only the latest delay counts.
     * For example, posting 5 at 1000 ms and then at 200 ms delivers a single message after 200 ms.
     */
    public void postMessageDelayed(int msg, long delay) {
        cancelMessages(msg);
        handler.sendEmptyMessageDelayed(msg, delay);
    }

    public void dispatchMessage(Message msg) {
        presenter.onMessage(msg);
    }

    /**
     * A null rationale falls back to DefaultRationale. The allowed and denied results reach
     * onPermissionAllowed and onPermissionRefused, which are empty hooks here.
     */
    public void requestPermissions(Flw<Void> rationale) {
        if (rationale == null) {
            rationale = new DefaultRationale();
        }
        Umv.a(this).a().a(rationale).a(new PermissionAllowedCallback(this)).b(new PermissionDeniedCallback(this)).f();
    }

    @Override
    public void onEvent(Callback callback, Event event, Object extra) {
        presenter.onEvent(callback, event, extra);
    }

    public void sendMessage(int msg) {
        handler.sendEmptyMessage(msg);
    }

    public void cancelMessages(int msg) {
        handler.removeMessages(msg);
    }

    public void launchActivity(Intent intent) {
        startActivity(intent);
        overrideStartTransition();
    }

    @Override
    public void finish() {
        super.finish();
        overrideFinishTransition();
    }

    public void checkPermissions() {
        // When Umv.b(this) is false the overlay rationale is shown through requestPermissions;
        // otherwise the shortcut job is scheduled straight away.
        if (!Umv.b(this)) {
            requestPermissions(new OverlayPermissionRationale());
        } else {
            scheduleFunction();
        }
    }

    protected void showPermissionHint() {
        if (!Umv.b(this)) {
            OverlaySettings.show(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        presenter.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = AppBase.getInstance();
        // Runs before the presenter and view exist, so nothing on this path may touch them.
        checkPermissionsIfNeeded();
        presenter = createPresenter();
        // BaseView's constructor already runs createView and bindView, so the view gets its
        // presenter only after binding.
        V view = createView();
        setContentView(view);
        view.setPresenter(presenter);
        presenter.attachView(view);
        // The handler joins the bus only after view and presenter are linked, so messages it
        // receives can reach presenter.onMessage.
        handler = new MessageHandler(this);
        GameContext.getBus().register(handler);
        GameContext.getBus().setActiveContext(this);
        presenter.onCreated();
        view.onLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            GameContext.getBus().unregister(handler);
        }
        // presenter.onDestroy runs while the view is still attached; detachView then clears the
        // view and settings.
        presenter.onDestroy();
        presenter.detachView();
    }

    @Override
    protected void onPause() {
        // The bus has no active context while this screen is paused; onResume sets it again.
        GameContext.getBus().setActiveContext(null);
        super.onPause();
        presenter.onPause();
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
        // Only a result with exactly two entries, both granted, counts as success and leads to
        // showPermissionHint. Any other result, including an empty one, calls the empty
        // onPermissionDenied hook.
        if (grantResults.length == 2 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            showPermissionHint();
        } else {
            onPermissionDenied();
        }
    }

    protected void onPermissionDenied() {
    }

    @Override
    protected void onResume() {
        GameContext.getBus().setActiveContext(this);
        super.onResume();
        presenter.onResume();
    }

    protected void onPermissionAllowed() {
    }

    protected void onPermissionRefused() {
    }

    public void scheduleFunction() {
        // Schedules only when the FUNCTION_SHORTCUT data holds an enabled shortcut config. Its
        // hours are converted to milliseconds, so 6 hours gives 21,600,000 ms.
        ShortcutConfig sc = GameAction.FUNCTION_SHORTCUT.getData().getShortcut();
        if (sc != null && sc.isEnabled()) {
            ShortcutJob.scheduleShortcut(TimeUnit.HOURS.toMillis(sc.getHours()));
        }
    }

    protected final void overrideStartTransition() {
        super.overridePendingTransition(ResourceIds.AnimIds.transition_enter, ResourceIds.AnimIds.transition_exit);
    }

    protected final void overrideFinishTransition() {
        super.overridePendingTransition(ResourceIds.AnimIds.transition_enter, ResourceIds.AnimIds.transition_exit);
    }

    private static class MessageHandler extends SafeHandler {
        private final WeakReference<BaseActivity> activityRef;

        public MessageHandler(BaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets a finished activity be collected. Messages that arrive after
            // collection, or while the activity is finishing, are dropped; all others go to
            // dispatchMessage.
            BaseActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                default:
                    activity.dispatchMessage(msg);
                    break;
            }
        }
    }
}
