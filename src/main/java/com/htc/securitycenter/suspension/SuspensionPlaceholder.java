/*
 * Declares an empty package-private class that has no fields or behavior.
 */
package com.htc.securitycenter.suspension;

class SuspensionPlaceholder {
    SuspensionPlaceholder() {
    }
}
