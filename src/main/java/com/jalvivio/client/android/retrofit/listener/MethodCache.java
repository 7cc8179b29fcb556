package com.jalvivio.client.android.retrofit.listener;

/**
 * Stand-in for the code protector's runtime, which looked up the hidden helper methods that
 * ApiListener's string ciphers call. That runtime is not part of this program: nothing is
 * cached, and no method resolves, so no hidden string is decoded.
 */
final class MethodCache {

    private MethodCache() {
    }

    static Object lookup(int id) {
        return null;
    }

    static Object resolve(int id, char key, int size, int hash, boolean flag, String name, Class<?>[] types) {
        throw new IllegalStateException("the code protector's runtime is not part of this build");
    }
}
