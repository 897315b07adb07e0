package uni.UNIeebddc7.scan

/**
 * A scan failure: a code naming it and a short English message.
 */
data class ScanError(val errorCode: String, val errorMessage: String)
