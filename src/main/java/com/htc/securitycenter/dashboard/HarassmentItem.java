/*
 * Dashboard entry for call and SMS interception that tracks two blocked counts. It watches
 * SMS_CHANGED and PHONE_CHANGED, and a broadcast may carry only one of the two counts. The latest
 * values are therefore cached in a static map and merged with whatever the next DATA_READY extras
 * contain. restoreState then builds either a two-line summary or an empty-state message.
 */
package com.htc.securitycenter.dashboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.htc.securitycenter.R;
import com.htc.securitycenter.harassment.HarassmentActivity;
import com.htc.securitycenter.process.CommonUtils;
import com.htc.securitycenter.refresh.RefreshEvent;
import com.htc.securitycenter.refresh.RefreshListener;

import java.util.HashMap;

public class HarassmentItem extends DashboardItem {

    /**
     * Static, so the counts outlive any single item and are shared by every HarassmentItem. The
     * only keys used are "phone" and "sms".
     */
    private static HashMap<String, Integer> counts = new HashMap<String, Integer>();

    public HarassmentItem(Context context, RefreshListener listener) {
        super(context, listener);
    }

    /**
     * Returns 0 until a phone count has been cached.
     */
    private int getPhoneCount() {
        return counts.containsKey("phone") ? counts.get("phone").intValue() : 0;
    }

    private int getSmsCount() {
        return counts.containsKey("sms") ? counts.get("sms").intValue() : 0;
    }

    @Override
    public Drawable getIcon() {
        return this.context.getResources().getDrawable(
                R.drawable.safehome_icon_holdup_3rd);
    }

    /**
     * Unlike the other items, this tolerates null extras and leaves summary unchanged in that
     * case.
     */
    @Override
    protected void restoreState(Bundle extras) {
        /* set summary in "restoreState()" */
        if (extras != null) {
            // Starts from the cached counts so that a broadcast carrying only one key keeps the
            // other. For example, cached sms 2 plus extras {phone: 5} gives phone 5 and sms 2.
            int phone = getPhoneCount();
            int sms = getSmsCount();

            // update cached counts from the extras
            if (extras.containsKey("phone")) {
                phone = extras.getInt("phone");
                counts.put("phone", Integer.valueOf(phone));
            }
            if (extras.containsKey("sms")) {
                sms = extras.getInt("sms");
                counts.put("sms", Integer.valueOf(sms));
            }

            // generate message
            if (phone == 0 && sms == 0) {
                this.summary = this.context.getResources().getString(
                        R.string.harassment_empty);
            } else {
                // Layout is SMS label, space, sms count, newline, phone label, space, phone count.
                // For example, sms 2 and phone 5 give two lines ending in 2 and 5.
                this.summary = this.context.getResources().getString(
                        R.string.sms_tickerText)
                        + " "
                        + sms
                        + "\n"
                        + this.context.getResources().getString(
                        R.string.phone_tickerText)
                        + " "
                        + phone;
            }
        }
    }

    @Override
    public String getTitle() {
        return this.context.getResources().getString(
                R.string.item_harassment_interception);
    }

    @Override
    public void launch() {
        Intent intent = new Intent(this.context, HarassmentActivity.class);
        CommonUtils.startActivitySafely(this.context, intent);
    }

    @Override
    protected RefreshEvent[] getWatchedEvents() {
        return new RefreshEvent[] {
                RefreshEvent.SMS_CHANGED, RefreshEvent.PHONE_CHANGED
        };
    }
}
