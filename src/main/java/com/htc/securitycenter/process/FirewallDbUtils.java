/*
 * Reads and writes per-app firewall rows through FireWallProvider and pushes per-uid network rules
 * to the platform. Each row is keyed by package name and holds a uid plus pref_wifi and
 * pref_mobile flags, stored as 1 when the matching FirewallRule flag is enabled and 0 otherwise.
 * Single-package updates and deletes address a row by appending the package name to the provider
 * URI, while the operation builders produce ContentProviderOperations for batching. setNetworkRule
 * reaches the connectivity service through reflection and reports success only when the call went
 * through.
 */
package com.htc.securitycenter.process;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;

import com.htc.securitycenter.provider.FireWallProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FirewallDbUtils {

	private final static String TAG = FirewallDbUtils.class.getSimpleName();

	/**
	 * Counts rows where either network flag is 0; an app off on both wifi and mobile is a single
	 * row, so it counts once. Returns 0 when the query gives no cursor.
	 */
	public static int countRestrictedApps(Context context) {
		Cursor cursor = context.getContentResolver().query(FireWallProvider.FIREWALL_URI, null,
				"pref_wifi =? OR pref_mobile =?", new String[] { "0", "0" }, null);
		int count = 0;
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	/**
	 * Returns null for a null rule. The package name goes to packagename and the uid to uid, and the
	 * booleans become 1 or 0.
	 */
	public static ContentValues toRuleValues(FirewallRule fwRule) {
		ContentValues values = null;
		if (fwRule == null) {
			return values;
		}
		values = new ContentValues();
		values.put("packagename", fwRule.getPackageName());
		values.put("uid", fwRule.getUid());
		values.put("pref_mobile", fwRule.isMobileEnabled() ? 1 : 0);
		values.put("pref_wifi", fwRule.isWifiEnabled() ? 1 : 0);
		return values;
	}

    /**
     * Same columns as toRuleValues, plus three interface columns that are set to 1 whatever the
     * rule holds; a null rule still gives null.
     */
    public static ContentValues toRuleValuesWithInterfaces(FirewallRule fwRule) {
        ContentValues values = null;
        if (fwRule == null) {
            return values;
        }
        values = new ContentValues();
        values.put("packagename", fwRule.getPackageName());
        values.put("uid", fwRule.getUid());
        values.put("pref_mobile", fwRule.isMobileEnabled() ? 1 : 0);
        values.put("pref_wifi", fwRule.isWifiEnabled() ? 1 : 0);
        values.put("interface_mobile_1", 1);
        values.put("interface_mobile_2", 1);
        values.put("interface_wifi", 1);
        return values;
    }
	
	/**
	 * Takes a comma-separated list of package names and returns a cursor over pref_wifi,
	 * pref_mobile and packagename for matching rows, or null on null input. For example "a, 'b'"
	 * becomes the arguments [a, b] with the selection packagename in (?,?).
	 */
	public static Cursor queryRules(Context context, String apps) {

		if ( context == null || apps == null ) {
			return null;
		}

		// Names are bound as selection arguments, one placeholder each, never pasted into the SQL.
		// An empty string still splits into one empty name and one placeholder.
		String[] names = apps.split(",");
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			names[i] = unquote(names[i].trim());
			placeholders.append(i == 0 ? "?" : ",?");
		}

		return context.getContentResolver().query(
				FireWallProvider.FIREWALL_URI, 
				new String[] { "pref_wifi", "pref_mobile", "packagename" }, 
				"packagename in (" + placeholders + ")",
				names, null);
	}

	/**
	 * Strips one matching pair of single or double quotes and collapses doubled inner quotes:
	 * 'it''s' becomes it's. Values under two characters or with unmatched ends come back
	 * unchanged.
	 */
	private static String unquote(String value) {
		int len = value.length();
		if (len >= 2) {
			char first = value.charAt(0);
			if ((first == '\'' || first == '"') && value.charAt(len - 1) == first) {
				String quote = String.valueOf(first);
				return value.substring(1, len - 1).replace(quote + quote, quote);
			}
		}
		return value;
	}

	public static void updateRule(Context context, String packageName,
			ContentValues values) {
		// With no selection, the row is chosen only by the package name appended to the URI.
		context.getContentResolver().update(
				Uri.withAppendedPath(FireWallProvider.FIREWALL_URI, packageName), 
				values, 
				null, null);
	}

	public static void updateAllRules(Context context, ContentValues values) {
		// Bare table URI and no selection, so the values are sent as an update of all rule rows.
		context.getContentResolver().update(
				FireWallProvider.FIREWALL_URI, 
				values, 
				null, null);	
	}
	
    /**
     * Gives null when any input is null or values is empty; otherwise the update targets the row
     * both by the package-name URI and by a packagename selection. Yield is allowed so a long
     * batch may let other work run between operations.
     */
    public static ContentProviderOperation buildUpdateOperation(Context context, String strPkgName, ContentValues values) {
        ContentProviderOperation operation = null;
        	if( context == null || strPkgName == null || values == null || values.size() <= 0 ) {
        		return operation;
        	}
        
            Uri uri = Uri.withAppendedPath(FireWallProvider.FIREWALL_URI, strPkgName);
            operation = ContentProviderOperation.newUpdate(uri)
                                                .withSelection("packagename = ?", new String[] { strPkgName })
                                                .withValues(values)
                                                .withYieldAllowed(true)
                                                .build();

        return operation;
    }

    /**
     * Same null rules as the update builder; the insert has no selection, only the package-name
     * URI and the values.
     */
    public static ContentProviderOperation buildInsertOperation(Context context, String strPkgName, ContentValues values) {
        ContentProviderOperation operation = null;
        if( context == null || strPkgName == null || values == null || values.size() <= 0 ) {
            return operation;
        }

        Uri uri = Uri.withAppendedPath(FireWallProvider.FIREWALL_URI, strPkgName);
        operation = ContentProviderOperation.newInsert(uri)
                                            .withValues(values)
                                            .withYieldAllowed(true)
                                            .build();

        return operation;
    }

	/**
	 * Neither argument is checked, so both must be non-null.
	 */
	public static void deleteRule(Context context, String strPkgName) {
		context.getContentResolver().delete(
				Uri.withAppendedPath(FireWallProvider.FIREWALL_URI, strPkgName), 
				null, null);
	}

	/**
	 * Sets or removes a REJECT rule for the given uid on the given interface through
	 * ConnectivityManager.setUidNetworkRulesByInterface (invoked via reflection).
	 * An action other than 1 sets the rule, an action of 1 removes it.
	 */
	public static boolean setNetworkRule(Context ctx, int theAction, int uid, String iface) {
		boolean doReject = true;
        if (theAction != 1) {
    		doReject = true;
        } else {
            doReject = false;
        }
    	try {
		    ConnectivityManager theConnMgr = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Looked up by name and exact four-argument signature; where it is absent,
			// NoSuchMethodException is logged and the method returns false.
			Method setUidNetworkRulesMethod = Class.forName("android.net.ConnectivityManager").getMethod("setUidNetworkRulesByInterface",new Class[] { boolean.class, int.class, String.class, String.class });            
			if (setUidNetworkRulesMethod != null) {
			    Log.v(TAG, "Add network rule to " + " Uid : " + uid + ", by interface : " + iface + ", Reject ? " + doReject);
			    // Arguments go as reject flag, uid, interface name and the rule type string.
			    setUidNetworkRulesMethod.invoke(theConnMgr, new Object[] { doReject,uid, iface, "REJECT" });
				// An interrupt during this pause lands in the catch below and gives false, though
				// the invoke has already run.
				Thread.sleep(10);
				return true;
			}
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
		}catch (NoSuchMethodException e) {
			Log.e(TAG, e.getMessage(), e);
		}catch (IllegalAccessException e) {
			Log.e(TAG, e.getMessage(), e);
		}catch (IllegalArgumentException e) {
			Log.e(TAG, e.getMessage(), e);
		}catch (InvocationTargetException e) {
			Log.e(TAG, e.getMessage(), e.getTargetException());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Reached after any caught exception; none of them are rethrown.
		return false;
	}
    
}
