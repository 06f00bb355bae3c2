// Stand-in for the outside UI library's view pager; a support-v4 ViewPager that keeps a bound TabBar in step.
package com.htc.lib1.cc.view.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.htc.lib1.cc.view.tabbar.TabBar;

public class HtcViewPager extends ViewPager {

    private TabBar tabBar;
    private OnPageChangeListener listener;

    // ViewPager allows one page listener; this one feeds the tab bar and any listener set from outside.
    private final OnPageChangeListener dispatcher = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            if (listener != null) {
                listener.onPageScrolled(position, offset, offsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (tabBar != null) {
                tabBar.selectTab(position);
            }
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    };

    public HtcViewPager(Context context) {
        super(context);
        super.setOnPageChangeListener(dispatcher);
    }

    public HtcViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPageChangeListener(dispatcher);
    }

    public HtcViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        // The support-v4 r7 ViewPager has no constructor taking a default style.
        super(context, attrs);
        super.setOnPageChangeListener(dispatcher);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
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
