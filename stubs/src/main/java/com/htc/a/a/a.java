// Stand-in for the outside library's device customization reader. There is no device settings
// store here: each value is read from the Java system property "<category>.<key>" (for example
// system.sku_id), and the caller's default answers when that property is not set.
package com.htc.a.a;

public class a {

    private String category;

    public a a(String name, int mode, boolean unused) {
        category = name;
        return this;
    }

    public int a(String key, int defaultValue) {
        return Integer.getInteger(category + "." + key, defaultValue);
    }
}
