/*
 * Wraps a legacy android.hardware.Camera for scanning: open configures preview format, focus, zoom
 * and preview size, binds the surface and starts the preview. After that, callbackFrame arms a
 * one-shot preview callback, and FrameCallback keeps re-arming itself and forwards every fifth
 * frame to a Handler as a message carrying width, height and the raw bytes. Torch changes write
 * fresh parameter copies, while zoom changes reuse the snapshot taken in open, with the remembered
 * flash mode copied in. stopPreview clears the handler, which ends the frame chain, and close
 * releases the camera.
 */
package uni.UNIeebddc7.scan

import android.graphics.ImageFormat
import android.hardware.Camera
import android.os.Handler
import android.util.Log
import android.view.SurfaceHolder
import java.io.IOException

class ScanCamera {
    private var camera: Camera? = null
    /**
     * Tracks whether startPreview has run since the last stop or close, so repeated start or stop
     * calls are ignored.
     */
    private var isPreview: Boolean = false
    private val frameCallback: FrameCallback = FrameCallback()
    /**
     * Copy read and edited in open; callbackFrame later edits this same copy for zoom and writes
     * it back, so changes made only through fresh copies, such as the torch, are not in it.
     */
    private var parameters: Camera.Parameters? = null

    /**
     * An index into the zoomRatios list, not a ratio; set to 0 in open and updated by
     * convertZoomInt.
     */
    private var currentZoomLevel = 0
    /**
     * Remembered so callbackFrame can reapply it when it writes the parameters snapshot.
     */
    private var currentFlashMode: String = Camera.Parameters.FLASH_MODE_OFF

    @Throws(IOException::class)
    @Synchronized
    fun open(holder: SurfaceHolder?) {
        try {
            camera = Camera.open()
            parameters = camera?.parameters

            // 设置相机顺时针旋转90度
            val orientation = 90

            // 确保使用相机支持的 NV21 预览格式
            val supportedPreviewFormats = parameters?.supportedPreviewFormats
            if (supportedPreviewFormats?.contains(ImageFormat.NV21) == true) {
                parameters?.previewFormat = ImageFormat.NV21
                Log.d("ScanCamera", "使用 NV21 预览格式")
            } else {
                Log.d("ScanCamera", "相机不支持 NV21 预览格式，使用默认格式")
            }

            // 设置对焦模式：优先连续对焦，其次自动对焦
            val focusModes = parameters?.supportedFocusModes
            if (focusModes != null) {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters?.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                    Log.d("ScanCamera", "使用连续对焦模式")
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters?.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
                    Log.d("ScanCamera", "使用自动对焦模式")
                } else if (focusModes.isNotEmpty()) {
                    parameters?.focusMode = focusModes[0]
                    Log.d("ScanCamera", "使用默认对焦模式: ${focusModes[0]}")
                }
            }

            if (parameters?.isZoomSupported == true) {
                parameters?.zoom = 0
                currentZoomLevel = 0
                val maxZoom = parameters?.zoomRatios?.size ?: 0
                Log.d("ScanCamera", "相机支持缩放功能，可用级别: $maxZoom")
            }

            // 设置预览尺寸
            val width = holder?.surfaceFrame?.width() ?: 0
            val height = holder?.surfaceFrame?.height() ?: 0
            Log.d("ScanCamera", "自动获取Surface尺寸: ${width}x$height")

            val previewSizes = parameters?.supportedPreviewSizes
            var bestPreviewSize: Camera.Size? = null

            if (previewSizes != null && previewSizes.isNotEmpty()) {
                // 首先选择第一个支持的预览尺寸作为默认
                bestPreviewSize = previewSizes[0]
                
                if (width > 0 && height > 0) {
                    // 优先尝试的尺寸列表
                    val targetWidths = listOf(1280, 1280, 1920, 640)
                    val targetHeights = listOf(720, 960, 1080, 480)
                    
                    var foundTarget = false
                    
                    // 按优先级顺序查找匹配的尺寸
                    for (i in targetWidths.indices) {
                        val targetW = targetWidths[i]
                        val targetH = targetHeights[i]
                        
                        for (size in previewSizes) {
                            if (size.width == targetW && size.height == targetH) {
                                bestPreviewSize = size
                                foundTarget = true
                                Log.d("ScanCamera", "✅ 找到目标预览尺寸: ${size.width}x${size.height}")
                                break
                            }
                        }
                        if (foundTarget) break
                    }
                    
                    // 如果没有找到目标尺寸，使用默认的第一个尺寸
                    if (!foundTarget) {
                        bestPreviewSize = previewSizes[0]
                        Log.d("ScanCamera", "⚠️ 使用默认预览尺寸: ${bestPreviewSize?.width}x${bestPreviewSize?.height}")
                    }
                    
                    // 最终确认选中的尺寸
                    if (bestPreviewSize != null) {
                        Log.d("ScanCamera", "最终选择预览尺寸: ${bestPreviewSize.width}x${bestPreviewSize.height}")
                        
                        val previewRatio = bestPreviewSize.width.toDouble() / bestPreviewSize.height
                        Log.d("ScanCamera", "预览比例: $previewRatio")
                    }
                } else {
                    // 如果Surface尺寸无效，选择不超过 1920x1080 像素数的最大预览尺寸
                    var minSize = 0
                    for (size in previewSizes) {
                        val sizeProduct = size.width * size.height
                        if (sizeProduct > minSize && sizeProduct <= 1920 * 1080) {
                            bestPreviewSize = size
                            minSize = sizeProduct
                        }
                    }
                }
                
                if (bestPreviewSize != null) {
                    parameters?.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height)
                }
            }

