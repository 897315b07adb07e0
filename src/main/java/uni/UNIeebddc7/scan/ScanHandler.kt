/*
 * Runs a camera barcode-scanning loop. restart hands the background decodeHandle to
 * mScanCamera.callbackFrame. decodeHandle receives an NV21 frame with its width and height,
 * decodes it with the HMS scan kit in the configured mode, and then calls restart again so that
 * another frame follows. Synchronous modes decode on the decode thread and pass the first result
 * to scanResultCallback; they drop a repeat of the same value within one second and raise the zoom
 * after runs of failed frames. The asynchronous mode sends its results as a message to this
 * handler, which returns them to the activity and finishes it.
 */
package uni.UNIeebddc7.scan

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import com.facebook.react.bridge.ReactApplicationContext
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzer
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanFrame
import com.huawei.hms.ml.scan.HmsScanFrameOptions
import com.huawei.hms.mlsdk.common.MLFrame
import java.io.ByteArrayOutputStream

/**
 * 扫码处理类
 */
class ScanHandler(
        private val activity: Activity,
        private val reactContext: ReactApplicationContext,
        private val mScanCamera: ScanCamera,
        private val mode: Int,
        private val mColorList: LongArray,
        private val mTextColor: Int,
        private val mTextSize: Float,
        private val mStrokeWidth: Float,
        private val mTextBackgroundColor: Int,
        private val mShowText: Boolean,
        private val mShowTextOutBounds: Boolean,
        private val mAutoSizeText: Boolean,
        private val mMinTextSize: Int,
        private val mGranularity: Int,
        private val analyzer: HmsScanAnalyzer,
        private val multiMode: Boolean,
        private val scanType: Int,
        private val additionalScanTypes: IntArray,
        private val parseResult: Boolean = true,  // 是否解析返回值
        private val continuouslyScan: Boolean = true,  // 是否连续扫描
        private val autoZoom: Boolean = true,  // 是否自动放大
        private val scanResultCallback: ScanResultCallback? = null,
        private val scanErrorCallback: ScanErrorCallback? = null
) : Handler() {
    /**
     * A separate looper thread lets decodeSync block without holding up the thread this Handler
     * was created on.
     */
    private val decodeThread: HandlerThread = HandlerThread("DecodeThread")// 精准解码handler的线程
    private val mGson: Gson = GsonBuilder().setPrettyPrinting().create()//格式化输出类
    
    // 防重复扫描相关变量
    private var lastScanResult: String? = null
    /**
     * Time of the last accepted scan in milliseconds. With lastScanResult, it is used to drop a
     * repeat of the same value within SCAN_INTERVAL_MS.
     */
    private var lastSuccessTime: Long = 0
    private val SCAN_INTERVAL_MS = 1000L  // 1 秒间隔
    
    // 连续失败计数器，用于自动放大
    private var consecutiveFailures: Int = 0
    
    /**
     * Kotlin runs initializers in declaration order, so this block starts the thread before
     * decodeHandle below reads decodeThread.looper. A HandlerThread has no looper until it is
     * started.
     */
    init {
        decodeThread.start()// 开始线程
    }

    /**
     * 精准解码handler。解码线程独立进行，异步回调
     */
    private val decodeHandle: Handler = object : Handler(decodeThread.looper) {
        // Runs on the decode thread. msg.obj holds the NV21 bytes, and arg1 and arg2 hold the
        // width and height that are passed on to the decoders.
        override fun handleMessage(msg: Message) {

            // 空安全检查
            val data = msg.obj as? ByteArray
            // A missing frame still requests the next one at default zoom, so the loop does not
            // stall. The failure counter is left unchanged.
            if (data == null) {
                Log.w("ScanHandler", "⚠️ 消息数据为 null，可能是内存不足，跳过此帧")
                // 使用默认缩放 1.0 重试
                restart(ScanConstants.DEFAULT_ZOOM)
                return
            }
            // OO算法解码
            if (mode == ScanConstants.MULTIPROCESSOR_SYNC_CODE || mode == ScanConstants.SCANMODEDECODEWITHBITMAP || mode == ScanConstants.SCANMODEDECODE) {
                // Blocks this thread until decoding returns. A null result and an empty array are
                // both treated as no result below.
                val result = decodeSync(msg.arg1, msg.arg2, data)
                
                Log.d("ScanHandler", "扫描结果: ${result?.size ?: 0} 个结果")

                // 检查是否有有效结果
                if (result != null && result.isNotEmpty()) {
                    // Only the first entry decides success, and only that entry reaches the
                    // callback.
                    if (result[0]?.originalValue?.isNotEmpty() == true) {
                        // Example: value "A" accepted at t=5000 ms and read again at 5600 ms is
                        // skipped, since 600 < 1000. At 6100 ms it is accepted again. A skipped
                        // repeat neither resets nor raises consecutiveFailures.
                        val currentTime = System.currentTimeMillis()
                        val scanResultValue = result[0]?.originalValue ?: ""
                        
                        // 防重复扫描检查
                        if (scanResultValue == lastScanResult && 
                            currentTime - lastSuccessTime < SCAN_INTERVAL_MS) {
                            Log.d("ScanHandler", "防重复扫描：相同结果在时间间隔内，跳过")
                            restart(ScanConstants.DEFAULT_ZOOM)
                            return
                        }
                        
                        Log.d("ScanHandler", "扫描成功: $scanResultValue")
                        
                        // 重置连续失败计数器（因为扫描成功了）
                        consecutiveFailures = 0
                        
                        // 更新防重复扫描状态
                        lastSuccessTime = currentTime
                        // Recorded only after the repeat check passes, so the one-second window
                        // counts from the last accepted read.
                        lastScanResult = scanResultValue
                        
                        // 处理扫描成功结果
                        // result[0] 已经检查过不为 null，但编译器不知道，所以需要可空调用
                        result[0]?.let { scanResultCallback?.onScanResult(it) }
                        
                        // 根据连续扫描模式决定是否继续
                        if (continuouslyScan) {
                            Log.d("ScanHandler", "连续扫描模式，继续扫描")
                            // In this mode the loop continues only through this call, and the zoom
                            // goes back to the default after a success.
                            restart(ScanConstants.DEFAULT_ZOOM)
                        } else {
                            // No further frame is requested here, so scanning stays paused until
                            // restart is called again.
                            Log.d("ScanHandler", "非连续扫描模式，暂停扫描")
                            // 非连续模式下不重新启动扫描
                        }
                    } else {
                        // 扫描结果为空
                        consecutiveFailures++
                        Log.d("ScanHandler", "扫描结果为空，连续失败次数: $consecutiveFailures")
                        
                        // 根据失败次数自动放大
                        if (autoZoom) {
                            // The zoom follows the failure count. Failures 1–2 give 1.0, 3–5 give
                            // 1.5, 6–10 give 2.0, and 11 onward give 3.0. For example, the sixth
                            // failure in a row requests 2.0. The count keeps rising until an
                            // accepted scan resets it.
                            val zoomLevel = when {
                                consecutiveFailures > 10 -> 3.0
                                consecutiveFailures > 5 -> 2.0
                                consecutiveFailures > 2 -> 1.5
                                else -> 1.0
                            }
                            Log.d("ScanHandler", "自动放大到: $zoomLevel")
                            restart(zoomLevel)
                        } else {
                            Log.d("ScanHandler", "自动放大已禁用，保持当前缩放")
                            restart(ScanConstants.DEFAULT_ZOOM)
                        }
                    }
                } else {
                    // 没有扫描结果
                    consecutiveFailures++
                    Log.d("ScanHandler", "无扫描结果，连续失败次数: $consecutiveFailures")
                    
                    // 根据失败次数自动放大
                    if (autoZoom) {
                        // A null or empty result array counts as a failure and uses the same zoom
                        // ladder as an empty first value.
                        val zoomLevel = when {
                            consecutiveFailures > 10 -> 3.0
                            consecutiveFailures > 5 -> 2.0
                            consecutiveFailures > 2 -> 1.5
                            else -> 1.0
                        }
                        Log.d("ScanHandler", "自动放大到: $zoomLevel")
                        restart(zoomLevel)
                    } else {
                        Log.d("ScanHandler", "自动放大已禁用，保持当前缩放")
                        restart(ScanConstants.DEFAULT_ZOOM)
                    }
                }
            }
            // 精准解码（异步）
            if (mode == ScanConstants.MULTIPROCESSOR_ASYNC_CODE) {
                    // Here restart is called from the analyzer listeners, or at once when the
                    // analyzer is not available. A mode other than 222, 333, 444 or 555 requests
                    // no further frame.
                    decodeAsync(msg.arg1, msg.arg2, data)
            }
        }
    }

    /**
     * Placed after decodeHandle so that the first restart passes an initialised handler. The
     * preview starts before the first frame request.
     */
    init {
        mScanCamera.startPreview()// 开启预览，具体拍摄工具
        restart(ScanConstants.DEFAULT_ZOOM)// 开始扫描
    }


    /**
     * 异步解码（精准解码，仅当mode == 444 才会走这里）
     */
    private fun decodeAsync(width: Int, height: Int, data: ByteArray?) {
        // 使用 width 和 height 将 data 转换为 Bitmap
        val bitmap = convertToBitmap(width, height, data)
        val mlFrame = MLFrame.fromBitmap(bitmap)
        if (analyzer.isAvailable) {// 检查检测器是否可用
            // Returns at once. A listener runs later, and each listener requests the next frame
            // itself.
            analyzer.analyzInAsyn(mlFrame).addOnSuccessListener(object : OnSuccessListener<List<HmsScan?>?> {
                override fun onSuccess(hmsScans: List<HmsScan?>?) {
                    // 检测成功，返回结果。
                    val msg: Message
                    // Results are forwarded only when the first entry has a non-empty value.
                    // Otherwise only the next frame is requested.
                    if (hmsScans != null && hmsScans.size > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0]?.originalValue)) {
                        val scans = hmsScans.toTypedArray()
                        msg = Message()
                        // A new Message has what 0, so handleMessage on this handler's thread
                        // treats it as a final result and finishes the activity.
                        msg.obj = scans
                        sendMessage(msg)
                    }
                    // 重新启动视频取帧线程, 启动新一轮扫码识别流程
                    restart(ScanConstants.DEFAULT_ZOOM)
                    bitmap.recycle()
                }
            }).addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    // 检测失败，重新启动视频取帧线程，启动新一轮扫码识别流程
                    restart(ScanConstants.DEFAULT_ZOOM)
                    bitmap.recycle()
                }
            })
        } else {
            Log.e(
                ScanErrors.HMS_SCAN_ANALYZER_ERROR.errorCode,
                ScanErrors.HMS_SCAN_ANALYZER_ERROR.errorMessage,
                null
            )
            // The next frame is asked for here, as the listeners do, so scanning goes on once the
            // analyzer becomes available.
            restart(ScanConstants.DEFAULT_ZOOM)
            // The bitmap is recycled in every branch, only after a listener has run or, as here,
            // at once.
            bitmap.recycle()
        }
    }

    /**
     * 同步解码，阻塞当前线程（mode == 555||mode==333||mode==222时走这里）
     */
    private fun decodeSync(width: Int, height: Int, data: ByteArray): Array<HmsScan?>? {
        var result: Array<HmsScan?>? = null
        var bitmap: Bitmap? = null
        // 构造YuvImage对象
        val image = YuvImage(data, ImageFormat.NV21, width, height, null)

        try {
            // Decodes the raw NV21 frame through HmsScanFrame without making a bitmap and applies
            // multiMode and parseResult. The bitmap mode below sets only the scan types.
            if (mode == ScanConstants.SCANMODEDECODE) {//OO算法识别
                val options = HmsScanFrameOptions.Creator().setHmsScanTypes(
                    scanType,
                    *additionalScanTypes
                ).setPhotoMode(false).setMultiMode(multiMode)
                    .setParseResult(parseResult)
                    .create()
                val frame = HmsScanFrame(image)
                val obj = ScanUtil.decode(activity, frame, options)
                result = obj.getHmsScans()
                // A null or empty array from getHmsScans is reported as an empty array.
                if (result != null && result.size != 0) {
                    return result
                }
                return arrayOfNulls(0)
            } else if (mode == ScanConstants.SCANMODEDECODEWITHBITMAP) {//仅本地识别
                // This bitmap comes from a JPEG round trip, and the finally block recycles it
                // after the return.
                bitmap = convertToBitmap(width, height, data)
                val options =
                    HmsScanAnalyzerOptions.Creator().setHmsScanTypes(
                        scanType,
                        *additionalScanTypes
                    ).setPhotoMode(false)
                        .create()

                result = ScanUtil.decodeWithBitmap(activity, bitmap, options);
                if (result != null && result.size != 0) {
                    return result
                }
                return arrayOfNulls(0)
            }
            // Reached only when the mode is neither of the two above. Any other mode, or an
            // unavailable analyzer, logs an error and yields an empty array.
            if (analyzer.isAvailable && mode == ScanConstants.MULTIPROCESSOR_SYNC_CODE) {// 检查检测器是否可用
                // 确保 bitmap 被正确初始化
                bitmap = convertToBitmap(width, height, data)

                val frame: MLFrame = MLFrame.fromBitmap(bitmap)
                // Entries are read by position with valueAt, so their keys are ignored and the
                // order follows ascending key order.
                val hmsScans: SparseArray<HmsScan?> = analyzer.analyseFrame(frame)
                
                if (hmsScans.size() <= 0) {
                    return arrayOfNulls(0)
                }
                val oneDimension = hmsScans.valueAt(0)
                // As in the handler, an empty value in the first entry rejects the whole frame
                // even when later entries hold codes.
                if (oneDimension == null || TextUtils.isEmpty(oneDimension.originalValue)) {
                    return arrayOfNulls(0)
                }
                // Copies positions 0 to size-1. For example, three detected codes give a
                // three-element array.
                result = arrayOfNulls(hmsScans.size())
                for (i in result.indices) {
                    result[i] = hmsScans.valueAt(i)
                }
            }else{
                Log.e(
                        ScanErrors.HMS_SCAN_ANALYZER_ERROR.errorCode,
                        ScanErrors.HMS_SCAN_ANALYZER_ERROR.errorMessage,
                        null
                )
                return arrayOfNulls(0)
            }
        } finally {
            // A finally block runs after each return inside try, so the bitmap is freed on every
            // path that created one, including the early returns.
            bitmap?.recycle()  // 可空调用，如果 bitmap 为 null 则跳过
        }
        // Non-null here, because only the analyzer path reaches this line and it fills result.
        return result
    }

    /**
     * 处理主线程回传的扫码结果
     */
    override fun handleMessage(message: Message) {
        // Drops queued messages whose what is 1 before anything else. Messages with other what
        // values stay queued.
        removeMessages(1)// 移除消息队列中 what 为 1 的消息
        if (message.what == 0) {
            val intent = Intent()
            // The unchecked cast expects the Array<HmsScan?> that decodeAsync put in obj. The
            // array is returned with RESULT_OK under the SCAN_RESULT key.
            intent.putExtra("SCAN_RESULT", message.obj as Array<HmsScan?>)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
            return
        }
    }

    /**
     * 退出解码活动
     */
    fun quit() {
        // The preview stops first, then the decode looper is quit, which discards messages still
        // queued for decodeHandle.
        try {
            mScanCamera.stopPreview()// 先关闭预览
            decodeHandle.getLooper().quit()
            // Waits at most 500 ms. A decode still running finishes its current message, and the
            // thread then ends when the loop exits.
            decodeThread.join(500L)// 等待解码线程结束，最多500ms
        } catch (e: InterruptedException) {
            Log.w("Quit Camera Exception", e)
        }
    }

    /**
     * 重新开始扫码识别流程。
     *
     * @param zoomValue   放大倍数。
     */
    fun restart(zoomValue: Double) {
        // 重新启动视频取帧线程。
        mScanCamera.callbackFrame(decodeHandle, zoomValue)
    }
    // 将 NV21 格式的字节数组转换为 Bitmap
    private fun convertToBitmap(width: Int, height: Int, data: ByteArray?): Bitmap {
        // 创建 YuvImage 对象
        val yuvImage = YuvImage(data, ImageFormat.NV21, width, height, null)

        // 创建一个 ByteArrayOutputStream 用于存储 JPEG 数据
        val byteArrayOutputStream = ByteArrayOutputStream()

        // 将 YuvImage 转换为 JPEG 并写入 ByteArrayOutputStream
        val rect = Rect(0, 0, width, height)
        // Compresses the full frame at quality 100 and decodes the JPEG back into a Bitmap of the
        // same size, which costs one encode and one decode per frame.
        yuvImage.compressToJpeg(rect, 100, byteArrayOutputStream)

        // 将 JPEG 数据转换为 Bitmap
        val jpegByteArray = byteArrayOutputStream.toByteArray()
        val bitmap: Bitmap = BitmapFactory.decodeByteArray(jpegByteArray, 0, jpegByteArray.size)

        return bitmap
    }
}
