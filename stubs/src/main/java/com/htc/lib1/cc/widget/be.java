// Stand-in for the outside UI library's alert dialog; a plain AlertDialog made by bf.
package com.htc.lib1.cc.widget;

import android.app.AlertDialog;
import android.content.Context;

public class be extends AlertDialog {

    public be(Context context) {
        super(context);
    }
}
