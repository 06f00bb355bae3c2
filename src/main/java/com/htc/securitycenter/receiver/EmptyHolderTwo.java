/*
 * A package-private class that declares no members at all.
 */
package com.htc.securitycenter.receiver;

class EmptyHolderTwo
{
}
