/*
 * Drives the status screen from three inputs: device readings, a fixed background drawable and the
 * CHARGING_SCREEN ad placement. The loader is built once in onCreated. Every resume starts three
 * fresh reads and the scan hint; pause stops the hint and destroy resets it. Finished reads come
 * back through onEvent, which takes the reading from the shared DeviceInfoHolder rather than from
 * the event's extra.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.studio.empire.defense.R;

/**
 * Presenter of the status screen. It reads memory, storage and battery through the DeviceInfoHolder's
 * loader and hands each reading to the view (codes 2, 1, 3), sets the background image (4), and
 * puts the CHARGING_SCREEN ad in when its view is ready (6). The chevron hint runs while the screen
 * is in front.
 */
public class HomeScreenController extends BasePresenter<HomeScreen> {
    private AdRequestLoader loader;

    public HomeScreenController(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onCreated() {
        // onEvent calls settings.getDeviceInfo() again, so it relies on getting this same holder
        // back.
        loader = new AdRequestLoader(settings, settings.getDeviceInfo(), settings.getAdManager());
        view.onMessage(4, getActivity().getResources().getDrawable(R.drawable.home_background));
        settings.getAdManager().loadAd(GameAction.CHARGING_SCREEN);
    }

    /**
     * Each resume reads the device again, into new states.
     */
    @Override
    public void onResume() {
        // A new store each resume means these reads run on fresh state objects, not on the
        // previous resume's.
        AdDataStore store = new AdDataStore();
        loader.loadMemory(new Request("memory"), store.getMemoryState());
        loader.loadStorage(new Request("storage"), store.getStorageState());
        // The extra arguments go with the battery load; DeviceInfoHolder's battery branch takes
        // its action from the first of them.
        loader.loadBattery(new Request("battery"), store.getBatteryState(), Intent.ACTION_BATTERY_CHANGED, System.currentTimeMillis());
        view.startScan();
    }

    @Override
    public void onPause() {
        view.pauseScan();
    }

    @Override
    public void onMessage(Message msg) {
        // Both the message code and the placement key must match; ready messages for other
        // placements are ignored.
        if (msg.what == ResourceIds.ViewIds.placement_ready && GameAction.CHARGING_SCREEN.getKey().equals(msg.obj)) {
            view.onMessage(6, null);
        }
    }

    @Override
    public void onEvent(Callback callback, Event event, Object extra) {
        // STARTED and FAILED are ignored, so a failed read leaves the view as it was.
        if (event != Event.FINISHED) {
            return;
        }
        DeviceInfoHolder info = settings.getDeviceInfo();
        if (callback instanceof RequestState) {
            // LoadHandle runs the task before reporting FINISHED, so the getter here already
            // returns whatever the task stored.
            view.onMessage(2, info.getMemoryInfo());
        } else if (callback instanceof ShowState) {
            view.onMessage(1, info.getStorageInfo());
        } else if (callback instanceof LoadState) {
            view.onMessage(3, info.getBatteryInfo());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        view.resetScan();
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Holds the screen's content; a swipe to the right moves its target view along, and past a
     * third of the width closes the screen, while a shorter one puts it back.
     */
    public static class ContainerLayout extends FrameLayout {
        private final int touchSlop;
        private View targetView;
        private ContainerListener listener;
        private float downX;

        public ContainerLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        public void setTargetView(View view) {
            targetView = view;
        }

        public void setContainerListener(ContainerListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Recorded here as well because, once this view intercepts, onTouchEvent sees only
                // the later events and never the DOWN.
                downX = event.getRawX();
            }
            // Only rightward drags beyond the slop are taken; short or leftward moves stay with
            // the child.
            return event.getAction() == MotionEvent.ACTION_MOVE && event.getRawX() - downX > touchSlop;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Clamped at 0 so a drag to the left of the start never moves the view left.
            float dx = Math.max(0f, event.getRawX() - downX);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    targetView.setTranslationX(dx);
                    return true;
                case MotionEvent.ACTION_UP:
                    // On a 1080 px wide layout, a 400 px drag closes the screen and a 300 px one
                    // springs back.
                    if (dx > getWidth() / 3f) {
                        listener.close();
                        return true;
                    }
                    // fall through: a short swipe springs back
                case MotionEvent.ACTION_CANCEL:
                    targetView.setTranslationX(0f);
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        public interface ContainerListener {
            void close();
        }
    }
}
