/*
 * Exposes the app's custom push-message permission name as a constant.
 */
package com.calrenor.norsatia;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.calrenor.lkd.permission.JPUSH_MESSAGE";
  }
}
