package com.htc.securitycenter.receiver;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.htc.securitycenter.refresh.RefreshAction;
import com.htc.securitycenter.refresh.RefreshBroadcaster;
import com.htc.securitycenter.refresh.RefreshEvent;

public class SmsContentObserver extends ContentObserver
{
	private static String TAG = "SMSContentObserver";
	private Context context;

	private Uri smsUri = Uri.parse("content://sms");

	public SmsContentObserver(Context context, Handler handler)
	{
		super(handler);
		this.context = context;
	}

	public void register()
	{
		this.context.getContentResolver().registerContentObserver(this.smsUri, true, this);
	}

	public void unregister()
	{
		this.context.getContentResolver().unregisterContentObserver(this);
	}

	@Override
	public void onChange(boolean selfChange)
	{
		Log.i(TAG, "the sms table has changed");
		RefreshBroadcaster.getInstance().sendRefreshRequest(RefreshEvent.SMS_CHANGED, RefreshAction.REQUEST_DATA, null);
	}
}
