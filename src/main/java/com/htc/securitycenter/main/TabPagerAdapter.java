/*
 * Serves the two DashboardFragment tabs to the ViewPager. Fragments are looked up by the same tags
 * MainActivity uses when adding them, and are created and added only if missing. instantiateItem
 * and destroyItem open the shared transaction lazily. finishUpdate then commits and executes it at
 * once, so the shown fragments have views when the pager calls isViewFromObject.
 */
package com.htc.securitycenter.main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.htc.securitycenter.R;

/**
 * Two-page adapter that shows and hides fragments instead of destroying them. Changes pile up in
 * one transaction that finishUpdate commits.
 */
public class TabPagerAdapter extends PagerAdapter  {

	private final FragmentManager fragmentManager;
	/**
	 * Null between updates. A non-null value means show or hide calls are waiting for
	 * finishUpdate.
	 */
	private FragmentTransaction currentTransaction = null;


	public TabPagerAdapter(final FragmentManager fragmentManager) {
		super();
		this.fragmentManager = fragmentManager;
	}

    /**
     * Needs currentTransaction to be open, because a missing fragment is added to it.
     * instantiateItem opens it first.
     */
    private Fragment getTabFragment(int position) {
    	DashboardFragment fragment = null;
		// Out-of-range positions return null without touching the transaction.
		if ((position < 0) || (position >= 2)) {
			return fragment;
		}
    	if (position == 0) {
    		fragment = (DashboardFragment)fragmentManager.findFragmentByTag(
    				"tab-pager-security");
    		if (fragment == null) {
    			fragment = DashboardFragment.newInstance(0);
    			currentTransaction.add(R.id.view_pager_main, fragment, "tab-pager-security");
    		}
    	} else if (position == 1) {
    		fragment = (DashboardFragment)fragmentManager.findFragmentByTag(
    				"tab-pager-setting");
    		if (fragment == null) {
    			fragment = DashboardFragment.newInstance(1);
    			currentTransaction.add(R.id.view_pager_main, fragment, "tab-pager-setting");
    		}
    	}

    	return fragment;
    }

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
       if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

       // Only positions 0 and 1 exist; position 2, for example, throws here instead of showing a
       // null fragment.
       if ((position < 0) || (position >= 2)) {
		   throw new IllegalArgumentException("position: " + position);
	   }

       Fragment fragment = getTabFragment(position);
       currentTransaction.show(fragment);

       // The fragment itself is the page key, and isViewFromObject matches it by its view.
       return fragment;
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position,
			final Object object) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
         }
        // Hiding instead of removing keeps the fragment and its item manager alive, so a page
        // scrolled away is not destroyed.
        currentTransaction.hide((Fragment)object);

	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		// Matches only once the fragment has a view, which the executePendingTransactions call in
		// finishUpdate provides.
		return ((Fragment)object).getView() == view;
	}

    @Override
    public void finishUpdate(final ViewGroup container) {
        if (currentTransaction != null) {
        	currentTransaction.commitAllowingStateLoss();
        	currentTransaction = null;
        	// Runs the committed transaction right away rather than leaving it queued.
        	fragmentManager.executePendingTransactions();
        }
    }

}
