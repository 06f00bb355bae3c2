// Stand-in for the outside library's device customization reader. There is no device
// settings store here, so every read answers the caller's default.
package com.htc.a.a;

public class a {

    public a a(String name, int mode, boolean unused) {
        return this;
    }

    public int a(String key, int defaultValue) {
        return defaultValue;
    }
}
