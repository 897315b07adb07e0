package com.swmansion.rnscreens;

/** Stand-in for the BuildConfig that Gradle writes for react-native-screens. */
public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.swmansion.rnscreens";
}
