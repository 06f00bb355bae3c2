/*
 * Watches the call log and a blacknumbers path under the contacts authority, and posts a
 * PHONE_CHANGED data request on any change. Changes arrive only after register is called;
 * unregister drops both registrations at once because they share this observer.
 */
package com.htc.securitycenter.receiver;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;

import com.htc.securitycenter.refresh.RefreshAction;
import com.htc.securitycenter.refresh.RefreshBroadcaster;
import com.htc.securitycenter.refresh.RefreshEvent;

public class PhoneContentObserver extends ContentObserver
{

	private static String TAG = "PhoneContentObserver";
	private Context context;

	private Uri blackNumbersUri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "blacknumbers");

	public PhoneContentObserver(Context context, Handler handler)
	{
		super(handler);
		this.context = context;
	}

	public void register()
	{
		// notifyForDescendants is true, so changes to individual rows under either URI also
		// trigger onChange.
		this.context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, this);
		this.context.getContentResolver().registerContentObserver(this.blackNumbersUri, true, this);
	}

	public void unregister()
	{
		this.context.getContentResolver().unregisterContentObserver(this);
	}

	@Override
	public void onChange(boolean selfChange)
	{
		Log.i(TAG, "the Phone table has changed");
		RefreshBroadcaster.getInstance().sendRefreshRequest(RefreshEvent.PHONE_CHANGED, RefreshAction.REQUEST_DATA,
				null);
	}
}
