/*
 * Creates the scan view through host.createView with QR scanning, torch and continuous scanning,
 * then reaches its camera, analyzer, handler and scan line by reflection. Synthetic NV21 preview
 * frames showing a QR code are pushed through the shadow camera's preview callback to check that
 * results reach JS at a limited rate. Props, commands and view removal are checked against the
 * flash mode, the zoom and scan-line drawing. A manifest without CAMERA is used to check that no
 * scan line starts.
 */
package uni.UNIeebddc7.scan

import android.Manifest
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.hardware.Camera
import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzer
import host.AppHost
import host.JsSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class HuaweiScanViewTest {
    /**
     * Returns the host together with the tag of the created view.
     */
    private fun start(granted: Boolean): Pair<AppHost, Int> {
        if (!granted) {
            // Robolectric grants every permission the app's manifest asks for; this app is one without CAMERA.
            val app = RuntimeEnvironment.getApplication()
            val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            // This has to run before AppHost.start, so the activity is created without the
            // permission.
            info.requestedPermissions = info.requestedPermissions!!.filter { it != Manifest.permission.CAMERA }.toTypedArray()
        }
        val host = AppHost.start()
        // The later analyzer check shows that scanType 1024 reaches the analyzer as the QR scan
        // type.
        return host to host.createView("HuaweiScanView", """{"scanType":[1024],"flashMode":true,"continuouslyScan":true}""")
    }

    private fun <T> field(owner: Any, name: String): T = ReflectionHelpers.getField(owner, name)

    /**
     * Two reflection steps: the container's scanCamera holder, then its camera.
     */
    private fun camera(view: HuaweiScanViewContainer): Camera = field(field<Any>(view, "scanCamera"), "camera")

    /** An NV21 preview frame of the camera's preview size showing a QR code of the text. */
    private fun frameWithCode(camera: Camera, text: String): ByteArray {
        val size = camera.parameters.previewSize
        // The code is drawn 20 px in from the top-left corner, with a side 40 px shorter than the
        // shorter edge; a 640 × 480 preview gives 440 px.
        val side = minOf(size.width, size.height) - 40
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
        // NV21 holds a full luma plane of width × height bytes followed by a half-size chroma
        // plane, hence 3/2 of the pixel count. The chroma bytes stay at the neutral 128, and luma
        // is 0 for dark modules and 255 elsewhere.
        val frame = ByteArray(size.width * size.height * 3 / 2) { 128.toByte() }
        for (y in 0 until size.height) for (x in 0 until size.width) {
            val dark = x - 20 in 0 until side && y - 20 in 0 until side && matrix[x - 20, y - 20]
            frame[y * size.width + x] = if (dark) 0 else 255.toByte()
        }
        return frame
    }

    private fun scanLineShown(host: AppHost, tag: Int) =
        field<Lazy<ValueAnimator>>(field<ScanView>(host.view(tag), "scanView"), "scanLineAnimator\$delegate").value.isStarted

    private fun scanResults() = JsSide.take().filter { it.args.firstOrNull() == "onScanResult" }
        .map { (it.args[1] as ReadableMap).getString("originalValue") }

    @Test
    fun previewFrameWithCodeReachesJsOncePerSecond() {
        val (host, tag) = start(granted = true)
        val view = host.view(tag) as HuaweiScanViewContainer
        val camera = camera(view)
        val frame = frameWithCode(camera, "scan me")
        JsSide.take()
        // The camera hands every fifth frame to the decoder.
        repeat(5) { shadowOf(camera).invokePreviewCallback(frame) }
        var results = emptyList<String?>()
        // Decoding does not finish on the test thread, so results are polled up to 250 times, 20
        // ms apart, about five seconds in all.
        for (i in 0 until 250) {
            results = results + scanResults()
            if (results.isNotEmpty()) break
            Thread.sleep(20)
        }
        assertEquals(listOf<String?>("scan me"), results)
        // Five more frames within the same second must produce no second result.
        repeat(5) { shadowOf(camera).invokePreviewCallback(frame) }
        Thread.sleep(300)
        assertEquals(emptyList<String?>(), scanResults())
    }

    @Test
    fun propsReachAnalyzerAndFlashAndCommandsReachZoom() {
        val (host, tag) = start(granted = true)
        val view = host.view(tag) as HuaweiScanViewContainer
        assertTrue(scanLineShown(host, tag))
        val analyzer = field<HmsScanAnalyzer>(view, "analyzer")
        // The analyzer keeps its scan types in its options, read here through getScanTypes.
        assertEquals(HmsScan.QRCODE_SCAN_TYPE, field<Any>(analyzer, "options").let { ReflectionHelpers.callInstanceMethod<Int>(it, "getScanTypes") })
        val camera = camera(view)
        // flashMode true maps to torch, and updating the prop to false turns the flash off.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.parameters.flashMode)
        host.updateProps(tag, """{"flashMode":false}""")
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.parameters.flashMode)

        // Zoom ratios are in hundredths, 1.0 to 4.0 in steps of 0.5. setZoom 6 gives 4.0, zoomOut
        // steps down to 3.5, and two zoomIns stop at 4.0, so zoom is capped at the top ratio.
        camera.parameters.apply {
            set("zoom-supported", "true")
            set("zoom-ratios", "100,150,200,250,300,350,400")
            set("max-zoom", "6")
        }
        host.command(tag, "setZoom", "[6]")
        assertEquals(4.0f, view.getCurrentZoom())
        host.command(tag, "zoomOut")
        assertEquals(3.5f, view.getCurrentZoom())
        host.command(tag, "zoomIn")
        host.command(tag, "zoomIn")
        assertEquals(4.0f, view.getCurrentZoom())
        val handler = field<Any>(view, "scanHandler")
        host.command(tag, "restartScan")
        // restartScan replaces the handler object instead of reusing it.
        assertTrue(handler !== field<Any>(view, "scanHandler"))

        // Once the view leaves the screen its scan line is hidden, so it is no longer drawn.
        val scanView = field<ScanView>(view, "scanView")
        // While the view is attached, the scan line is drawn at least once.
        assertTrue(linesDrawn(scanView) > 0)
        host.removeView(host.surfaceId, tag, 0)
        assertEquals(0, linesDrawn(scanView))
    }

    private fun linesDrawn(view: View): Int {
        var lines = 0
        // The Canvas subclass counts drawLine calls instead of drawing. The bitmap only sizes the
        // canvas, and it needs the view to have been laid out with a nonzero size.
        view.draw(object : Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)) {
            override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) { lines++ }
        })
        return lines
    }

    @Test
    fun noScanLineWithoutCameraPermission() {
        val (host, tag) = start(granted = false)
        // Without CAMERA, the scan line animator never starts.
        assertFalse(scanLineShown(host, tag))
    }
}
