package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.YuvImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanFrame;
import com.huawei.hms.ml.scan.HmsScanFrameOptions;
import com.huawei.hms.ml.scan.HmsScanResult;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for ScanKit's ScanUtil (not served by a registry). Decoding and code images are handed
 * on to ZXing; each ScanKit type bit maps to one ZXing format.
 */
public final class ScanUtil {
  private static final int[] TYPES = {
    HmsScan.QRCODE_SCAN_TYPE, HmsScan.AZTEC_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE,
    HmsScan.PDF417_SCAN_TYPE, HmsScan.CODE39_SCAN_TYPE, HmsScan.CODE93_SCAN_TYPE,
    HmsScan.CODE128_SCAN_TYPE, HmsScan.EAN13_SCAN_TYPE, HmsScan.EAN8_SCAN_TYPE,
    HmsScan.ITF14_SCAN_TYPE, HmsScan.UPCCODE_A_SCAN_TYPE, HmsScan.UPCCODE_E_SCAN_TYPE,
    HmsScan.CODABAR_SCAN_TYPE,
  };
  private static final BarcodeFormat[] FORMATS = {
    BarcodeFormat.QR_CODE, BarcodeFormat.AZTEC, BarcodeFormat.DATA_MATRIX,
    BarcodeFormat.PDF_417, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
    BarcodeFormat.CODE_128, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
    BarcodeFormat.ITF, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
    BarcodeFormat.CODABAR,
  };

  private ScanUtil() {}

  /** Decodes an NV21 camera frame. */
  public static HmsScanResult decode(Context context, HmsScanFrame frame, HmsScanFrameOptions options) {
    YuvImage image = frame.getYuvImage();
    LuminanceSource source = new PlanarYUVLuminanceSource(image.getYuvData(), image.getWidth(),
        image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
    return new HmsScanResult(decode(source, options.getScanTypes(), options.isPhotoMode(), options.isMultiMode()));
  }

  public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    return decode(new RGBLuminanceSource(width, height, pixels), options.getScanTypes(), options.isPhotoMode(), false);
  }

  /**
   * A failed encoding throws IllegalArgumentException here, whereas ScanKit's buildBitmap declares
   * its own checked WriterException.
   */
  public static Bitmap buildBitmap(String content, int type, int width, int height, HmsBuildBitmapOption option) {
    Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
    hints.put(EncodeHintType.MARGIN, option.getBitmapMargin());
    hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
    BitMatrix matrix;
    try {
      matrix = new MultiFormatWriter().encode(content, formatOf(type), width, height, hints);
    } catch (WriterException e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
    int w = matrix.getWidth();
    int h = matrix.getHeight();
    int[] pixels = new int[w * h];
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        pixels[y * w + x] = matrix.get(x, y) ? option.getBitmapColor() : option.getBitmapBackgroundColor();
      }
    }
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    return bitmap;
  }

  private static HmsScan[] decode(LuminanceSource source, int types, boolean tryHarder, boolean multi) {
    List<BarcodeFormat> formats = new ArrayList<>();
    for (int i = 0; i < TYPES.length; i++) {
      if ((types & TYPES[i]) != 0) formats.add(FORMATS[i]);
    }
    Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
    if (tryHarder) hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    MultiFormatReader reader = new MultiFormatReader();
    reader.setHints(hints);
    BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(source));
    Result[] results;
    try {
      results = multi
          ? new GenericMultipleBarcodeReader(reader).decodeMultiple(binary, hints)
          : new Result[] {reader.decodeWithState(binary)};
    } catch (ReaderException e) {
      return new HmsScan[0];
    }
    HmsScan[] scans = new HmsScan[results.length];
    for (int i = 0; i < results.length; i++) {
      int type = typeOf(results[i].getBarcodeFormat());
      scans[i] = new HmsScan(results[i].getText(), type, formOf(results[i].getText(), type));
    }
    return scans;
  }

  private static BarcodeFormat formatOf(int type) {
    for (int i = 0; i < TYPES.length; i++) {
      if (TYPES[i] == type) return FORMATS[i];
    }
    throw new IllegalArgumentException("unknown scan type " + type);
  }

  private static int typeOf(BarcodeFormat format) {
    for (int i = 0; i < FORMATS.length; i++) {
      if (FORMATS[i] == format) return TYPES[i];
    }
    return 0;
  }

  private static int formOf(String text, int type) {
    if (text.matches("(?i)^https?://.*")) return HmsScan.URL_FORM;
    int articleTypes = HmsScan.EAN13_SCAN_TYPE | HmsScan.EAN8_SCAN_TYPE
        | HmsScan.UPCCODE_A_SCAN_TYPE | HmsScan.UPCCODE_E_SCAN_TYPE;
    return (type & articleTypes) != 0 ? HmsScan.ARTICLE_NUMBER_FORM : HmsScan.PURE_TEXT_FORM;
  }
}
