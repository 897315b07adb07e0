package com.ixteren.nativeui;

public final class R {
  private R() {}
}
