// Stand-in for the outside UI library's check-changed listener used by bf's check box.
package com.htc.lib1.cc.widget;

public interface bl {

    void a(HtcCompoundButton button, boolean checked);
}
