package com.htc.securitycenter.harassment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.htc.lib1.cc.view.viewpager.a_2;
import com.htc.securitycenter.R;
import com.htc.securitycenter.process.AppPermissionHelper;
import com.htc.securitycenter.process.CommonUtils;
import com.htc.securitycenter.ui.PageType;
import com.htc.securitycenter.ui.ViewPagerActivity;

/**
 * 该类包括了短信和电话拦截的内容<br>
 * the page for short message block and call log block, it extend by @see ViewPagerActivity<br>
 *
 * @see com.htc.securitycenter.ui.ViewPagerActivity
 **/

public class HarassmentActivity extends ViewPagerActivity {

	private static final String TAG = HarassmentActivity.class.getSimpleName();
    /**
     * Looks up this app's own uid through the package manager. If the package name is not found,
     * the error is only printed and 0 is returned.
     */
    private static int getAppUid(Context context)
    {
        int ret = 0;
        try
        {
            ret = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).uid;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return ret;

    }

    @Override
    protected a_2 createPagerAdapter() {
        return new HarassmentPagerAdapter(getFragmentManager());
    }

    @Override
    protected int getTitleRes() {
        return R.string.item_harassment_interception;
    }
    
    @Override
    public int getEmptyTextRes() {
        return R.string.harassment_empty;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // The uid and package name passed to the helper both describe this same app. Op 15 is
        // written only when it is not already allowed, so creating the page again does not rewrite
        // it.
        int uid = getAppUid(getBaseContext());
        AppPermissionHelper appPermHelper = new AppPermissionHelper(getBaseContext());
        // make sure operation 15 is allowed for this app
        if(!appPermHelper.isOpAllowed(15, uid, getPackageName())) {
            appPermHelper.setOpAllowed(15, uid, getPackageName(), true);
        }
    }
    /**
     * create menu, only has "delete" item
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, R.string.title_pop_common_delete);
        return true;
    }
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
    /**
     * menu select listener, if selected the "delete",
     * it will jump to {@link com.htc.securitycenter.harassment.HarassmentDeleteActivity HarassmentDeleteActivity}<br>
     * The intent will transfer a extra data to new Activity "int index", it is the page id( {@link com.htc.securitycenter.ui.PageType PageType} )
     * which define where the delete action comes from<br>
     */
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(TAG, "onOptionsItemSelected() " + "current page id= " + getCurrentPage());
        

        // Id 0 is the only item added in onCreateOptionsMenu, the delete entry.
        if (item.getItemId() == 0)
        {
            // The delete page reads the "index" extra and falls back to SMS deletion when it is
            // absent.
            Intent _intent = new Intent();
            _intent.setClass(getBaseContext(), HarassmentDeleteActivity.class);
            // Page 0 is the SMS tab, because HarassmentTab.SMS comes first and its ordinal is the
            // pager position. Every other page leads to call-log deletion.
            if (getCurrentPage() == HarassmentTab.SMS.ordinal())
            {
                _intent.putExtra("index", PageType.SMS_DEL.ordinal());
            }
            else
            {
                _intent.putExtra("index", PageType.PHONE_DEL.ordinal());
            }

            CommonUtils.startActivitySafely(this, _intent);

        }
        return super.onOptionsItemSelected(item);
    }
    
}
