/*
 * Lets the confirm dialog's confirm button notify its owner, here MainActivity.
 */
package com.htc.securitycenter.main;

interface ConfirmCallback {
    public void onConfirmed();
}
