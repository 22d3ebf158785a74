/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.veldara.on.photo.status;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.veldara.on.photo.status.permission.C2D_MESSAGE";
  }
}
