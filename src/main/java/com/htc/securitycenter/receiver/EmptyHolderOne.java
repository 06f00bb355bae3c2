/*
 * An empty package-private class with no fields, constructors or methods.
 */
package com.htc.securitycenter.receiver;

class EmptyHolderOne
{
}
