// Stand-in for the outside UI library's progress dialog; a plain ProgressDialog.
package com.htc.lib1.cc.app;

import android.app.ProgressDialog;
import android.content.Context;

public class m extends ProgressDialog {

    public m(Context context) {
        super(context);
    }

    public void a(String message) {
        setMessage(message);
    }

    public void a(boolean indeterminate) {
        setIndeterminate(indeterminate);
    }
}
