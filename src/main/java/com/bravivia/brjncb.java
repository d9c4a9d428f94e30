/*
 * Exposes two static methods implemented in native code, and the private constructor prevents
 * instances.
 */
package com.bravivia;

public final class brjncb {

  private brjncb() {}

  public static native void iiIIii1I(int messageCategory, int code, int level, String message);

  public static native void gEHUDp();
}
