/*
 * Implements IInterface by returning the remote binder from asBinder, so callers reach the other
 * process through the binder given at construction.
 */
package app.ads;

import android.os.IBinder;
import android.os.IInterface;

/**
 * The remote side of a binder interface: it holds the other process's binder. The descriptor names
 * the interface its calls would be made under; IObjectWrapper declares none.
 */
public class BinderProxyBase implements IInterface {
    private final IBinder remote;

    protected BinderProxyBase(IBinder remote, String descriptor) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
