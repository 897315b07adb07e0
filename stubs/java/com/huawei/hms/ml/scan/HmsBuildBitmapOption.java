/*
 * Code-image colors and margin, built through Creator, which starts at a white background, black
 * code and margin 1.
 */
package com.huawei.hms.ml.scan;

import android.graphics.Color;

/** Stand-in for ScanKit's code-image options (not served by a registry). */
public final class HmsBuildBitmapOption {
  private final int backgroundColor;
  private final int color;
  private final int margin;

  private HmsBuildBitmapOption(int backgroundColor, int color, int margin) {
    this.backgroundColor = backgroundColor;
    this.color = color;
    this.margin = margin;
  }

  public int getBitmapBackgroundColor() { return backgroundColor; }

  public int getBitmapColor() { return color; }

  public int getBitmapMargin() { return margin; }

  public static final class Creator {
    private int backgroundColor = Color.WHITE;
    private int color = Color.BLACK;
    private int margin = 1;

    public Creator setBitmapBackgroundColor(int backgroundColor) {
      this.backgroundColor = backgroundColor;
      return this;
    }

    public Creator setBitmapColor(int color) {
      this.color = color;
      return this;
    }

    public Creator setBitmapMargin(int margin) {
      this.margin = margin;
      return this;
    }

    public HmsBuildBitmapOption create() {
      return new HmsBuildBitmapOption(backgroundColor, color, margin);
    }
  }
}
