/*
 * Process-wide singleton that reads a cached sign-in account from a private SharedPreferences
 * file. getDefaultAccount reads the stored default account id, builds the key for that id's
 * record, reads the record's JSON and parses it with GoogleSignInAccount.zab. instanceLock guards
 * creation of the singleton, and prefsLock guards every preferences read.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

public class SignInCache {
    private static final Lock instanceLock = new ReentrantLock();
    @GuardedBy("instanceLock")
    private static SignInCache instance;
    @GuardedBy("prefsLock")
    private final SharedPreferences preferences;
    private final Lock prefsLock = new ReentrantLock();

    private SignInCache(Context context) {
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    @Nullable
    private final GoogleSignInAccount parseAccount(String id) {
        // An empty or null id, as when no default is stored, gives null without any further read.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String data = readString(buildKey("googleSignInAccount", id));
        if (data != null) {
            try {
                // A record that fails to parse gives null instead of throwing.
                return GoogleSignInAccount.zab(data);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    private static String buildKey(String key, String name) {
        String valueOf = String.valueOf(key);
        String valueOf2 = String.valueOf(name);
        // Joins key and name with a colon, so googleSignInAccount and id 42 give
        // googleSignInAccount:42; the builder capacity is the exact result length.
        return new StringBuilder((valueOf.length() + 1) + valueOf2.length()).append(valueOf).append(":").append(valueOf2).toString();
    }

    public static SignInCache getInstance(Context context) {
        Preconditions.checkNotNull(context);
        instanceLock.lock();
        try {
            if (instance == null) {
                // The application context is what gets kept, so the first caller's own context is
                // not held; later contexts are ignored.
                instance = new SignInCache(context.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    @Nullable
    private final String readString(String key) {
        this.prefsLock.lock();
        try {
            // Returns null when the key is absent.
            return this.preferences.getString(key, null);
        } finally {
            this.prefsLock.unlock();
        }
    }

    @Nullable
    public GoogleSignInAccount getDefaultAccount() {
        return parseAccount(readString("defaultGoogleSignInAccount"));
    }
}
