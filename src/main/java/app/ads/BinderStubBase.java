/*
 * Extends Binder, attaches itself as its own interface under the descriptor during construction,
 * and returns this object from asBinder.
 */
package app.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The local side of a binder interface: registered under its descriptor, so a binder from this
 * process answers queryLocalInterface with the object itself.
 */
public class BinderStubBase extends Binder implements IInterface {

    protected BinderStubBase(String descriptor) {
        // The interface is attached in the constructor, so it is already registered before the
        // binder can be handed out.
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
