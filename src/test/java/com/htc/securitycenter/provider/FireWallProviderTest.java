/*
 * Tests FireWallProvider through a ContentResolver on two URI forms: the whole firewall table and
 * one package's row. Insert, query, update and delete go through both forms with the wifi value,
 * and an invalid URI must raise IllegalArgumentException. Rows are printed by query() as
 * "package:wifi" in table order, so every assertion reads the whole table state.
 */
package com.htc.securitycenter.provider;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.htc.securitycenter.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FireWallProviderTest {

    private static final Uri ALL = FireWallProvider.FIREWALL_URI;
    private final ContentResolver resolver = Host.app().getContentResolver();

    private static Uri app(String pkg) {
        // One package's row: the package name is the last path segment after "firewall".
        return Uri.parse("content://com.htc.securitycenter/firewall/" + pkg);
    }

    /**
     * A null package leaves packagename out of the values, so updates change only pref_wifi.
     */
    private static ContentValues wifi(String pkg, int wifi) {
        ContentValues values = new ContentValues();
        values.put("pref_wifi", wifi);
        if (pkg != null) {
            values.put("packagename", pkg);
        }
        return values;
    }

    /** The rows as "packagename:pref_wifi", in table order. */
    private String query(Uri uri) {
        // With this projection, column 0 is the name and column 1 the wifi value.
        Cursor cursor = resolver.query(uri, new String[] { "packagename", "pref_wifi" }, null, null, null);
        String out = "";
        while (cursor.moveToNext()) {
            out += (out.isEmpty() ? "" : " ") + cursor.getString(0) + ":" + cursor.getInt(1);
        }
        cursor.close();
        return out;
    }

    @Test
    public void answersOnTheTableAndOnOnePackage() {
        // insert() answers with the table URI plus the new row id; removing the id gives back the
        // table URI.
        assertEquals(ALL, ContentUris.removeId(resolver.insert(ALL, wifi("com.example.a", 1))));
        // Inserting through a package URI also adds a row to the same table.
        resolver.insert(app("com.example.b"), wifi("com.example.b", 0));
        assertEquals("com.example.a:1 com.example.b:0", query(ALL));
        assertEquals("com.example.b:0", query(app("com.example.b")));

        // A package URI limits the update to that one row.
        assertEquals(1, resolver.update(app("com.example.a"), wifi(null, 0), null, null));
        assertEquals("com.example.a:0 com.example.b:0", query(ALL));
        // On the table URI the selection applies, and both rows have pref_wifi 0, so the count is
        // 2.
        assertEquals(2, resolver.update(ALL, wifi(null, 1), "pref_wifi = ?", new String[] { "0" }));
        assertEquals("com.example.a:1 com.example.b:1", query(ALL));

        assertEquals(1, resolver.delete(app("com.example.a"), null, null));
        assertEquals("com.example.b:1", query(ALL));
        // With no selection, delete on the table removes every remaining row, here one.
        assertEquals(1, resolver.delete(ALL, null, null));
        assertEquals("", query(ALL));
    }

    @Test
    public void rejectsOtherUris() {
        // The bare authority, an unknown table, and a package URI with an extra segment must all
        // be rejected.
        for (String path : new String[] { "", "/rules", "/firewall/com.example.a/more" }) {
            Uri other = Uri.parse("content://com.htc.securitycenter" + path);
            assertThrows(IllegalArgumentException.class, () -> resolver.query(other, null, null, null, null));
            assertThrows(IllegalArgumentException.class, () -> resolver.update(other, wifi(null, 0), null, null));
            assertThrows(IllegalArgumentException.class, () -> resolver.delete(other, null, null));
        }
    }
}
