package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the device id SDK (not served by a registry). The device's id services are read
 * from its secure settings: "oaid" for the manufacturer's OAID service and "advertising_id" for
 * Google's. A device without such an entry has no such service.
 */
public final class DeviceID {
  private static final String OAID_SETTING = "oaid";
  private static final String GAID_SETTING = "advertising_id";

  private DeviceID() {}

  public static boolean supportedOAID(Context context) {
    return read(context, OAID_SETTING) != null;
  }

  public static void getByManufacturer(Context context, IGetter getter) {
    answer(read(context, OAID_SETTING), "no OAID service on this device", getter);
  }

  public static void getByGms(Context context, IGetter getter) {
    answer(read(context, GAID_SETTING), "Google advertising id service unavailable", getter);
  }

  private static String read(Context context, String name) {
    return Settings.Secure.getString(context.getContentResolver(), name);
  }

  private static void answer(String id, String missing, IGetter getter) {
    if (id == null) {
      getter.onOAIDGetError(new IllegalStateException(missing));
    } else {
      getter.onOAIDGetComplete(id);
    }
  }
}
