/*
 * Walks every row of the firewall table and, for each interface whose name is known, applies the
 * wished rule when it differs from the recorded one. A change is written back to the row only
 * after setNetworkRule reports success, so a failed change still differs from the wish and is
 * tried again on the next start. Both mobile interfaces follow the same pref_mobile wish.
 */
package com.htc.securitycenter.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.htc.securitycenter.process.FirewallDbUtils;
import com.htc.securitycenter.provider.FireWallProvider;
import com.htc.securitycenter.receiver.NetStateChangeReceiver;

/**
 * Brings the network rules in line with the firewall table. pref_* is what the user wants and
 * interface_* what is applied on that interface (1 no reject rule, 0 reject rule). Starts are
 * handled one at a time off the main thread, and the service stops itself when done.
 */
public class NetInterfaceRuleService extends IntentService {

    static final String TAG = NetInterfaceRuleService.class.getSimpleName();

    /**
     * Pairs of the wished column and the applied column, which is also the interface name's key.
     */
    private static final String[][] SLOTS = {
            { "pref_wifi", "interface_wifi" },
            { "pref_mobile", "interface_mobile_1" },
            { "pref_mobile", "interface_mobile_2" },
    };

    public NetInterfaceRuleService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A reset lifts the rule on every known interface, whatever is recorded as applied.
        boolean clearData = intent != null && intent.getBooleanExtra("clear_data", false);
        Cursor cursor = getContentResolver().query(FireWallProvider.FIREWALL_URI, null, null, null, null);
        // A null cursor means the query could not run, so nothing is applied and no log line is
        // written.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String packageName = cursor.getString(cursor.getColumnIndex("packagename"));
                int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                // Collects the changed columns of this row so they are written in a single update.
                ContentValues applied = new ContentValues();
                for (String[] slot : SLOTS) {
                    // An interface not seen yet is skipped and applied once it is recorded.
                    String iface = NetStateChangeReceiver.getInterfaceName(this, slot[1]);
                    if (iface == null) {
                        continue;
                    }
                    // When clearing, the wish is forced to 1, so every known interface is set to
                    // have no reject rule.
                    int wish = clearData ? 1 : cursor.getInt(cursor.getColumnIndex(slot[0]));
                    int state = cursor.getInt(cursor.getColumnIndex(slot[1]));
                    // For example, pref_wifi 0 and interface_wifi 1 differ, so a reject rule is
                    // requested, and if that succeeds interface_wifi becomes 0; equal values skip
                    // the call unless the run is clearing.
                    if ((clearData || wish != state) && FirewallDbUtils.setNetworkRule(this, wish, uid, iface)) {
                        applied.put(slot[1], wish);
                    }
                }
                // A row where nothing changed, or where every change failed, is not written.
                if (applied.size() > 0) {
                    FirewallDbUtils.updateRule(this, packageName, applied);
                }
            }
        } finally {
            cursor.close();
        }
        Log.v(TAG, "rules applied, clear_data " + clearData);
    }
}
