/*
 * Creator ORs the given format bits into one mask, replacing any earlier one, and keeps a
 * photo-mode flag.
 */
package com.huawei.hms.ml.scan;

/** Stand-in for ScanKit's analyzer options (not served by a registry). */
public final class HmsScanAnalyzerOptions {
  private final int scanTypes;
  private final boolean photoMode;

  private HmsScanAnalyzerOptions(int scanTypes, boolean photoMode) {
    this.scanTypes = scanTypes;
    this.photoMode = photoMode;
  }

  public int getScanTypes() { return scanTypes; }

  public boolean isPhotoMode() { return photoMode; }

  public static final class Creator {
    private int scanTypes;
    private boolean photoMode;

    public Creator setHmsScanTypes(int type, int... moreTypes) {
      scanTypes = type;
      for (int t : moreTypes) scanTypes |= t;
      return this;
    }

    public Creator setPhotoMode(boolean photoMode) {
      this.photoMode = photoMode;
      return this;
    }

    public HmsScanAnalyzerOptions create() {
      return new HmsScanAnalyzerOptions(scanTypes, photoMode);
    }
  }
}
