/*
 * A Robolectric lifecycle plugin: onSetupApplicationState runs as each test's application state is
 * prepared and wipes the library's static caches by reflection, so the new Application is picked
 * up.
 */
package app.ads;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * AndroidUtilCode keeps the Application (Utils.sApp) and its SharedPreferences (SPUtils.SP_UTILS_MAP)
 * in static fields, which outlive a test in Robolectric's shared sandbox: cleared before each test.
 */
public class UtilCodeReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field app = Class.forName("com.blankj.utilcode.util.Utils").getDeclaredField("sApp");
            app.setAccessible(true);
            // A static field, so set is given a null owner.
            app.set(null, null);
            Field map = Class.forName("com.blankj.utilcode.util.SPUtils").getDeclaredField("SP_UTILS_MAP");
            map.setAccessible(true);
            ((Map<?, ?>) map.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field makes every test's setup fail here instead of running
            // with stale state.
            throw new IllegalStateException(e);
        }
    }
}
