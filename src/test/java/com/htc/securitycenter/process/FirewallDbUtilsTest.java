/*
 * Tests FirewallDbUtils against rules seeded through FirewallHost. queryRules takes a
 * comma-separated list of package names and treats each one only as a value, whether it is
 * single-quoted with SQL escaping, double-quoted or bare. countRestrictedApps counts the rows that
 * have a 0 in either of the first two rule values.
 */
package com.htc.securitycenter.process;

import static com.htc.securitycenter.firewall.FirewallHost.*;
import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.htc.securitycenter.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class FirewallDbUtilsTest {

    /**
     * A sorted set makes the result independent of row order and of duplicates; the cursor is
     * closed before returning.
     */
    private static String names(String apps) {
        Cursor cursor = FirewallDbUtils.queryRules(Host.app(), apps);
        TreeSet<String> names = new TreeSet<String>();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndex("packagename")));
        }
        cursor.close();
        return names.toString();
    }

    @Test
    public void queryRulesTakesQuotedNamesAsValues() {
        addRule("com.example.a", 1, 1, 1, 1, 1, 1);
        addRule("com.example.b", 2, 1, 1, 1, 1, 1);
        addRule("it's", 3, 1, 1, 1, 1, 1);
        StringBuilder escaped = new StringBuilder();
        // appendEscapedSQLString wraps the name in single quotes and doubles any quote inside it,
        // so "it's" goes in as 'it''s'.
        DatabaseUtils.appendEscapedSQLString(escaped, "com.example.a");
        escaped.append(",");
        DatabaseUtils.appendEscapedSQLString(escaped, "it's");
        assertEquals("[com.example.a, it's]", names(escaped.toString()));
        // Mixed forms in one list: double-quoted and bare names with spaces around them still
        // match, and an unknown quoted name adds nothing.
        assertEquals("[com.example.a, com.example.b]", names("\"com.example.b\", com.example.a ,'com.example.none'"));
        // Text that would widen a WHERE clause is taken as a single name and matches no row.
        assertEquals("[]", names("'x') OR (1=1"));
        // A name with an unclosed quote matches nothing and does not raise an error.
        assertEquals("[]", names("'com.example.a"));
    }

    @Test
    public void countRestrictedAppsCountsAppsBlockedOnAnyNetwork() {
        // With an empty table the count is 0.
        assertEquals(0, FirewallDbUtils.countRestrictedApps(Host.app()));
        addRule("com.example.nowifi", 1, 0, 1, 1, 1, 1);
        addRule("com.example.nomobile", 2, 1, 0, 1, 1, 1);
        addRule("com.example.none", 3, 0, 0, 1, 1, 1);
        // Its first two values are 1, so it is not counted even though its last three are 0; the
        // total is 3.
        addRule("com.example.allowed", 4, 1, 1, 0, 0, 0);
        assertEquals(3, FirewallDbUtils.countRestrictedApps(Host.app()));
    }
}
