package com.huawei.hms.ml.scan;

import android.graphics.YuvImage;

/** Stand-in for ScanKit's camera frame (not served by a registry): an NV21 preview image. */
public final class HmsScanFrame {
  private final YuvImage image;

  public HmsScanFrame(YuvImage image) {
    this.image = image;
  }

  public YuvImage getYuvImage() { return image; }
}
