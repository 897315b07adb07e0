package com.huawei.hms.ml.scan;

/** Stand-in for ScanKit's decode result (not served by a registry). */
public final class HmsScanResult {
  private final HmsScan[] scans;

  public HmsScanResult(HmsScan[] scans) {
    this.scans = scans;
  }

  public HmsScan[] getHmsScans() { return scans; }
}
