package uni.UNIeebddc7.scan

import com.huawei.hms.ml.scan.HmsScan

/**
 * 扫描结果回调接口
 */
interface ScanResultCallback {
    /**
     * 接收扫描结果
     */
    fun onScanResult(result: HmsScan)
}
