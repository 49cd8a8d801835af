/*
 * Stand-in for AndPermission's Rationale (obfuscated name): shown before a permission request, it
 * goes on or cancels through the executor.
 */
package com.yanzhenjie.permission;

import android.content.Context;

public interface Flw<T> {
    void a(Context context, T data, N executor);
}
