/*
 * Implements the permission library's Flw interface for Void data, with nothing to show the user.
 */
package app.ads;

import android.content.Context;

import com.yanzhenjie.permission.Flw;
import com.yanzhenjie.permission.N;

/**
 * The rationale used when a screen gives none: it explains nothing and goes straight on.
 */
public class DefaultRationale implements Flw<Void> {

    @Override
    public void a(Context context, Void data, N executor) {
        // Calls b on the executor at once; the context and data are ignored.
        executor.b();
    }
}
