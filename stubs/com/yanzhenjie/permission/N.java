/*
 * Stand-in for AndPermission's RequestExecutor (obfuscated name): b() goes on with the request,
 * c() cancels it.
 */
package com.yanzhenjie.permission;

public interface N {
    void b();

    void c();
}
