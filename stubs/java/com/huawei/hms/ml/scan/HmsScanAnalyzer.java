package com.huawei.hms.ml.scan;

import android.content.Context;
import android.util.SparseArray;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.mlsdk.common.MLFrame;
import java.util.Arrays;
import java.util.List;

/** Stand-in for ScanKit's analyzer (not served by a registry): decodes frames through ScanUtil. */
public final class HmsScanAnalyzer {
  private final Context context;
  private final HmsScanAnalyzerOptions options;

  private HmsScanAnalyzer(Context context, HmsScanAnalyzerOptions options) {
    this.context = context;
    this.options = options;
  }

  /**
   * Always true here, whereas ScanKit's analyzer can report false.
   */
  public boolean isAvailable() {
    return true;
  }

  public SparseArray<HmsScan> analyseFrame(MLFrame frame) {
    HmsScan[] scans = ScanUtil.decodeWithBitmap(context, frame.readBitmap(), options);
    SparseArray<HmsScan> result = new SparseArray<>();
    for (int i = 0; i < scans.length; i++) result.put(i, scans[i]);
    return result;
  }

  /**
   * Decodes at once on the calling thread, unlike ScanKit's asynchronous version.
   */
  public Task<List<HmsScan>> analyzInAsyn(MLFrame frame) {
    return Task.run(() -> Arrays.asList(ScanUtil.decodeWithBitmap(context, frame.readBitmap(), options)));
  }

  /** Decoding here holds no native detector, so there is nothing to release. */
  public void destroy() {}

  public static final class Creator {
    private final Context context;
    private final HmsScanAnalyzerOptions.Creator options = new HmsScanAnalyzerOptions.Creator();

    public Creator(Context context) {
      this.context = context;
    }

    public Creator setHmsScanTypes(int type, int... moreTypes) {
      options.setHmsScanTypes(type, moreTypes);
      return this;
    }

    public HmsScanAnalyzer create() {
      return new HmsScanAnalyzer(context, options.create());
    }
  }
}
