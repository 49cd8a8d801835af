/*
 * Checks game start-up and the message bus: the launcher reaching the world map, a message posted
 * from a background thread reaching the activity, and the order in which the bus tries its
 * handlers. The static layer helper, also used by the other test classes, reads which GameLayer
 * the game surface runs now.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.empire.Defense;
import com.game.surface.main.GameLayer;
import com.game.surface.main.GameScreen;
import com.studio.empire.defense.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A Robolectric sandbox with a 1280x720 landscape mdpi screen and native graphics, so drawn
 * bitmaps hold real pixels for the checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStartTest {

    /** The layer the game screen runs now. */
    static GameLayer layer(GameActivity activity) throws Exception {
        // Looked up on GameScreen itself, so this works for whatever subclass gameSurface is, as
        // long as the field stays declared there.
        Field field = GameScreen.class.getDeclaredField("currentLayer");
        field.setAccessible(true);
        return (GameLayer) field.get(activity.gameSurface);
    }

    @Test
    public void launcherStartsToTheWorldMapDrawnFromItsData() throws Exception {
        MainActivity activity = Start.launch(MainActivity.class);
        Start.frames(3000);
        assertTrue(layer(activity) instanceof WorldMapScreen);
        // map999.map sets the tile size, and the map fills the view inside the frame.
        assertEquals(64, app.ads.Config.tileSize);
        Bitmap screen = Start.screen(activity);
        // A corner pixel equal to the centre pixel would mean nothing was drawn over the
        // background.
        assertNotEquals(screen.getPixel(5, 5), screen.getPixel(640, 360));
    }

    @Test
    public void messagesFromTheGameLoopReachTheActivityOnTheMainThread() throws Exception {
        Start.launch(MainActivity.class);
        // Posted off the main thread; join makes sure the message is queued before the 100 ms of
        // frames deliver it and R.id.g0 shows obj as a toast.
        Thread poster = new Thread(() -> {
            Message msg = Message.obtain();
            msg.what = R.id.g0;
            msg.obj = "hello";
            Defense.getConfig().postMessage(msg);
        });
        poster.start();
        poster.join();
        Start.frames(100);
        assertEquals("hello", Start.toast());
    }

    @Test
    public void busStopsAtTheFirstHandlerThatMarksTheMessage() {
        List<String> heard = new ArrayList<>();
        Handler older = new Handler(Looper.getMainLooper(), msg -> heard.add("older"));
        Handler newer = new Handler(Looper.getMainLooper(), msg -> {
            heard.add("newer");
            msg.arg1 = 1;
            return true;
        });
        GameContext.getBus().register(older);
        GameContext.getBus().register(newer);
        // Only newer is heard: the later registration is tried first, and marking the message and
        // returning true stops delivery.
        GameContext.getBus().post(Message.obtain());
        Start.frames(10);
        // Unregistered before asserting, so a failed assertion leaves no handler on the bus for
        // later tests.
        GameContext.getBus().unregister(older);
        GameContext.getBus().unregister(newer);
        assertEquals(List.of("newer"), heard);
    }
}
