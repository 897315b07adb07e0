/*
 * Holds a decoded value with its format bit and form. The Parcel carries value, type and form in
 * that order, which CREATOR reads back, so the shown result is rebuilt from the value.
 */
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for ScanKit's scan result (not served by a registry). The thirteen formats are distinct
 * single bits, so 8191 stands for all of them.
 */
public class HmsScan implements Parcelable {
  public static final int QRCODE_SCAN_TYPE = 1;
  public static final int AZTEC_SCAN_TYPE = 1 << 1;
  public static final int DATAMATRIX_SCAN_TYPE = 1 << 2;
  public static final int PDF417_SCAN_TYPE = 1 << 3;
  public static final int CODE39_SCAN_TYPE = 1 << 4;
  public static final int CODE93_SCAN_TYPE = 1 << 5;
  public static final int CODE128_SCAN_TYPE = 1 << 6;
  public static final int EAN13_SCAN_TYPE = 1 << 7;
  public static final int EAN8_SCAN_TYPE = 1 << 8;
  public static final int ITF14_SCAN_TYPE = 1 << 9;
  public static final int UPCCODE_A_SCAN_TYPE = 1 << 10;
  public static final int UPCCODE_E_SCAN_TYPE = 1 << 11;
  public static final int CODABAR_SCAN_TYPE = 1 << 12;

  /** Forms of the decoded value. */
  public static final int PURE_TEXT_FORM = 0;
  public static final int URL_FORM = 1;
  public static final int ARTICLE_NUMBER_FORM = 2;

  private final String originalValue;
  private final String showResult;
  private final int scanType;
  private final int scanTypeForm;

  public HmsScan(String originalValue, int scanType, int scanTypeForm) {
    this.originalValue = originalValue;
    this.showResult = originalValue;
    this.scanType = scanType;
    this.scanTypeForm = scanTypeForm;
  }

  public String getOriginalValue() { return originalValue; }

  public String getShowResult() { return showResult; }

  public int getScanType() { return scanType; }

  public int getScanTypeForm() { return scanTypeForm; }

  @Override
  public int describeContents() { return 0; }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(originalValue);
    dest.writeInt(scanType);
    dest.writeInt(scanTypeForm);
  }

  public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
    @Override
    public HmsScan createFromParcel(Parcel in) {
      return new HmsScan(in.readString(), in.readInt(), in.readInt());
    }

    @Override
    public HmsScan[] newArray(int size) {
      return new HmsScan[size];
    }
  };
}
