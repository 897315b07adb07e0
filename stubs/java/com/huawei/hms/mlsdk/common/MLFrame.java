package com.huawei.hms.mlsdk.common;

import android.graphics.Bitmap;

/** Stand-in for ScanKit's frame (not served by a registry): an image to analyse. */
public final class MLFrame {
  private final Bitmap bitmap;

  private MLFrame(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public static MLFrame fromBitmap(Bitmap bitmap) {
    return new MLFrame(bitmap);
  }

  public Bitmap readBitmap() {
    return bitmap;
  }
}
