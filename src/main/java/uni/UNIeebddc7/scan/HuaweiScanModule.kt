/*
 * A React Native native module over HMS Scan Kit that reads a barcode from a gallery image and
 * renders barcode images. startGalleryScan stores the JS promise in mPromise and opens the picker.
 * The result arrives in onActivityResult, which loads a downsampled bitmap and passes it down a
 * fallback chain: async HmsScanAnalyzer, then synchronous analyseFrame, then
 * ScanUtil.decodeWithBitmap. The first step that ends settles the stored promise and clears the
 * field. generateQRCode validates its input, renders with ScanUtil.buildBitmap and returns a
 * base64 PNG, and getSupportedFormats lists the format keys that convertFormatFromString accepts.
 */
package uni.UNIeebddc7.scan

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsBuildBitmapOption
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzer
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.mlsdk.common.MLFrame
import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * 华为扫码 SDK - React Native 包装
 *
 * 功能：
 * - 从相册识别二维码
 * - 生成二维码图片
 * - 获取支持的扫码类型
 */
class HuaweiScanModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), ActivityEventListener {

    /**
     * Holds the one pending gallery-scan promise between startGalleryScan and the decode chain;
     * each final step resolves or rejects it and then sets it to null, so later ?. calls do
     * nothing. A second startGalleryScan before the first finishes replaces the stored promise.
     */
    private var mPromise: Promise? = null

    init {
        // Registering in the constructor is what routes picker results into onActivityResult;
        // without it the promise stored by startGalleryScan would never settle.
        reactContext.addActivityEventListener(this)
    }

    override fun getName(): String {
        // JS code reaches this module under this name through React Native's NativeModules.
        return "HuaweiScanModule"
    }

