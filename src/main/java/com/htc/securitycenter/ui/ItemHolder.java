/*
 * Empty class that declares no fields or methods.
 */
package com.htc.securitycenter.ui;

class ItemHolder {

}
