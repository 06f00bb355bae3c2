// Stand-in for the outside UI library's view pager; a support-v4 ViewPager that rebuilds a bound TabBar's tabs.
package com.htc.lib1.cc.view.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.htc.lib1.cc.view.tabbar.TabBar;

public class HtcViewPager extends ViewPager {

    private TabBar tabBar;

    public HtcViewPager(Context context) {
        super(context);
    }

    public HtcViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtcViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        // The support-v4 r7 ViewPager has no constructor taking a default style.
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (tabBar != null) {
            tabBar.refreshTabs();
        }
    }

    /** Called by TabBar when it binds to this pager. */
    public void setTabBar(TabBar tabBar) {
        this.tabBar = tabBar;
    }
}
