package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageHelperTest {

    @Test
    public void helperReadsOwnAppLabelAndIsShared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageHelper helper = PackageHelperHolder.getHelper(context);
        assertSame(helper, PackageHelperHolder.getHelper(context));
        assertEquals("Empire Defense", helper.getAppLabel(context.getPackageName()).toString());
    }
}
