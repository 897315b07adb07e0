/*
 * A single-method callback that reports a scan failure as an integer code and an optional message.
 */
package uni.UNIeebddc7.scan

interface ScanErrorCallback {
    fun onScanError(errorCode: Int, errorMsg: String?)
}
