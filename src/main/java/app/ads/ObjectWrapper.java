/*
 * Binder interface tied to one descriptor string. Its Stub's asInterface returns the local
 * implementation when the binder lives in this process and otherwise wraps the binder in a Proxy
 * that carries the same descriptor.
 */
package app.ads;

import android.os.IBinder;
import android.os.IInterface;

public interface ObjectWrapper extends IInterface {
    public static class Stub extends BinderStubBase implements ObjectWrapper {
        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper asInterface(IBinder binder) {
            // A null binder yields null rather than a Proxy.
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            // queryLocalInterface returns an object only for a binder in this process; remote
            // binders get a new Proxy.
            return queryLocalInterface instanceof ObjectWrapper ? (ObjectWrapper) queryLocalInterface : new Proxy(binder);
        }

        public static final class Proxy extends BinderProxyBase implements ObjectWrapper {
            Proxy(IBinder remote) {
                super(remote, "com.google.android.gms.dynamic.IObjectWrapper");
            }
        }
    }
}
