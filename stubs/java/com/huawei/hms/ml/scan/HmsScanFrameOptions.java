/*
 * Holds a format mask plus photo and multi modes for frame scans; setHmsScanTypes ORs its
 * arguments and replaces earlier ones, so QR and EAN13 give 129.
 */
package com.huawei.hms.ml.scan;

/** Stand-in for ScanKit's camera-frame options (not served by a registry). */
public final class HmsScanFrameOptions {
  private final int scanTypes;
  private final boolean photoMode;
  private final boolean multiMode;

  private HmsScanFrameOptions(int scanTypes, boolean photoMode, boolean multiMode) {
    this.scanTypes = scanTypes;
    this.photoMode = photoMode;
    this.multiMode = multiMode;
  }

  public int getScanTypes() { return scanTypes; }

  public boolean isPhotoMode() { return photoMode; }

  public boolean isMultiMode() { return multiMode; }

  public static final class Creator {
    private int scanTypes;
    private boolean photoMode;
    private boolean multiMode;

    public Creator setHmsScanTypes(int type, int... moreTypes) {
      scanTypes = type;
      for (int t : moreTypes) scanTypes |= t;
      return this;
    }

    public Creator setPhotoMode(boolean photoMode) {
      this.photoMode = photoMode;
      return this;
    }

    public Creator setMultiMode(boolean multiMode) {
      this.multiMode = multiMode;
      return this;
    }

    /** The stand-in always fills in the value's form, so this has nothing to switch. */
    public Creator setParseResult(boolean parseResult) {
      return this;
    }

    public HmsScanFrameOptions create() {
      return new HmsScanFrameOptions(scanTypes, photoMode, multiMode);
    }
  }
}
