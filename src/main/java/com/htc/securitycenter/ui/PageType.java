/*
 * Page kinds stored by ordinal; fromIndex turns out-of-range indices into null.
 */
package com.htc.securitycenter.ui;

public enum PageType
{
  SMS,
  PHONE,
  SMS_DEL,
  PHONE_DEL;

  public static PageType fromIndex(int index)
  {
    return index >= 0 && index < values().length ? values()[index] : null;
  }
}
