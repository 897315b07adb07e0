package com.huawei.hmf.tasks;

/** Stand-in for the ScanKit task API (not served by a registry). */
public interface OnFailureListener {
  void onFailure(Exception e);
}
