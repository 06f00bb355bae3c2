// Stand-in for the outside UI library's alert-dialog builder; builds a plain AlertDialog (be).
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CompoundButton;

public class bf {

    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private CharSequence checkText;
    private boolean checked;
    private bl checkListener;

    public bf(Context context) {
        this.context = context;
    }

    public bf a(String title) {
        this.title = title;
        return this;
    }

    public bf a(int titleRes) {
        return a(context.getString(titleRes));
    }

    public bf b(String message) {
        this.message = message;
        return this;
    }

    public bf b(int messageRes) {
        return b(context.getString(messageRes));
    }

    public bf a(String text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public bf a(int textRes, DialogInterface.OnClickListener listener) {
        return a(context.getString(textRes), listener);
    }

    public bf b(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public bf b(int textRes, DialogInterface.OnClickListener listener) {
        return b(context.getString(textRes), listener);
    }

    /** Adds a check box below the message; the last flag is accepted and ignored. */
    public bf a(String text, boolean isChecked, bl listener, boolean unused) {
        checkText = text;
        checked = isChecked;
        checkListener = listener;
        return this;
    }

    public be a() {
        be dialog = new be(context);
        if (title != null) {
            dialog.setTitle(title);
        }
        if (message != null) {
            dialog.setMessage(message);
        }
        if (positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        }
        if (negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        }
        if (checkText != null) {
            HtcCompoundButton box = new HtcCompoundButton(dialog.getContext());
            box.setText(checkText);
            box.setChecked(checked);
            final bl listener = checkListener;
            if (listener != null) {
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        listener.a((HtcCompoundButton) button, isChecked);
                    }
                });
            }
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            dialog.setView(box, pad, pad / 2, pad, 0);
        }
        return dialog;
    }

    public be b() {
        be dialog = a();
        dialog.show();
        return dialog;
    }
}
