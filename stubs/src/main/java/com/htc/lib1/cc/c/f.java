// Stand-in for the outside UI library's theme-change listener.
package com.htc.lib1.cc.c;

public interface f {

    void a(int category);
}
