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
 * screen shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host's part of binding: Robolectric hands out the service's binder only when told.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                Robolectric.setupService(AudioService.class).onBind(null));
        Class<? extends Activity> type = Class.forName(System.getProperty("activity", MainActivity.class.getName()))
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        long wait = Long.getLong("wait", 3000);
        frames(wait);
        for (String tap : System.getProperty("taps", "").split(";")) {
            String[] values = tap.trim().split(",");
            if (values.length < 2) {
                continue;
            }
            float x = Float.parseFloat(values[0]);
            float y = Float.parseFloat(values[1]);
            touch(activity, MotionEvent.ACTION_DOWN, x, y);
            frames(50);
            touch(activity, MotionEvent.ACTION_UP, x, y);
            frames(values.length > 2 ? Long.parseLong(values[2]) : wait);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void frames(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