    /**
     * 从相册识别二维码
     */
    @ReactMethod
    fun startGalleryScan(promise: Promise) {
        // Saved so that onActivityResult, which runs as a separate callback after the picker
        // closes, can settle this same promise.
        mPromise = promise

        val activity = getCurrentActivity()
        if (activity == null) {
            promise.reject("ERROR", "Activity is null")
            return
        }

        try {
            // 检查并处理存储权限
            Log.d(TAG, "Android SDK Version: ${Build.VERSION.SDK_INT}")

            // Android 10+ (API 29+) 使用分区存储，不需要权限检查
            // Android 6.0-9 (API 23-28) 需要 READ_EXTERNAL_STORAGE 权限
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Below API 29 the picker is launched only if the permission is already granted;
                // this method never requests it, so the JS side must obtain it and call again.
                val hasPermission = ContextCompat.checkSelfPermission(
                    activity,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED

                Log.d(TAG, "Android 6.0-9 (API ${Build.VERSION.SDK_INT}): READ_EXTERNAL_STORAGE 权限: ${if (hasPermission) "✓ GRANTED" else "✗ DENIED"}")

                if (!hasPermission) {
                    // 这里直接拒绝，不尝试启动 ACTION_PICK
                    Log.e(TAG, "Android 6.0-9: 缺少 READ_EXTERNAL_STORAGE 权限，ACTION_PICK 将失败")
                    promise.reject("PERMISSION_DENIED", "需要存储访问权限 (READ_EXTERNAL_STORAGE)")
                    return
                }
            } else {
                Log.d(TAG, "Android 10+ (API ${Build.VERSION.SDK_INT}): 支持 Scoped Storage，ACTION_PICK 自动处理权限")
            }

            Log.d(TAG, "Proceeding with ACTION_PICK - permission check passed or Android 10+ auto-handles")

            // 打开相册
            val intent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*"
            )
            (activity as ComponentActivity).startActivityForResult(intent, REQUEST_CODE_PHOTO)
        } catch (e: Exception) {
            // Any failure here rejects with ERROR, including the ComponentActivity cast above when
            // the current activity is of another type.
            Log.e(TAG, "Failed to start gallery picker", e)
            promise.reject("ERROR", "Failed to open gallery: ${e.message}")
        }
    }

    /**
     * 生成二维码
     */
    @ReactMethod
    fun generateQRCode(
        content: String,
        width: Int,
        height: Int,
        format: String,
        promise: Promise
    ) {
        // Input is checked before any rendering, and each failed check rejects with
        // INVALID_PARAMS; an empty string, 2301 characters or a 200x34 size are all refused.
        try {
            // 验证参数
            if (content.isEmpty()) {
                promise.reject("INVALID_PARAMS", "内容不能为空")
                return
            }
            // length counts UTF-16 chars, so a character outside the BMP uses two of the 2300.
            if (content.length > 2300) {
                promise.reject("INVALID_PARAMS", "内容过长，不能超过2300个字符")
                return
            }
            if (width < 35 || height < 35) {
                promise.reject("INVALID_PARAMS", "尺寸不能小于35")
                return
            }

            // 使用华为API生成二维码
            val bitmap = generateQRCodeBitmap(content, width, height, format)

            if (bitmap != null) {
                val base64String = bitmapToBase64(bitmap)

                // The map echoes the requested width, height, format and content back unchanged;
                // an unknown format string is returned as given even though a QR code was drawn.
                val result = Arguments.createMap()
                result.putString("base64", base64String)
                result.putInt("width", width)
                result.putInt("height", height)
                result.putString("format", format)
                result.putString("content", content)

                promise.resolve(result)
            } else {
                // generateQRCodeBitmap turns its own exceptions into null, so most rendering
                // failures arrive here as GENERATE_ERROR rather than through the catch below.
                promise.reject("GENERATE_ERROR", "生成的图片为空")
            }
        } catch (e: Exception) {
            Log.e(TAG, "QR code generation failed", e)
            promise.reject("EXCEPTION", "生成异常: ${e.message}")
        }
    }

    /**
     * 获取支持的扫码类型
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getSupportedFormats(): WritableArray {
        // Runs synchronously on the JS call. Each entry is {key, name}, and the keys are exactly
        // the strings convertFormatFromString maps, so a key can be passed straight to
        // generateQRCode as format.
        val formats = Arguments.createArray()
        formats.pushMap(createFormatMap("AZTEC", "Aztec码"))
        formats.pushMap(createFormatMap("PDF_417", "PDF417码"))
        formats.pushMap(createFormatMap("QR_CODE", "QR码"))
        formats.pushMap(createFormatMap("DATA_MATRIX", "Data Matrix码"))
        formats.pushMap(createFormatMap("CODE_128", "Code 128码"))
        formats.pushMap(createFormatMap("CODE_39", "Code 39码"))
        formats.pushMap(createFormatMap("CODE_93", "Code 93码"))
        formats.pushMap(createFormatMap("UPC_A", "UPC-A码"))
        formats.pushMap(createFormatMap("UPC_E", "UPC-E码"))
        formats.pushMap(createFormatMap("CODABAR", "Codabar码"))
        formats.pushMap(createFormatMap("ITF", "ITF码"))
        formats.pushMap(createFormatMap("EAN_8", "EAN-8码"))
        formats.pushMap(createFormatMap("EAN_13", "EAN-13码"))
        return formats
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // The listener receives results for every activity request in the app, so other request
        // codes are ignored and leave mPromise untouched.
        if (requestCode == REQUEST_CODE_PHOTO) {
            // A non-OK result code or a missing Intent both count as the user cancelling and
            // reject with CANCELLED.
            if (resultCode == Activity.RESULT_OK && data != null) {
                val imageUri = data.data

                if (imageUri != null) {
                    try {
                        // loadAndCompressImage returns null on its own failures, which leads to
                        // the 图片加载失败 rejection below.
                        val bitmap = loadAndCompressImage(imageUri)

                        if (bitmap != null) {
                            // decodeImage settles and clears mPromise itself, possibly later from
                            // a task listener, so it is not cleared here.
                            decodeImage(bitmap)
                        } else {
                            mPromise?.reject("ERROR", "图片加载失败")
                            mPromise = null
                        }
                    } catch (e: IOException) {
                        Log.e(TAG, "Failed to load image", e)
                        mPromise?.reject("ERROR", "图片加载失败: ${e.message}")
                        mPromise = null
                    }
                } else {
                    mPromise?.reject("ERROR", "选择的图片为空")
                    mPromise = null
                }
            } else {
                mPromise?.reject("CANCELLED", "用户取消选择图片")
                mPromise = null
            }
        }
    }

    /**
     * Empty body required by ActivityEventListener; new intents have no role in scanning.
     */
    override fun onNewIntent(intent: Intent) {
        // 不需要处理
    }

    /**
     * 解码二维码
     */
    private fun decodeImage(bitmap: Bitmap) {
        try {
            Log.d(TAG, "开始解码图片，图片尺寸: ${bitmap.width}x${bitmap.height}")

            // 优先尝试使用 HmsScanAnalyzer 异步解码
            val analyzer = HmsScanAnalyzer.Creator(reactApplicationContext)
                .setHmsScanTypes(8191)
                .create()

            // When the analyzer is usable, both task listeners destroy it once the task ends. A
            // result with no readable text, or a task failure, passes the same bitmap to
            // decodeImageSync, which builds its own analyzer.
            if (analyzer.isAvailable()) {
                Log.d(TAG, "使用 HmsScanAnalyzer 异步解码...")
                val task = analyzer.analyzInAsyn(
                    MLFrame.fromBitmap(bitmap)
                )

                task.addOnSuccessListener { hmsScanList ->
                    analyzer.destroy()
                    Log.d(TAG, "异步解码完成，检查结果...")
                    // Only the first detected code is returned, even when the image holds several,
                    // and it counts only if its originalValue is non-empty.
                    if (!hmsScanList.isNullOrEmpty() && hmsScanList[0] != null && !TextUtils.isEmpty(hmsScanList[0]?.originalValue)) {
                        Log.d(TAG, "异步解码成功: ${hmsScanList[0].originalValue}")
                        val result = Arguments.createMap()
                        result.putString("text", hmsScanList[0].originalValue)
                        // format is the integer scanType as a string, not one of the key names
                        // from getSupportedFormats.
                        result.putString("format", hmsScanList[0].scanType.toString())
                        result.putString("sceneType", "gallery")
                        mPromise?.resolve(result)
                        mPromise = null
                    } else {
                        Log.d(TAG, "异步解码失败，尝试同步解码...")
                        decodeImageSync(bitmap)
                    }
                }

                task.addOnFailureListener { e ->
                    analyzer.destroy()
                    Log.e(TAG, "异步解码异常: ${e.message}")
                    // 尝试同步解码
                    decodeImageSync(bitmap)
                }
            } else {
                Log.e(TAG, "HmsScanAnalyzer 不可用，尝试直接解码...")
                decodeImageSync(bitmap)
            }
        } catch (e: Exception) {
            // Only errors thrown while setting up the async task reach here; they reject with
            // DECODE_ERROR without trying the fallbacks.
            Log.e(TAG, "Decode image failed with exception", e)
            mPromise?.reject("DECODE_ERROR", "解码失败: ${e.message}")
            mPromise = null
        }
    }

    /**
     * 同步解码
     */
    private fun decodeImageSync(bitmap: Bitmap) {
        try {
            Log.d(TAG, "使用同步解码方法...")
            val analyzer = HmsScanAnalyzer.Creator(reactApplicationContext)
                .setHmsScanTypes(8191)
                .create()

            if (analyzer.isAvailable()) {
                // analyseFrame returns a SparseArray, so valueAt(0) takes the entry at the first
                // index rather than looking up a key.
                val result = analyzer.analyseFrame(MLFrame.fromBitmap(bitmap))
                analyzer.destroy()
                if (result != null && result.size() > 0 && result.valueAt(0) != null && !TextUtils.isEmpty(result.valueAt(0).originalValue)) {
                    Log.d(TAG, "同步解码成功: ${result.valueAt(0).originalValue}")
                    val data = Arguments.createMap()
                    data.putString("text", result.valueAt(0).originalValue)
                    data.putString("format", result.valueAt(0).scanType.toString())
                    data.putString("sceneType", "gallery")
                    mPromise?.resolve(data)
                    mPromise = null
                    return
                }

                // Nothing readable was found, so control falls through to the ScanUtil step below.
                Log.d(TAG, "同步解码失败，尝试 ScanUtil.decodeWithBitmap...")
            } else {
                Log.e(TAG, "HmsScanAnalyzer 不可用，尝试 ScanUtil.decodeWithBitmap...")
            }

            // 如果 HmsScanAnalyzer 失败，最后尝试 ScanUtil.decodeWithBitmap
            decodeImageWithScanUtil(bitmap)

        } catch (e: Exception) {
            // Any exception from this step also falls through to ScanUtil, so only that last step
            // rejects for a bitmap that cannot be read.
            Log.e(TAG, "同步解码异常: ${e.message}")
            // 最后尝试 ScanUtil
            decodeImageWithScanUtil(bitmap)
        }
    }

    /**
     * 使用 ScanUtil.decodeWithBitmap 解码图片
     */
    private fun decodeImageWithScanUtil(bitmap: Bitmap) {
        try {
            Log.d(TAG, "使用 ScanUtil.decodeWithBitmap 解码...")
            // setPhotoMode(true) configures the decoder for a still bitmap rather than camera
            // preview frames.
            val options = HmsScanAnalyzerOptions.Creator()
                .setHmsScanTypes(8191)
                .setPhotoMode(true)
                .create()

            val obj = ScanUtil.decodeWithBitmap(reactApplicationContext.currentActivity, bitmap, options)

            // Same first-result rule as the other steps; finding nothing here is the one path that
            // rejects with NO_QR_CODE.
            if (obj.isNotEmpty() && obj[0] != null && !TextUtils.isEmpty(obj[0]?.originalValue)) {
                Log.d(TAG, "ScanUtil 解码成功: ${obj[0].originalValue}")
                val result = Arguments.createMap()
                result.putString("text", obj[0].originalValue)
                result.putString("format", obj[0].scanType.toString())
                result.putString("sceneType", "gallery")
                mPromise?.resolve(result)
            } else {
                Log.e(TAG, "所有解码方法都失败了")
                mPromise?.reject("NO_QR_CODE", "图片中没有识别到二维码")
            }
            // Cleared after either branch, because this step ends the chain whatever its outcome.
            mPromise = null
        } catch (e: Exception) {
            Log.e(TAG, "ScanUtil 解码异常: ${e.message}")
            mPromise?.reject("DECODE_ERROR", "解码失败: ${e.message}")
            mPromise = null
        }
    }

    /**
     * 转换格式字符串为 Huawei 格式码
     */
    private fun convertFormatFromString(formatString: String): Int {
        // Matching is exact and case-sensitive; "qr_code" or any unknown string falls to QR_CODE.
        return when (formatString) {
            "AZTEC" -> HmsScan.AZTEC_SCAN_TYPE
            "PDF_417" -> HmsScan.PDF417_SCAN_TYPE
            "QR_CODE" -> HmsScan.QRCODE_SCAN_TYPE
            "DATA_MATRIX" -> HmsScan.DATAMATRIX_SCAN_TYPE
            "CODE_128" -> HmsScan.CODE128_SCAN_TYPE
            "CODE_39" -> HmsScan.CODE39_SCAN_TYPE
            "CODE_93" -> HmsScan.CODE93_SCAN_TYPE
            "UPC_A" -> HmsScan.UPCCODE_A_SCAN_TYPE
            "UPC_E" -> HmsScan.UPCCODE_E_SCAN_TYPE
            "CODABAR" -> HmsScan.CODABAR_SCAN_TYPE
            "ITF" -> HmsScan.ITF14_SCAN_TYPE
            "EAN_8" -> HmsScan.EAN8_SCAN_TYPE
            "EAN_13" -> HmsScan.EAN13_SCAN_TYPE
            else -> HmsScan.QRCODE_SCAN_TYPE
        }
    }

    /**
     * 生成二维码Bitmap
     */
    private fun generateQRCodeBitmap(content: String, width: Int, height: Int, format: String): Bitmap? {
        return try {
            // White background, black modules and margin 0, so the code fills the whole
            // width×height with no blank border added.
            val options = HmsBuildBitmapOption.Creator()
                .setBitmapBackgroundColor(Color.WHITE)
                .setBitmapColor(Color.BLACK)
                .setBitmapMargin(0)
                .create()

            ScanUtil.buildBitmap(
                content,
                convertFormatFromString(format),
                width,
                height,
                options
            )
        } catch (e: Exception) {
            // Returning null instead of throwing lets generateQRCode report GENERATE_ERROR.
            Log.e(TAG, "Failed to generate QR code bitmap using Huawei API", e)
            null
        }
    }

    /**
     * Bitmap转Base64
     */
    private fun bitmapToBase64(bitmap: Bitmap): String {
        val outputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        val bytes = outputStream.toByteArray()
        // Base64.DEFAULT inserts line breaks into the output, so callers building a data URI may
        // need to strip them.
        return Base64.encodeToString(bytes, Base64.DEFAULT)
    }

    /**
     * 加载并压缩图片
     */
    private fun loadAndCompressImage(imageUri: Uri): Bitmap? {
        return try {
            // 获取图片尺寸
            val options = BitmapFactory.Options().apply {
                // The first pass fills only outWidth and outHeight and allocates no pixels; the
                // stream is used up, which is why a second one is opened for the real decode.
                inJustDecodeBounds = true
            }

            reactApplicationContext.contentResolver.openInputStream(imageUri)?.use { stream ->
                BitmapFactory.decodeStream(stream, null, options)
            }

            Log.d(TAG, "原始图片尺寸: ${options.outWidth}x${options.outHeight}")

            // 计算采样率
            val maxDimension = 2048
            // If the bounds pass reads nothing, neither side exceeds 2048 and sampleSize stays 1.
            var sampleSize = 1
            if (options.outHeight > maxDimension || options.outWidth > maxDimension) {
                val halfHeight = options.outHeight / 2
                val halfWidth = options.outWidth / 2
                // Doubles while both halved sides stay at least 2048, so the decoded image keeps
                // both sides at or above 2048 rather than below it. For 10000x9000 the halves are
                // 5000 and 4500: 1 becomes 2, then 4 (2500 and 2250), then 1250 stops the loop,
                // giving a 2500x2250 bitmap. For 6000x4000 the half height 2000 is already below
                // 2048, so sampleSize stays 1.
                while (halfHeight / sampleSize >= maxDimension && halfWidth / sampleSize >= maxDimension) {
                    sampleSize *= 2
                }
            }

            Log.d(TAG, "压缩比例: 1/$sampleSize")

            options.apply {
                inJustDecodeBounds = false
                inSampleSize = sampleSize
                // ARGB_8888 uses 4 bytes per pixel, so the 2500x2250 example takes about 22.5 MB.
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }

            // A null stream skips the decode, and the whole expression yields null.
            reactApplicationContext.contentResolver.openInputStream(imageUri)?.use { stream ->
                BitmapFactory.decodeStream(stream, null, options)?.also {
                    Log.d(TAG, "压缩后图片尺寸: ${it.width}x${it.height}")
                }
            }
        } catch (e: Exception) {
            // Every exception becomes null, so onActivityResult reports a load failure instead of
            // crashing.
            Log.e(TAG, "Failed to load and compress image", e)
            null
        }
    }

    /**
     * 创建格式Map
     */
    private fun createFormatMap(key: String, name: String): WritableMap {
        // Builds one {key, name} entry for getSupportedFormats.
        val map = Arguments.createMap()
        map.putString("key", key)
        map.putString("name", name)
        return map
    }

    companion object {
        private const val TAG = "HuaweiScanModule"
        /**
         * Used both to launch the picker and to recognise its result in onActivityResult.
         */
        private const val REQUEST_CODE_PHOTO = 4371
    }
}
