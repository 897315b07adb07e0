package com.github.gzuliyujiang.oaid;

/** Stand-in for the device id SDK's callback (the SDK is not served by a registry). */
public interface IGetter {
  void onOAIDGetComplete(String result);

  void onOAIDGetError(Exception error);
}