            // 确保相机参数设置的安全性
            try {
                // A RuntimeException from the write, or the one thrown here, is handled below by
                // retrying with freshly read parameters that carry only the chosen preview size;
                // if that also fails, the first exception is rethrown.
                if (camera != null && camera?.parameters != null) {
                    camera?.parameters = parameters
                } else {
                    throw RuntimeException("无法获取相机参数")
                }
            } catch (e: RuntimeException) {
                Log.e("ScanCamera", "❌ 设置相机参数失败: ${e.message}")
                // 尝试使用最保守的参数设置
                try {
                    val safeParams = camera?.parameters
                    if (safeParams != null && bestPreviewSize != null) {
                        // 仅设置基本的预览尺寸，其他使用系统默认
                        safeParams.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height)
                        camera?.parameters = safeParams
                        Log.d("ScanCamera", "使用保守参数设置成功（仅预览尺寸）")
                    } else {
                        throw RuntimeException("无法获取相机参数对象或预览尺寸")
                    }
                } catch (e2: Exception) {
                    Log.e("ScanCamera", "❌ 保守参数设置也失败", e2)
                    throw e
                }
            }

            // 将 surface 设为预览
            camera?.setPreviewDisplay(holder)
            camera?.setDisplayOrientation(orientation)
            // Does nothing if a preview is already marked as running.
            startPreview()
            
            Log.d("ScanCamera", "相机初始化完成，预览尺寸: ${bestPreviewSize?.width}x${bestPreviewSize?.height}")
            
        } catch (e: Exception) {
            // 捕获并记录具体的错误信息
            Log.e("ScanCamera", "❌ 相机初始化失败", e)
            throw IOException("相机初始化失败: ${e.message}")
        }
    }

    @Synchronized
    fun close() {
        // Releases without calling stopPreview; resetting isPreview lets a later open start a
        // fresh preview.
        if (null != camera) {
            camera?.release()
            camera = null
            isPreview = false
        }
    }

    @Synchronized
    fun turnOnFlash() {
        try {
            camera?.let {
                val params = it.parameters
                params.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                it.parameters = params
                currentFlashMode = Camera.Parameters.FLASH_MODE_TORCH
                Log.d("ScanCamera", "手电筒已打开")
            }
        } catch (e: Exception) {
            Log.e("ScanCamera", "打开手电筒失败", e)
        }
    }

    @Synchronized
    fun turnOffFlash() {
        try {
            camera?.let {
                val params = it.parameters
                params.flashMode = Camera.Parameters.FLASH_MODE_OFF
                it.parameters = params
                currentFlashMode = Camera.Parameters.FLASH_MODE_OFF
                Log.d("ScanCamera", "手电筒已关闭")
            }
        } catch (e: Exception) {
            Log.e("ScanCamera", "关闭手电筒失败", e)
        }
    }

    @Synchronized
    fun isFlashSupported(): Boolean {
        return camera?.parameters?.supportedFlashModes?.contains(Camera.Parameters.FLASH_MODE_TORCH) == true
    }

    @Synchronized
    fun startPreview() {
        if (camera != null && !isPreview) {
            camera?.startPreview()
            isPreview = true
        }
    }

    @Synchronized
    fun stopPreview() {
        if (camera != null && isPreview) {
            camera?.stopPreview()
            // With the handler cleared, FrameCallback stops re-arming itself, which ends the frame
            // chain.
            frameCallback.setHandler(null)
            isPreview = false
        }
    }

    @Synchronized
    fun callbackFrame(handler: Handler?, zoomValue: Double) {
        if (camera != null && isPreview) {
            frameCallback.setHandler(handler)
            frameCallback.setCamera(camera)

            if (camera?.parameters?.isZoomSupported == true) {
                if (zoomValue != ScanConstants.DEFAULT_ZOOM) {
                    val zoomInt = convertZoomInt(zoomValue)
                    // The write goes through the snapshot from open, with currentFlashMode copied
                    // in so an earlier torch change survives it.
                    parameters?.zoom = zoomInt
                    parameters?.flashMode = currentFlashMode
                    camera?.parameters = parameters
                }
            }

            camera?.setOneShotPreviewCallback(frameCallback)
        }
    }

    fun getCurrentZoom(): Double {
        // Zoom ratios are in hundredths, so a ratio of 150 at currentZoomLevel gives 1.5. With no
        // parameters, no ratios or an out-of-range index, it returns 1.0.
        return if (parameters != null &&
            parameters?.zoomRatios != null &&
            parameters?.zoomRatios?.isNotEmpty() == true &&
            currentZoomLevel < parameters?.zoomRatios?.size ?: 0) {
            (parameters?.zoomRatios?.get(currentZoomLevel) ?: 100) / 100.0
        } else {
            1.0
        }
    }

    /**
     * Maps a zoom factor to a zoomRatios index and stores it in currentZoomLevel; parameters must
     * be non-null. With ratios 100,150,200,300: 3.5 is at least 3.0, giving index 3; 1.7 lies
     * between 1.5 and 2.0 and gets the upper index 2; 0.5 matches no interval and gives 0.
     */
    private fun convertZoomInt(value: Double): Int {
        val zoomRatios = parameters!!.zoomRatios
        if (zoomRatios.isEmpty()) {
            return 0
        }

        val maxZoomRatio = zoomRatios.size - 1
        if (value >= (zoomRatios[maxZoomRatio] / 100.0)) {
            currentZoomLevel = zoomRatios.size - 1
            return maxZoomRatio
        }

        for (i in 1 until zoomRatios.size) {
            val currentRatio = zoomRatios[i] / 100.0
            val previousRatio = zoomRatios[i - 1] / 100.0
            if (currentRatio >= value && previousRatio <= value) {
                currentZoomLevel = i
                return i
            }
        }

        currentZoomLevel = 0
        return 0
    }

    /**
     * Chains one-shot callbacks: each delivered frame re-registers this object while both a
     * handler and a camera are set.
     */
    class FrameCallback : Camera.PreviewCallback {
        private var camera: Camera? = null
        private var handler: Handler? = null
        /**
         * Counts frames since the last dispatch and is reset on each send.
         */
        private var frameCount: Int = 0
        private val SCAN_INTERVAL = 5 // 每 5 帧检测一次

        fun setHandler(handler: Handler?) {
            this.handler = handler
        }

        fun setCamera(camera: Camera?) {
            this.camera = camera
        }

        /**
         * frameCount rises from 1 to 5; on the fifth frame it is reset, and the frame is posted
         * with what 0, arg1 width, arg2 height and obj the byte array. The frames before that are
         * only counted. Null data is not counted but still re-arms the callback.
         */
        override fun onPreviewFrame(data: ByteArray?, camera: Camera) {
            // 检查 data 是否为 null
            if (data == null) {
                Log.w("ScanCamera", "⚠️ 预览帧数据为 null，可能是内存不足，跳过此帧")
                // 保持回调链不中断
                if (this.camera != null && handler != null) {
                    this.camera?.setOneShotPreviewCallback(this)
                }
                return
            }
            
            // Without a handler, frames are neither counted nor re-armed, so the chain stops here
            // after stopPreview.
            if (handler != null) {
                frameCount++
                // 每隔 SCAN_INTERVAL 帧才发送一次进行识别，减少处理频率
                if (frameCount >= SCAN_INTERVAL) {
                    frameCount = 0
                    
                    // 安全处理相机参数，避免空指针异常
                    try {
                        // Reads the size from the camera passed to this call, not from
                        // this.camera.
                        val cameraParams = camera.parameters
                        val previewSize = cameraParams?.previewSize
                        
                        if (previewSize == null) {
                            Log.w("ScanCamera", "⚠️ 预览尺寸为 null，跳过此帧")
                            return
                        } else {
                            // 将预览帧数据及尺寸发送给处理器
                            val message = handler!!.obtainMessage(
                                0,
                                previewSize.width,
                                previewSize.height,
                                data
                            )
                            message.sendToTarget()
                        }
                    } catch (e: Exception) {
                        Log.e("ScanCamera", "❌ 处理预览帧失败", e)
                        // 即使处理失败，也不影响后续的预览帧调用
                    }
                }
                
                // 确保回调继续
                if (this.camera != null && handler != null) {
                    this.camera?.setOneShotPreviewCallback(this)
                }
            }
        }
    }
}
