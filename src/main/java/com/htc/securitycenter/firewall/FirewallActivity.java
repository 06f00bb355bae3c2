/*
 * Firewall screen built on ViewPagerActivity. It supplies a FirewallPagerAdapter made with the
 * activity's fragment manager, the firewall title string and the empty-list text, and onCreate
 * does nothing beyond the parent's.
 */
package com.htc.securitycenter.firewall;

import android.os.Bundle;

import com.htc.lib1.cc.view.viewpager.a_2;
import com.htc.securitycenter.R;
import com.htc.securitycenter.ui.ViewPagerActivity;

public class FirewallActivity extends ViewPagerActivity {

    @SuppressWarnings("unused")
    private static final String TAG = FirewallActivity.class.getSimpleName();

    @Override
    protected a_2 createPagerAdapter() {
        return new FirewallPagerAdapter(this.getFragmentManager());
    }

    @Override
    protected int getTitleRes() {
        return R.string.item_firewall;
    }

    @Override
    public int getEmptyTextRes() {
        return R.string.emptydata;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
