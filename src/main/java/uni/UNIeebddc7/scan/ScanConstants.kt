/*
 * Shared numeric constants: request codes, scan-mode and multiprocessor codes, and DEFAULT_ZOOM,
 * which callbackFrame treats as leaving zoom unchanged.
 */
package uni.UNIeebddc7.scan

object ScanConstants {
    const val REQUEST_CODE_SCAN_ONE = 1
    const val REQUEST_CODE_SCAN_BITMAP = 2
    const val REQUEST_CODE_SCAN_DECODE = 3
    const val REQUEST_CODE_PHOTO = 4371
    const val DEFAULT_ZOOM = 1.0
    const val SCANMODEDECODE = 222
    const val SCANMODEDECODEWITHBITMAP = 333
    const val MULTIPROCESSOR_SYNC_CODE = 555
    const val MULTIPROCESSOR_ASYNC_CODE = 444
}
