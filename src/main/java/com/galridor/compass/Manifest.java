/*
 * Holds the full names of two permissions, both prefixed with this package name, as string
 * constants.
 */
package com.galridor.compass;

/**
 * Manifest class for package com.galridor.compass.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.galridor.compass.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE = "com.galridor.compass.permission.MAPS_RECEIVE";
  }
}
