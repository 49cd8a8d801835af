/*
 * Hosts a command-line run and the shared helpers that drive the game under Robolectric. launch
 * binds the audio service and brings an activity up; frames moves the paused main looper forward
 * by a span of time, running the game loop's posted work; tap sends a press and release 50 ms
 * apart and then runs frames; screen draws the window into a bitmap; toast reads the latest
 * toast's text. Every test goes through tap and frames, so all timing in the tests is simulated
 * looper time, not wall-clock time.
 */
package app.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import main.main.service.AudioService;

/**
 * The start command's host, not a test: starts the launcher (or -Dactivity=class) under
 * Robolectric on a 1280x720 landscape screen, lets the main loop run -Dwait ms (3000), gives each
 * tap of -Dtaps="x,y[,ms];..." as a touch followed by ms (the wait) of frames, and writes what the
 * screen shows to target/screen.png. The tests start the game through its static helpers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        // Falls back to MainActivity when -Dactivity is absent; asSubclass throws if the named
        // class is not an Activity.
        Activity activity = launch(Class.forName(System.getProperty("activity", MainActivity.class.getName()))
                .asSubclass(Activity.class));
        long wait = Long.getLong("wait", 3000);
        frames(wait);
        // An empty taps property splits into one empty piece, and pieces with fewer than two
        // numbers are skipped, so no tap is sent.
        for (String tap : System.getProperty("taps", "").split(";")) {
            String[] values = tap.trim().split(",");
            if (values.length >= 2) {
                // A third value sets this tap's wait; without it the run's wait is used, so
                // "640,360" waits 3000 ms by default.
                tap(activity, Float.parseFloat(values[0]), Float.parseFloat(values[1]),
                        values.length > 2 ? Long.parseLong(values[2]) : wait);
            }
        }
        // The path is relative to the working directory, and the target folder must exist or the
        // stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static <T extends Activity> T launch(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        // The host's part of binding: Robolectric hands out the service's binder only when told.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                Robolectric.setupService(AudioService.class).onBind(null));
        // setup drives create, start and resume, so the returned activity is resumed.
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * The text of the latest toast. AndroidUtilCode's ToastUtils shows its own view (layout
     * utils_toast_view) on API 30+, so Robolectric's ShadowToast.getTextOfLatestToast is null for it.
     */
    static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null
                : ((android.widget.TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    static void frames(long ms) {
        // idleFor moves the main looper's clock forward by ms and runs every task that falls due
        // on the way, which is how game frames advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void tap(Activity activity, float x, float y, long ms) {
        // Both events share one down time; the release is stamped 50 ms later, matching the 50 ms
        // of frames run between them.
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(50);
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(ms);
    }

    static Bitmap screen(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so it must be called after launch has
        // laid the view out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        return bitmap;
    }
}
