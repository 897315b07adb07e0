/*
 * Shows a camera preview SurfaceView with a transparent ScanView overlay on top, and connects them
 * to ScanCamera and ScanHandler so that decoded barcodes reach JavaScript as device events. The
 * surface callback drives the work: surfaceCreated builds the HmsScanAnalyzer and opens the
 * camera, then startScanning builds a ScanHandler from the current prop fields and restarts it
 * after a 500 ms delay. Flash, zoom and overlay offset act on the live objects, while the other
 * props are stored and only take effect on the next startScanning. surfaceDestroyed and detachment
 * quit the handler and close the camera, and clearing those fields turns the flash and zoom calls
 * into no-ops.
 */
package uni.UNIeebddc7.scan

import android.content.Context
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzer
import java.io.IOException

/**
 * React Native 扫码视图容器
 * 使用ScanCamera+ScanHandler容器模式
 */
class HuaweiScanViewContainer(
    context: Context,
    private val reactAppContext: ReactApplicationContext
) : FrameLayout(context) {

    // 核心组件
    private var surfaceView: SurfaceView? = null
    private var scanView: ScanView? = null  // 扫描视图层
    private var scanHandler: ScanHandler? = null
    private var scanCamera: ScanCamera? = null
    /**
     * Rebuilt on each surface creation and each scanType change; startScanning returns early while
     * it is null.
     */
    private var analyzer: HmsScanAnalyzer? = null

    // 配置参数
    private var scanType: IntArray = intArrayOf()
    /**
     * multiMode, parseResult and continuouslyScan are only copied into the next ScanHandler that
     * startScanning builds, so changing them on a running scanner does nothing until a restart.
     */
    private var multiMode: Boolean = false
    private var parseResult: Boolean = true
    private var autoZoom: Boolean = true
    private var continuouslyScan: Boolean = true
    private var flashMode: Boolean = false
    /**
     * Set to true after startCamera succeeds and not reset in this class; together with
     * hasCameraPermission it gates the scan line.
     */
    private var isCameraReady: Boolean = false
    /**
     * Filled by checkCameraPermission, which runs only from init.
     */
    private var hasCameraPermission: Boolean = false  // 相机权限状态

    /**
     * setupViews only registers the surface callback, so the camera opens later, once the surface
     * exists and the permission flag has been set.
     */
    init {
        setupViews()
        // 初始化时检查权限
        checkCameraPermission()
    }

    /**
     * 设置视图（包括扫描视图层）
     */
    private fun setupViews() {
        // 创建SurfaceView
        surfaceView = SurfaceView(context).apply {
            // Media-overlay ordering keeps the surface behind the window itself, so the ScanView
            // added next stays visible over the preview.
            setZOrderMediaOverlay(true)
        }
        addView(surfaceView, LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ))

        // 创建扫描视图层（用于显示扫描区域框和动画线）
        scanView = ScanView(context).apply {
            setBackgroundColor(android.graphics.Color.TRANSPARENT)  // 透明背景
        }
        // Added second, so it draws above the SurfaceView.
        addView(scanView, LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ))

        surfaceView?.holder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                Log.d("CommonScanView", "Surface created")
                // The analyzer must exist before the camera opens, because startScanning, which
                // runs inside startCamera, returns early without one.
                setupAnalyzer()
                startCamera()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                Log.d("CommonScanView", "Surface destroyed")
                // A later surfaceCreated opens a fresh ScanCamera, so each surface gets its own
                // camera instance.
                stopCamera()
            }
        })
    }

    /**
     * 检查相机权限状态
     */
    private fun checkCameraPermission(): Boolean {
        val permission = android.Manifest.permission.CAMERA
        // Asks the package manager whether this package holds CAMERA; the result is cached in
        // hasCameraPermission.
        hasCameraPermission = context.packageManager.checkPermission(
            permission, context.packageName
        ) == android.content.pm.PackageManager.PERMISSION_GRANTED

        Log.d("HuaweiScanViewContainer", "🔐 相机权限检查结果: ${if (hasCameraPermission) "已授权" else "未授权"}")
        return hasCameraPermission
    }


    /**
     * 检查条件并显示扫描线
     */
    private fun checkAndShowScanLine() {
        // Both flags must be true; a camera that opened without permission still gets no scan
        // line.
        if (isCameraReady && hasCameraPermission) {
            Log.d("HuaweiScanViewContainer", "🎯 相机准备完成且有权限，显示扫描线")
            scanView?.showScanLine()
        } else {
            Log.d("HuaweiScanViewContainer", "❌ 相机未准备完成或无权限，不显示扫描线")
        }
    }

    /**
     * 设置分析器
     */
    private fun setupAnalyzer() {
        // With no types set, only QR codes are decoded.
        if (scanType.isEmpty()) {
            // 使用默认的扫码类型
            analyzer = HmsScanAnalyzer.Creator(reactAppContext)
                .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE)
                .create()
            Log.d("HuaweiScanViewContainer", "🔍 使用默认扫码类型: QR_CODE")
        } else {
            // 将所有类型按位或组合
            val combinedType = scanType.fold(0) { acc, type -> acc or type }
            analyzer = HmsScanAnalyzer.Creator(reactAppContext)
                .setHmsScanTypes(combinedType)
                .create()

            Log.d("HuaweiScanViewContainer", "🔍 设置扫码类型数组: ${scanType.contentToString()}, 组合类型: $combinedType")
        }
    }

    /**
     * 开始相机
     */
    private fun startCamera() {
        try {
            // A new camera is stored before open, so stopCamera can still reach it if open throws.
            val camera = ScanCamera()
            scanCamera = camera
            camera.open(surfaceView?.holder)
            // A flashMode set before the camera existed is applied here.
            if (flashMode) {
                scanCamera?.turnOnFlash()
            }
            // 启动扫描
            startScanning()
            // 相机启动成功后显示扫描线
            isCameraReady = true  // 标记相机已准备完成
            Log.d("HuaweiScanViewContainer", "✅ 相机已启动成功")
            checkAndShowScanLine()
        } catch (e: IOException) {
            Log.e("CommonScanView", "Failed to start camera", e)
            sendScanError(-1, "Camera open failed: ${e.message}")
        }
    }

    /**
     * 停止相机
     */
    private fun stopCamera() {
        // The handler is quit before the camera it was built around is closed.
        scanHandler?.quit()
        scanHandler = null
        scanCamera?.close()
        scanCamera = null
    }

    /**
     * 开始扫码
     */
    private fun startScanning() {
        // Without an Activity no handler is created, and the view stays idle until restartScan or
        // a new surface.
        val activity = reactAppContext.getCurrentActivity()
        if (activity == null) {
            Log.e("CommonScanView", "Activity is null, cannot start scanning")
            return
        }

        val camera = scanCamera
        val scanAnalyzer = analyzer
        if (camera == null || scanAnalyzer == null) {
            Log.e("CommonScanView", "Camera or Analyzer not ready")
            return
        }
        // Both callbacks only log and forward to the JS event emitters.
        val resultCallback : ScanResultCallback= object : ScanResultCallback {
                    override fun onScanResult(result: HmsScan) {
                        Log.d("CommonScanView", "Scan result: ${result.originalValue}")
                        sendScanResult(result)
                    }
                }

        val errorCallback : ScanErrorCallback= object : ScanErrorCallback {
                    override fun onScanError(errorCode: Int, errorMsg: String?) {
                        Log.e("CommonScanView", "Scan error: $errorCode - $errorMsg")
                        sendScanError(errorCode, errorMsg)
                    }
                }

        // 将组合模式改为单一模式
        val scanTypeForConstructor = if (scanType.isNotEmpty()) {
            // 所有类型的按位或
            scanType.fold(0) { acc, type -> acc or type }
        } else {
            // This is the same fold as setupAnalyzer, so the handler's type argument matches the
            // analyzer's when both read the same scanType.
            HmsScan.QRCODE_SCAN_TYPE  // 使用默认类型
        }

        // 扫描区域颜色
        val detectedRect = longArrayOf(android.graphics.Color.CYAN.toLong()) // 蓝绿色


        // 使用ScanHandler的完整构造函数
        scanHandler = ScanHandler(
            activity, // activity
            reactAppContext, // rNContext
            camera,
            ScanConstants.SCANMODEDECODE, // request
            detectedRect,
            -1,
            40.0f, // mScanBoxCornerHeight
            4.0f, // mScanBoxBorderWidth
            android.graphics.Color.BLACK,
            true, // deleteCorner
            false, // deleteRect
            false, // fullSearch
            20, // resolution
            1, // qrcodeMode
            scanAnalyzer, // analyzerCus
            multiMode, // isMultiMode
            scanTypeForConstructor, // 组合后的扫码类型
            intArrayOf(), // other
            parseResult, // isParse
            continuouslyScan, // isContinuouslyScan
            autoZoom, // isAutoZoom
            resultCallback, // scanResultCallback
            errorCallback // errorCallback
        )

        // The 500 ms wait runs on a plain thread so the caller is not blocked. scanHandler is read
        // after the wait, so a handler replaced or cleared in the meantime is what
        // restart(ScanConstants.DEFAULT_ZOOM) reaches, or nothing.
        Thread {
            try {
                // 延迟500ms后开始扫描
                Thread.sleep(500)
                scanHandler?.restart(ScanConstants.DEFAULT_ZOOM)
            } catch (e: Exception) {
                // Catches an interrupted sleep as well as failures from restart; both are only
                // logged.
                Log.e("CommonScanView", "Scanning start failed", e)
            }
        }.start()
    }

    /**
     * 发送扫描结果到React Native
     */
    private fun sendScanResult(result: HmsScan) {
        // 构造扫描结果
        val params = Arguments.createMap().apply {
            // Null strings become empty strings, so JS always receives both keys.
            putString("originalValue", result.originalValue ?: "")
            putString("showResult", result.showResult ?: "")
            putInt("scanType", result.scanType)
            putInt("scanTypeForm", result.scanTypeForm)
        }

        // Emitted globally through RCTDeviceEventEmitter, so every onScanResult listener receives
        // results from any mounted scan view.
        reactAppContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("onScanResult", params)
    }

    /**
     * 发送错误事件
     */
    private fun sendScanError(errorCode: Int, errorMsg: String?) {
        // Also runs from startCamera's catch block and from the scan error callback; an emit
        // failure is logged, not thrown.
        try {
            val params = Arguments.createMap().apply {
                putInt("errorCode", errorCode)
                putString("message", errorMsg ?: "")
            }
            reactAppContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit("onScanError", params)
        } catch (e: Exception) {
            Log.e("HuaweiScanViewContainer", "发送错误事件失败", e)
        }
    }

    // Props setter方法
    fun setScanType(scanType: ReadableArray?) {
        // A null array clears the list, which makes setupAnalyzer fall back to QR only; each
        // element passes through convertScanType.
        this.scanType = scanType?.let { array ->
            IntArray(array.size()) { i ->
                convertScanType(array.getInt(i))
            }
        } ?: intArrayOf()

        Log.d("HuaweiScanViewContainer", "🔍 设置扫码类型数组: ${this.scanType.contentToString()}")
        // Only the analyzer is rebuilt; a running ScanHandler keeps the analyzer it was given
        // until startScanning runs again.
        setupAnalyzer()
    }

    /**
     * 将RN扫码类型转换为HmsScan扫码类型
     */
    private fun convertScanType(rnScanType: Int): Int {
        // Example: 1024 maps to HmsScan.QRCODE_SCAN_TYPE; 2048 and 4096 map to the same types as
        // 128 and 64; 8191 passes through unchanged; any other value, such as 3, logs a warning
        // and yields QR.
        return when (rnScanType) {
            1 -> HmsScan.AZTEC_SCAN_TYPE
            2 -> HmsScan.CODABAR_SCAN_TYPE
            4 -> HmsScan.CODE39_SCAN_TYPE
            8 -> HmsScan.CODE93_SCAN_TYPE
            16 -> HmsScan.CODE128_SCAN_TYPE
            32 -> HmsScan.DATAMATRIX_SCAN_TYPE
            64 -> HmsScan.EAN8_SCAN_TYPE
            128 -> HmsScan.EAN13_SCAN_TYPE
            256 -> HmsScan.ITF14_SCAN_TYPE
            512 -> HmsScan.PDF417_SCAN_TYPE
            1024 -> HmsScan.QRCODE_SCAN_TYPE
            2048 -> HmsScan.EAN13_SCAN_TYPE
            4096 -> HmsScan.EAN8_SCAN_TYPE
            8191 -> 8191
            else -> {
                Log.w(
                    "HuaweiScanViewContainer",
                    "⚠️ 未知的扫码类型: $rnScanType，使用默认二维码类型"
                )
                HmsScan.QRCODE_SCAN_TYPE  // 默认使用二维码
            }
        }
    }

    fun setMultiMode(multiMode: Boolean) {
        this.multiMode = multiMode
    }

    fun setParseResult(parseResult: Boolean) {
        this.parseResult = parseResult
    }

    fun setAutoZoom(autoZoom: Boolean) {
        this.autoZoom = autoZoom
        // 已初始化时重新启动扫描以应用新设置
        if (scanHandler != null) {
            Log.d("CommonScanView", "重新创建扫描器以应用新的 autoZoom 设置: $autoZoom")
            restartScan()
        }
    }

    fun setContinuouslyScan(continuouslyScan: Boolean) {
        this.continuouslyScan = continuouslyScan
    }

    fun setFlashMode(flashMode: Boolean) {
        this.flashMode = flashMode
        // Applied at once when a camera is open; otherwise startCamera applies the stored value
        // later.
        scanCamera?.let { camera ->
            try {
                if (flashMode) {
                    camera.turnOnFlash()
                    Log.d("CommonScanView", "手电筒已打开")
                } else {
                    camera.turnOffFlash()
                    Log.d("CommonScanView", "手电筒已关闭")
                }
            } catch (e: Exception) {
                Log.e("CommonScanView", "切换手电筒失败: ${e.message}")
            }
        }
    }

    /**
     * 设置扫描区域顶部偏移百分比
     */
    fun setScanAreaTopOffset(offset: Float) {
        // Forwards to the overlay only; the scanner itself is not restarted.
        scanView?.setScanAreaTopOffset(offset)
    }

    /**
     * 强制重新开始扫描
     */
    fun restartScan() {
        Log.d("CommonScanView", "重新开始扫描")
        // The old handler is quit before startScanning assigns a new one, and the delayed restart
        // thread reads scanHandler after its wait, so it reaches the new handler.
        scanHandler?.quit()
        scanHandler = null
        startScanning()
    }

    /**
     * 放大
     */
    fun zoomIn() {
        scanCamera?.let { camera ->
            try {
                val currentZoom = camera.getCurrentZoom()
                // Example: 3.8 becomes min(4.0, 4.3) = 4.0; the new value goes to the handler's
                // restart, not to the camera.
                val newZoom = minOf( 4.0, currentZoom + 0.5)
                scanHandler?.restart(newZoom)
                Log.d("CommonScanView", "📸 放大: ${currentZoom} → $newZoom")
            } catch (e: Exception) {
                Log.e("CommonScanView", "放大失败: ${e.message}")
            }
        }
    }

    /**
     * 缩小
     */
    fun zoomOut() {
        scanCamera?.let { camera ->
            try {
                val currentZoom = camera.getCurrentZoom()
                // Example: 1.2 becomes max(1.0, 0.7) = 1.0, the lower bound.
                val newZoom = maxOf(1.0, currentZoom - 0.5)
                scanHandler?.restart(newZoom)
                Log.d("CommonScanView", "📸 缩小: ${currentZoom} → $newZoom")
            } catch (e: Exception) {
                Log.e("CommonScanView", "缩小失败: ${e.message}")
            }
        }
    }

    /**
     * 设置缩放倍数
     */
    fun setZoom(zoomValue: Float) {
        try {
            // Example: 6.5 clamps to 4.0 and 0.3 clamps to 1.0; with no handler the call does
            // nothing.
            val clampedZoom = zoomValue.toDouble().coerceIn(1.0, 4.0)
            scanHandler?.restart(clampedZoom)
            Log.d("CommonScanView", "📸 设置缩放: $clampedZoom")
        } catch (e: Exception) {
            Log.e("CommonScanView", "设置缩放失败: ${e.message}")
        }
    }

    /**
     * 获取当前缩放倍数
     */
    fun getCurrentZoom(): Float {
        // Returns 1.0 when no camera is open.
        return scanCamera?.getCurrentZoom()?.toFloat() ?: 1.0f
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases resources even if surfaceDestroyed has not fired; a second stopCamera call is
        // harmless because both fields are null-checked and cleared.
        stopCamera()
        scanView?.hideScanLine()
    }
}
