package com.zoontek.rnbootsplash;

/** Stand-in for the BuildConfig that Gradle writes for react-native-bootsplash (old architecture module). */
public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.zoontek.rnbootsplash";
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
}
