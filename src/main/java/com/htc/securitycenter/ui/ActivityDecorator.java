/*
 * Wraps an activity's lifecycle to apply backgrounds and toolbar controls, and to recreate the
 * activity after a theme or font scale change. onCreate sets the content view, builds a background
 * controller for each of the window, action bar and tab bar that exists, and pushes the current
 * orientation to them. It then passes themeListener to the library with categories 0 and 1, and
 * onDestroy passes it again with the same two values. The listener only raises themeChanged;
 * onResume posts a RecreateRunnable when that flag is set or FontScaleTracker reports a change.
 */
package com.htc.securitycenter.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.htc.lib1.cc.view.tabbar.TabBar;
import com.htc.lib1.cc.view.viewpager.HtcViewPager;
import com.htc.lib1.cc.widget.ad;
import com.htc.securitycenter.R;

public class ActivityDecorator {

    static final String TAG = ActivityDecorator.class.getSimpleName();

    protected Activity activity;

    /**
     * Its only effect in these classes is setting themeChanged, which onResume reads.
     */
    private com.htc.lib1.cc.c.f themeListener =new ThemeChangeListener(this);
    private TabBarBackgroundController tabBarBackground;
    private com.htc.lib1.cc.widget.w toolbar;
    private ActionBar actionBar;
    private com.htc.lib1.cc.widget.ac titleView;
    private ActionBarBackground actionBarBackground;
    private WindowBackgroundController windowBackground;
    /**
     * Written by ThemeChangeListener and cleared by onResume once a recreate has been posted.
     */
    boolean themeChanged = false;


    /**
     * Finds the platform status_bar_height dimension by name; getIdentifier returns 0 when it is
     * missing, and then 0 is returned.
     */
    public static int getStatusBarHeight(Context context){
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        Log.d(TAG, "getStatusBarHeight "+result);
        return result;
    }

    /**
     * Does nothing for a null activity or window; WindowBackgroundController calls it before
     * insetting its upper layer by the status bar height.
     */
    public static void setTranslucentStatus(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public ActivityDecorator(final Activity activity) {
        this.activity = activity;
    }

    /**
     * A controller is null when its view was not found in onCreate, so only the existing ones
     * receive the orientation.
     */
    private void dispatchOrientation(final int orientation) {
        if (windowBackground != null) {
            windowBackground.applyBackground(activity, orientation);
        }
        if (actionBarBackground != null) {
            actionBarBackground.applyBackground(activity, orientation);
        }
        if (tabBarBackground != null) {
            tabBarBackground.applyBackground(activity, orientation);
        }
    }

    /**
     * Must follow onCreate, because hasFontScaleChanged returns false when no baseline scale was
     * saved.
     */
    public void onResume() {
        Log.d(TAG, "onResume");

        if (activity != null) {
            boolean checkFontScale = FontScaleTracker.hasFontScaleChanged(activity);
            boolean checkTheme = themeChanged;

            if (checkTheme || checkFontScale) {
                Log.d(TAG, "notifyChange changed and recreate: f:" + checkFontScale + ", t:" + checkTheme);
                // Posting to the decor view defers the recreate to the next animation frame
                // instead of running it inside onResume; the flag tells the runnable whether to
                // run its theme call first.
                activity.getWindow().getDecorView().postOnAnimation(new RecreateRunnable(this, checkTheme));
                // Cleared only after posting, so a single theme change leads to a single recreate.
                themeChanged = false;
            }
        }
    }

    /**
     * setContentView must run before findViewById and the controllers; saveFontScale with force
     * true records the baseline that onResume compares against.
     */
    public void onCreate(int layoutResId) {
        Log.d(TAG, "onCreate");
        if (activity != null && activity.getWindow() != null) {
            com.htc.lib1.cc.c.c.a(activity, 0);
            FontScaleTracker.saveFontScale(activity, true);

            activity.setContentView(layoutResId);

            windowBackground = new WindowBackgroundController(this, activity);

            // getActionBar returns null for themes without an action bar; toolbar then stays null,
            // and setTitle, setBackClickListener and setProgressVisibility do nothing.
            actionBar = activity.getActionBar();
            if (actionBar != null) {
                ad actionBarView = new ad(activity.getWindow(), actionBar);
                toolbar = actionBarView.a();
                actionBarBackground = new ActionBarBackground(this, activity, actionBarView);
            }

            // The tab bar is linked to the pager and given a background only when the layout
            // contains both views.
            HtcViewPager pager = (HtcViewPager) activity.findViewById(R.id.view_pager);
            if (pager != null) {
                TabBar tabBar = (TabBar) activity.findViewById(R.id.tabbar);
                if (tabBar != null) {
                    tabBar.a(pager);
                    tabBarBackground = new TabBarBackgroundController(this
                            , activity, tabBar);
                }
            }

            //dispatch orientation event
            dispatchOrientation(activity.getResources().getConfiguration().orientation);
            // register for theme changes
            com.htc.lib1.cc.c.c.a(activity, 0, themeListener);
            com.htc.lib1.cc.c.c.a(activity, 1, themeListener);
        }
    }

    /**
     * Pass -1 for either id to leave that text unchanged; the title view is created and added to
     * the toolbar on first use, then reused.
     */
    public void setTitle(int title, int subtitle) {
        if(toolbar!=null) {
            if(titleView==null) {
                titleView=new com.htc.lib1.cc.widget.ac(activity);
                toolbar.a(titleView);
            }
            if(title!=-1) {
                titleView.setPrimaryText(title);
            }
            if(subtitle!=-1) {
                titleView.setSecondaryText(subtitle);
            }
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        Log.d(TAG, "onConfigurationChanged");

        com.htc.lib1.cc.c.c.a(activity);

        // With force false nothing is stored, so the baseline from onCreate survives for the next
        // onResume check.
        FontScaleTracker.saveFontScale(activity, false);
        dispatchOrientation(configuration.orientation);
    }

    /**
     * A null listener disables the back-up control; otherwise it is enabled and given the
     * listener.
     */
    public void setBackClickListener(final View.OnClickListener listener) {
        if (toolbar != null) {
            if (listener == null) {
                toolbar.setBackUpEnabled(false);
            } else {
                toolbar.setBackUpEnabled(true);
                toolbar.setBackUpOnClickListener(listener);
            }
        }
    }


    public void onDestroy() {
        Log.d(TAG, "onDestroy");

        // Removes the entry saved in onCreate; without this, the static map keeps one Float for
        // each destroyed activity.
        FontScaleTracker.clearFontScale(activity);

        com.htc.lib1.cc.c.c.a(0, themeListener);
        com.htc.lib1.cc.c.c.a(1, themeListener);
    }

    public void setProgressVisibility(int visibility) {
        if(toolbar!=null) {
            toolbar.setProgressVisibility(visibility);
        }
    }

    public void setupBackButton() {
        setBackClickListener(new FinishClickListener(this));
    }

    /**
     * Resolves actionBarSize from the theme and converts the complex dimension to pixels; a null
     * context or an unresolved attribute gives 0.
     */
    public static int getActionBarHeight(final Context context) {
        TypedValue typedValue = new TypedValue();

        if (context != null && context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
        }

        return 0;
    }

    /**
     * BackgroundController uses this value for every controller's solid color drawable.
     */
    public static int getBackgroundColor(final Context context) {
        return com.htc.lib1.cc.c.c.b(context, 8);
    }
}
