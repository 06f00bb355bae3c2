/*
 * Shows one dashboard tab as a grid and picks its item manager from the index argument: 0 gives
 * SecurityItemManager, 1 gives BasicItemManager. The manager is resumed when the view is built and
 * paused in onDestroy. As a RefreshListener it redraws the grid on onRefresh and forwards refresh
 * events to MainActivity, which hands them to the update service.
 */
package com.htc.securitycenter.main;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.htc.securitycenter.R;
import com.htc.securitycenter.refresh.BasicItemManager;
import com.htc.securitycenter.refresh.ItemListManager;
import com.htc.securitycenter.refresh.RefreshEvent;
import com.htc.securitycenter.refresh.RefreshListener;
import com.htc.securitycenter.refresh.SecurityItemManager;

public class DashboardFragment extends Fragment implements RefreshListener{
	private GridView gridView;
    private ItemListManager dashboardManager;

	DashboardAdapter adapter = null;

	/**
	 * Use this factory, because onCreateView reads the index from the arguments and has no
	 * default.
	 */
	public static DashboardFragment newInstance(int index) {
        DashboardFragment fragment = new DashboardFragment();
        fragment.setIndex(index);

        return fragment;
    }

    private void setIndex(int index) {
    	// the index is the same as the index of the tab
    	// 0: security
    	// 1: settings
        Bundle args = new Bundle();
        args.putInt("index", index);
        setArguments(args);
    }
        
	@Override
	public void onRefresh() {
        // Relies on onCreateView having created the adapter.
        adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefreshEvent(RefreshEvent event) {
        // Assumes the host activity is MainActivity.
        MainActivity parent = (MainActivity)getActivity();
        parent.dispatchEvent(event);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.specific_main_fragment, null);

		
        int index = getArguments().getInt("index");
        // Only 0 and 1 are handled, so newInstance callers must pass one of them.
        if (index == 0) {
        	dashboardManager = new SecurityItemManager(getActivity(), this);
        } else if (index == 1) {
            dashboardManager = new BasicItemManager(getActivity());
        }
    	dashboardManager.onResume();

    	gridView = (GridView)v.findViewById(R.id.dashboard_grid);
        adapter = new DashboardAdapter(getActivity(), dashboardManager);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new DashboardItemClickListener(this));



		return v;
	}
	@Override
    public void onDestroy() {
        // Pairs with the onResume call in onCreateView.
        dashboardManager.onPause();
        super.onDestroy();
    }

}
