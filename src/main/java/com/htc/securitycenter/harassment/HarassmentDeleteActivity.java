package com.htc.securitycenter.harassment;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.htc.lib1.cc.widget.HtcFooterButton;
import com.htc.lib1.cc.widget.bf;
import com.htc.securitycenter.R;
import com.htc.securitycenter.ui.BaseActivity;
import com.htc.securitycenter.ui.ListPageController;
import com.htc.securitycenter.ui.ListPageFragment;
import com.htc.securitycenter.ui.MessageDialogFragment;
import com.htc.securitycenter.ui.PageStateListener;
import com.htc.securitycenter.ui.PageType;

/**
 * Multi-select delete page for one list, SMS or call log, chosen by the "index" extra. It keeps
 * its buttons and title-bar items in step through onRefresh, and closes itself once a deletion
 * reports back.
 */
public class HarassmentDeleteActivity extends BaseActivity implements View.OnClickListener, PageStateListener{

    private static final String TAG = HarassmentDeleteActivity.class.getSimpleName();
	private static final int DEFAULT_PAGE = PageType.SMS_DEL.ordinal();
	
	private HtcFooterButton deleteButton = null;
	private int pageIndex = -1; //intent中存放的页面标签，用于判断是从短信还是电话界面调用本界面
	/**
	 * These two fields are package-private so HarassmentDeleteConfirmListener can reach the list
	 * and the progress dialog.
	 */
	ListPageFragment listFragment = null;
	MessageDialogFragment progressDialog = null;  
	private MenuItem cancelAllMenuItem = null;
	private MenuItem selectAllMenuItem = null;
	
