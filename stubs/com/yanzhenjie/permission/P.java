/*
 * Stand-in for AndPermission's Action (obfuscated name): run with the outcome of a request.
 */
package com.yanzhenjie.permission;

public interface P<T> {
    void a(T data);
}
