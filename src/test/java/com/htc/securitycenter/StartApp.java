/*
 * Runs the app's start as one Robolectric test. It fills the providers, resolves and launches the
 * launcher activity, accepts the first dialog if one is showing, prints the visible text and saves
 * a screenshot. The NATIVE graphics mode makes draw produce real pixels, and the size qualifier
 * fixes the window's size.
 */
package com.htc.securitycenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqpimsecureforhtc.aidl.FunctionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app on Robolectric, its host here: registers the stand-ins with a few rows, launches
 * the launcher activity, prints what is on screen and writes target/start/main.png.
 * Run with: mvn -B test -Dtest=StartApp (as the target SKU: add -Dsystem.sku_id=26)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.registerHost();
        // These texts are what getFunctionInfo hands back to UpdateService once the binding
        // connects.
        Host.installSecurityService(new FunctionInfo("No threats found", "128 MB used this month",
                null, null, 0, null, null, null, 0, 0, 0f));
        Host.installPackage("me.cleanwiz.cmcc", 0);
        // Row times are offsets from now: one and two hours earlier, 25 hours earlier and about 28
        // hours earlier.
        long now = System.currentTimeMillis();
        Host.addSms("+1 555 0100", "You have won a prize", now - 3600000L, 2);
        Host.addSms("+1 555 0101", "Cheap loans today", now - 90000000L, 11);
        Host.addSms("+1 555 0102", "See you at six", now, 0);
        // The same two numbers come back below as call rows, written without the dash and without
        // the spaces.
        Host.addPhone("555-0200", true);
        Host.addBlackNumber("+1 555 0201");
        Host.addCall("5550200", "Sales line", now - 7200000L, CallLog.Calls.MISSED_TYPE);
        Host.addCall("+15550201", null, now - 100000000L, CallLog.Calls.INCOMING_TYPE);
        Host.addCall("+15550300", "Friend", now, CallLog.Calls.OUTGOING_TYPE);

        // The activity is found through the manifest's launch intent, not named, so the test
        // follows whichever activity the app declares.
        Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        ResolveInfo info = Host.app().getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> main = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup runs create, start, resume and visible, and settle then lets the first data tasks
        // and their broadcasts finish.
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        Host.settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog returns null when no dialog was ever shown, and isShowing skips one that
        // was already dismissed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
            // The user confirms, which starts monitoring.
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.settle();
        }
        System.out.println("Screen:");
        print(activity.getWindow().getDecorView());

        View root = activity.getWindow().getDecorView();
        // Width and height come from the laid-out decor view, which the w400dp-h720dp qualifiers
        // size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/main.png");
        // mkdirs creates target/start when it is missing, and the stream below overwrites any
        // earlier file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        // GONE and INVISIBLE subtrees are skipped whole, so the output lists only what a user
        // would see.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons extend TextView, so their labels print too, and newlines become " | " to keep
        // one output line per view.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", " | "));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
