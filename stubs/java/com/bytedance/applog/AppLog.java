package com.bytedance.applog;

import android.util.Log;

/**
 * Plain stand-in for the analytics SDK (not served by a registry): it logs the event-verify switch
 * instead of connecting to the analytics service.
 */
public final class AppLog {
  private AppLog() {}

  public static void setRangersEventVerifyEnable(boolean enable, String scheme) {
    Log.i("AppLog", "event verify " + (enable ? "enabled" : "disabled") + " for " + scheme);
  }
}
