/*
 * Declares an empty package-private class with no members.
 */
package com.htc.securitycenter.accelerator;

class AcceleratorStub {
}
