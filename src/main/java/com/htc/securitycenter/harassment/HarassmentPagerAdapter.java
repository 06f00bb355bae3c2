/*
 * Supplies the two tabs of the harassment screen by mapping each position to a HarassmentTab
 * ordinal. Each position gets a matching title string and a new ListPageFragment of PageType SMS
 * or PHONE.
 */
package com.htc.securitycenter.harassment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.util.Log;

import com.htc.lib1.cc.view.viewpager.a_2;
import com.htc.securitycenter.R;
import com.htc.securitycenter.SCApplication;
import com.htc.securitycenter.ui.ListPageFragment;
import com.htc.securitycenter.ui.PageType;

public class HarassmentPagerAdapter extends a_2 {

    private static final String TAG = HarassmentPagerAdapter.class.getSimpleName();
    
    public HarassmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    // page title
    @Override
    public CharSequence a(int position) {
        final Context context = SCApplication.getAppContext();
        // Only the SMS ordinal (0) gets the SMS title; every other position, including any out of
        // range, falls through to the phone title.
        return position == HarassmentTab.SMS.ordinal() ?
                context.getString(R.string.sms_tickerText) :
                context.getString(R.string.phone_tickerText);
    }

    // page fragment
    @Override
    public Fragment b(int position) {
        Log.i(TAG, "getItem: " + position);
        // A new fragment is built on each call: position 0 gives PageType.SMS, and any other
        // position gives PageType.PHONE.
        return position == HarassmentTab.SMS.ordinal() ?
                ListPageFragment.newInstance(PageType.SMS) :
                ListPageFragment.newInstance(PageType.PHONE);
    }

    @Override
    public boolean b() {
        return true;
    }
    
    // page count
    @Override
    public int c() {
        // Follows the enum size, so it is 2 while HarassmentTab holds SMS and PHONE.
        return HarassmentTab.values().length;
    }

}
