/*
 * Tests the scan module's bridge calls. Generated code images are decoded back with ZXing to prove
 * that content and format survive the round trip. Parameter limits are probed at their edges, and
 * the supported format list is compared in order. Gallery scanning is driven by answering the
 * module's ACTION_PICK request through the activity shadow with a saved image file.
 */
package uni.UNIeebddc7.scan

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.util.Base64
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HuaweiScanModuleTest {
    private val host = AppHost.start()

    /**
     * The arguments are content, width, height and format; width and height are always equal here.
     */
    private fun generate(content: String, size: Int, format: String) =
        host.call("HuaweiScanModule", "generateQRCode", org.json.JSONArray(listOf(content, size, size, format)).toString()).second.single()

    /**
     * getPixels with a stride equal to the width fills the array row by row, the layout
     * RGBLuminanceSource expects.
     */
    private fun pixels(bitmap: Bitmap) = IntArray(bitmap.width * bitmap.height).also {
        bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    }

    @Test
    fun codeImagesDecodeBackToTheirContent() {
        for ((content, format) in listOf("https://example.org/a?b=1" to "QR_CODE", "ABC-12345" to "CODE_128")) {
            val result = generate(content, 240, format).values[0] as ReadableMap
            // The resolved map echoes the content and format and reports the requested 240 × 240
            // size.
            assertEquals(listOf(content, format, 240, 240), listOf(result.getString("content"), result.getString("format"), result.getInt("width"), result.getInt("height")))
            // base64 holds PNG bytes, which are turned into a Bitmap and then into a luminance
            // source for ZXing.
            val png = Base64.decode(result.getString("base64"), Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(png, 0, png.size)
            val decoded = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels(bitmap)))))
            assertEquals(content, decoded.text)
            assertEquals(format, decoded.barcodeFormat.name)
        }
    }

    @Test
    fun invalidParamsAreRejected() {
        // Empty content, 2301 characters or a size of 34 are rejected, while 2300 characters at
        // size 200 resolve, so 2300 is the largest accepted length.
        assertEquals("INVALID_PARAMS", generate("", 200, "QR_CODE").code)
        assertEquals("INVALID_PARAMS", generate("x".repeat(2301), 200, "QR_CODE").code)
        assertEquals("INVALID_PARAMS", generate("x", 34, "QR_CODE").code)
        assertEquals("resolve", generate("x".repeat(2300), 200, "QR_CODE").how)
    }

    @Test
    fun thirteenFormatsAreSupported() {
        // This call returns its value directly, read from first rather than from an outcome.
        val formats = host.call("HuaweiScanModule", "getSupportedFormats").first as ReadableArray
        assertEquals(
            listOf("AZTEC", "PDF_417", "QR_CODE", "DATA_MATRIX", "CODE_128", "CODE_39", "CODE_93", "UPC_A", "UPC_E", "CODABAR", "ITF", "EAN_8", "EAN_13"),
            (0 until formats.size()).map { formats.getMap(it)!!.getString("key") },
        )
    }

    /** Starts a gallery scan and answers the picker with the result code and picked image. */
    private fun galleryScan(resultCode: Int, image: Bitmap?): AppHost.Outcome {
        val (_, outcomes) = host.call("HuaweiScanModule", "startGalleryScan")
        // Starting the scan must have issued a pick request for a result.
        val pick = shadowOf(host.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // A null image sends no data intent, as when the picker is cancelled.
        val data = image?.let {
            val file = File(host.activity.cacheDir, "picked.png")
            // The picked image is written to a file and handed back as a file Uri, so the module
            // has to read and decode it.
            file.outputStream().use { out -> it.compress(Bitmap.CompressFormat.PNG, 100, out) }
            Intent().setData(Uri.fromFile(file))
        }
        shadowOf(host.activity).receiveResult(pick.intent, resultCode, data)
        // Idling lets any work posted while handling the result finish before the single outcome
        // is read.
        host.idle()
        return outcomes.single()
    }

    @Test
    fun galleryScanDecodesThePickedImage() {
        val code = generate("gallery code", 300, "QR_CODE").values[0] as ReadableMap
        val png = Base64.decode(code.getString("base64"), Base64.DEFAULT)
        val result = galleryScan(Activity.RESULT_OK, BitmapFactory.decodeByteArray(png, 0, png.size))
        val scan = result.values[0] as ReadableMap
        assertEquals(listOf("gallery code", "gallery"), listOf(scan.getString("text"), scan.getString("sceneType")))
        // The format is reported as the scan library's numeric QR type in text form, not as a
        // ZXing format name.
        assertEquals(com.huawei.hms.ml.scan.HmsScan.QRCODE_SCAN_TYPE.toString(), scan.getString("format"))
    }

    @Test
    fun galleryScanWithoutCodeOrPickIsRejected() {
        val blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // A plain white image rejects with NO_QR_CODE, and a cancelled pick rejects with
        // CANCELLED.
        assertEquals("NO_QR_CODE", galleryScan(Activity.RESULT_OK, blank).code)
        assertEquals("CANCELLED", galleryScan(Activity.RESULT_CANCELED, null).code)
    }
}
