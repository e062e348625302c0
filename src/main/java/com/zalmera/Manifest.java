package com.zalmera;

public final class Manifest {
  public static final class permission {
    /**
     * Permission name built from the package name com.zalmera.
     */
    public static final String C2D_MESSAGE="com.zalmera.permission.C2D_MESSAGE";
  }
}
