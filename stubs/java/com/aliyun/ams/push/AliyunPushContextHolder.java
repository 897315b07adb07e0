package com.aliyun.ams.push;

import com.facebook.react.bridge.ReactContext;

/**
 * Stand-in for the push SDK's React context holder (the SDK is not served by a registry). The SDK's
 * own React module, which would register a context here, is not part of this app, so there is none.
 */
public final class AliyunPushContextHolder {
  private AliyunPushContextHolder() {}

  public static ReactContext getReactContext() {
    return null;
  }
}
