/*
 * Holds fixed ScanError instances, each built from an identifier string that matches its property
 * name and an English message. Because this is an object, the values are created once on first
 * access and shared by every caller.
 */
package uni.UNIeebddc7.scan

object ScanErrors {
    val HMS_SCAN_ANALYZER_ERROR: ScanError =
        ScanError("HMS_SCAN_ANALYZER_ERROR", "HMS Scan Analyzer Error")
    val DECODE_WITH_BITMAP_ERROR: ScanError =
        ScanError("DECODE_WITH_BITMAP_ERROR", "Decode with bitmap error")
    val DECODE_MULTI_SYNC_COULD_NOT_FIND: ScanError =
        ScanError("DECODE_MULTI_SYNC_COULD_NOT_FIND", "Could not find barcode")
    val IMAGE_DATA_EMPTY: ScanError = ScanError("IMAGE_DATA_EMPTY", "Image data is empty")
    val SCAN_NO_DETECTED: ScanError = ScanError("SCAN_NO_DETECTED", "No barcode detected")
    val SCAN_UTIL_NO_CAMERA_PERMISSION: ScanError =
        ScanError("SCAN_UTIL_NO_CAMERA_PERMISSION", "No camera permission")
    val BUILD_BITMAP: ScanError = ScanError("BUILD_BITMAP", "Build bitmap error")
}