    @Override
    protected int getLayoutRes() {
        return R.layout.common_harassmentdelete_activity;
    }
    /**
     * onClick listener,<br>
     * if click the delete button, it will call {@link showDeleteConfirmDialog() showDeleteConfirmDialog} to confirm the delete action<br>
     * if click the cancel button, it will finish<br>
     */
    @Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.htc_btn_cancel:
			finish();
			break;
		case R.id.htc_btn_delete:
			showDeleteConfirmDialog();
			break;
		default:
			break;
		}
	}
    /**
     * create the select all and cancel all items in title bar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
        // Ids 0 and 1 are matched in onMenuItemSelected. onRefresh runs here so both items start
        // with the right enabled state.
        selectAllMenuItem = menu.add(0, 0, 0, R.string.menu_delete_all_checked);
        cancelAllMenuItem = menu.add(0, 1, 1, R.string.menu_delete_all_cancel);
        onRefresh();
        return true;
    }
    /**
     * when click the select all and cancel all items, it will call the <br>
     * {@link com.htc.securitycenter.ui.ListPageController#selectAll() ListPageController.selectAll} or <br>
     * {@link com.htc.securitycenter.ui.ListPageController#clearSelection() ListPageController.clearSelection}
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	if (listFragment != null && listFragment.getController() instanceof ListPageController) {
			ListPageController controller = (ListPageController) listFragment.getController();
	        switch (item.getItemId()) {
	        // Case 0 is the select-all item and case 1 the cancel-all item.
	        case 0:
	        	controller.selectAll();
	        	break;
	        case 1:
	        	controller.clearSelection();
	        	break;
	        default:
	        	break;
	        }
		}
        // This runs even without a list controller, in which case both counts fall back to zero.
        onRefresh();
        return super.onMenuItemSelected(featureId, item);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate because getTitleRes depends on pageIndex. Left at -1 it
		// matches no page ordinal, and the call-log title would show.
		pageIndex = getIntent().getIntExtra("index", DEFAULT_PAGE);  
		Log.d(TAG, "current delete page id = " + pageIndex);
    	super.onCreate(savedInstanceState);
    	
    	// create a page container
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        //get current page type
        PageType type = PageType.fromIndex(pageIndex);
        // An index with no matching PageType leaves listFragment null, and the footer buttons then
        // get no listeners.
        if (type != null) {
            listFragment = ListPageFragment.newInstance(type);
        } 
        if (listFragment != null) {
            transaction.replace(R.id.fg_container, listFragment).commit();
            HtcFooterButton cancel_button = (HtcFooterButton)findViewById(R.id.htc_btn_cancel);
            deleteButton = (HtcFooterButton)findViewById(R.id.htc_btn_delete);
            cancel_button.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            onRefresh();
        }

    }
    /**
     * title bar, shows "Delete"(RES), it is different with the menu <br>
     * {@link HarassmentActivity#getTitleRes() HarassmentActivity.getTitleRes}
     */
    @Override
    protected int getTitleRes() {
    	// Any index other than SMS deletion, including the -1 default, gives the call-log title.
    	return pageIndex == PageType.SMS_DEL.ordinal() ?
        		R.string.title_sms_block_delete : R.string.title_phone_block_delete;
    }
    @Override
    public int getEmptyTextRes() {
        return R.string.harassment_empty;
    }
    /**
     * if need to delete data, it will show a confirm dialog,<br>
     * it consist of two buttons: confirme(positive) and cancel(negative)<br>
     */
    private void showDeleteConfirmDialog() {
	        final Context ctx = getBaseContext();
            bf builder = new bf(this);
	        if (pageIndex == PageType.SMS_DEL.ordinal()) {
	            builder.a(ctx.getString(R.string.delete_sms_dialog_title)).
	            b(ctx.getString(R.string.delete_sms_dialog_message));
	        } else {
	            builder.a(ctx.getString(R.string.delete_phone_dialog_title)).
	            b(ctx.getString(R.string.delete_phone_dialog_message));
	        }
	        builder.a(ctx.getString(R.string.delete_common_positive_button),
	            new HarassmentDeleteConfirmListener(this)).
	            b(ctx.getString(R.string.delete_common_negative_button),
	                    new HarassmentDeleteCancelListener(this)).b();
    }

    @Override
    public void onRefresh() {
    	// Both counts stay 0 when no list controller is available.
    	int count = 0;
    	int selectedCount = 0; // count of checked items
    	Resources res = this.getResources();
    	if (listFragment != null && listFragment.getController() instanceof ListPageController) {
    		ListPageController controller = (ListPageController) listFragment.getController();
        	selectedCount = controller.getSelectedCount();
        	count = controller.getCount();
    	}
		// The delete button label embeds the checked count, so it shows 3 when three rows are
		// checked.
		deleteButton.setText(String.format(res.getString(R.string.title_btn_delete), selectedCount));
    	if (selectedCount > 0) {
    		if (selectAllMenuItem != null && cancelAllMenuItem != null) {
    			// Select-all stays enabled until every row is checked. With 5 rows and 3 checked
    			// it is on; with 5 of 5 it is off.
    			selectAllMenuItem.setEnabled(count != selectedCount);
    			cancelAllMenuItem.setEnabled(true);
    		}
    		deleteButton.setEnabled(true);
    	} else {
    		if (selectAllMenuItem != null && cancelAllMenuItem != null) {
    			// With nothing checked, select-all is offered only if the list has rows, while
    			// cancel-all and delete are turned off.
    			selectAllMenuItem.setEnabled(count != 0);
    			cancelAllMenuItem.setEnabled(false);
    		}
			deleteButton.setEnabled(false);
    	}    	
    }
    /**
     * after the data deletion, it rewrite the abstract method {@link PageStateListener#onOperationFinished(boolean) onOperationFinished()}
     * if delete data successfully, it will toast "Delete successfully", else it will toast "Delete failed"
     */
	@Override
	public void onOperationFinished(boolean success) {
        // progressDialog is set only once the user confirms, so it can still be null here.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
		if ( success ) {
			Toast.makeText(getBaseContext(), getResources().getString(R.string.title_toast_delete_success), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getBaseContext(), getResources().getString(R.string.title_toast_delete_fail), Toast.LENGTH_SHORT).show();
		}

		// The page closes after either result.
		finish();

	}
}
