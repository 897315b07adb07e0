/*
 * Draws a scan overlay: a square scan area 65% of the view's width, centred horizontally and
 * raised by scanAreaTopOffset, and under it the decoded text of each HmsScan result. While the
 * lazily built animator runs, a blurred blue gradient line sweeps down the square every two
 * seconds. onDraw recomputes scanRect on each pass, and the animator's update listener reads that
 * rectangle to place the line, so the line follows the square as it was at the last draw. Callers
 * push results with setScanResults or clear, and start or stop the line with showScanLine and
 * hideScanLine.
 */
package uni.UNIeebddc7.scan

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator

import com.huawei.hms.ml.scan.HmsScan

class ScanView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()
    private val scanRect = Rect()
    private var scanResults = listOf<HmsScan>()


    init {
        paint.isAntiAlias = true
    }

    fun setScanResults(results: List<HmsScan>) {
        scanResults = results
        invalidate()
    }

    fun setCameraInfo(width: Int, height: Int) {
        cameraWidth = width
        cameraHeight = height
        invalidate()
    }

    /**
     * Scales the top margin the square would have if centred: 1 centres it vertically, 0 pins it
     * to the top, and values above 1 push it below the centre.
     */
    private var scanAreaTopOffset: Float = 0.8f // 默认0.8，相当于完全按原来的中心点上移20%

    fun setScanAreaTopOffset(offset: Float) {
        scanAreaTopOffset = offset
        invalidate()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 扫描区域为宽度 65% 的正方形，水平居中
        val scanSize = (width * 0.65f).toInt()
        val centerX = width / 2f
        val left = (centerX - scanSize / 2).toInt()
        // (height - scanSize) / 2 is integer division. For example, with width 1000 and height
        // 2000: scanSize 650, left 500 - 325 = 175, top (1350 / 2) * 0.8 = 540, right 825, bottom
        // 1190.
        val top = (((height - scanSize) / 2) * scanAreaTopOffset).toInt()
        val right = (centerX + scanSize / 2).toInt()
        val bottom = top + scanSize
        scanRect.set(left, top, right, bottom)

        // 渐变边框效果 - 左右蓝色高亮，中间透明
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 2f

            // 创建左右蓝色高亮的渐变线性渐变着色器
            val colors = intArrayOf(
                Color.TRANSPARENT,                    // 左边透明
                Color.argb(255, 0, 142, 255),     // 左侧蓝色高亮
                Color.rgb(0, 142, 255),    // 中间亮蓝色
                Color.argb(255, 0, 142, 255),     // 右侧蓝色高亮
                Color.TRANSPARENT                     // 右边透明
            )
            val positions = floatArrayOf(
                0f,      // 左边缘透明
                0.3f,  // 左侧高亮
                0.5f,    // 中间亮
                0.7f,    // 右侧高亮
                1f       // 右边缘透明
            )

            // Both ends share y = 0, so colour changes only across x. The stops map onto the
            // square's width, and CLAMP keeps anything beyond its edges transparent.
            val shader = LinearGradient(
                scanRect.left.toFloat(), 0f,
                scanRect.right.toFloat(), 0f,
                colors,
                positions,
                Shader.TileMode.CLAMP
            )
            setShader(shader)
        }

        // 创建发光效果的画笔 - 保持渐变，但使用柔和的发光
        val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 4f

            // 使用与主边框相同的渐变色彩方案
            val glowColors = intArrayOf(
                Color.TRANSPARENT,                        // 左边透明
                Color.argb(100, 0, 142, 255),                // 左侧蓝色发光
                Color.argb(180, 0, 142, 255),                // 中间亮蓝色发光
                Color.argb(100, 0, 142, 255),                // 右侧蓝色发光
                Color.TRANSPARENT                         // 右边透明
            )
            val glowPositions = floatArrayOf(
                0f,
                0.3f,
                0.5f,
                0.7f,
                1f
            )

            val glowShader = LinearGradient(
                scanRect.left.toFloat(), 0f,
                scanRect.right.toFloat(), 0f,
                glowColors,
                glowPositions,
                Shader.TileMode.CLAMP
            )
            shader = glowShader

            // 添加半透明蓝色发光效果
            maskFilter = BlurMaskFilter(6f, BlurMaskFilter.Blur.NORMAL)
        }

        val smoothPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 1f
            color = Color.rgb(0, 142, 255) // 亮蓝色
            alpha = 180
        }


        // SCREEN blending only lightens what is already on the canvas, so the glow and border
        // brighten the camera image behind them rather than covering it.
        borderPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SCREEN)
        glowPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SCREEN)


        // The line is drawn only while showScanLine has it running; hideScanLine removes it.
        if (scanLineAnimator.isStarted) {
            // The line is two strokes, at scanLineTop - 1 and scanLineTop + 1. Each stroke is
            // drawn three times in order: blurred glow, gradient border, then the flat 1px stroke
            // at alpha 180 on top.
            val lineHeight = 2f
            // 绘制发光效果

            canvas.drawLine(
                scanRect.left.toFloat(),
                (scanLineTop - lineHeight / 2),
                scanRect.right.toFloat(),
                (scanLineTop - lineHeight / 2),
                glowPaint
            )
            canvas.drawLine(
                scanRect.left.toFloat(),
                (scanLineTop + lineHeight / 2),
                scanRect.right.toFloat(),
                (scanLineTop + lineHeight / 2),
                glowPaint
            )
            canvas.drawLine(
                scanRect.left.toFloat(),
                (scanLineTop - lineHeight / 2),
                scanRect.right.toFloat(),
                (scanLineTop - lineHeight / 2),
                borderPaint
            )
            canvas.drawLine(
                scanRect.left.toFloat(),
                (scanLineTop + lineHeight / 2),
                scanRect.right.toFloat(),
                (scanLineTop + lineHeight / 2),
                borderPaint
            )

            // 绘制扫描线
            canvas.drawLine(
                scanRect.left.toFloat(),
                (scanLineTop - lineHeight / 2),
                scanRect.right.toFloat(),
                (scanLineTop - lineHeight / 2),
                smoothPaint
            )
            canvas.drawLine(
                scanRect.left.toFloat(),
                (scanLineTop + lineHeight / 2),
                scanRect.right.toFloat(),
                (scanLineTop + lineHeight / 2),
                smoothPaint
            )
        }

        // 绘制扫描结果
        if (scanResults.isNotEmpty()) {
            paint.color = Color.rgb(27, 173, 238)
            paint.style = Paint.Style.FILL
            paint.textSize = 40f
            // Each result with a non-empty originalValue is drawn at the same spot, so a later
            // result paints over an earlier one.
            scanResults.forEach {
                it.originalValue?.let { value ->
                    if (value.isNotEmpty()) {
                        val text = it.originalValue ?: ""
                        val bounds = Rect()
                        paint.getTextBounds(text, 0, text.length, bounds)
                        // Centres the text by its measured bounds. For example, a view 1000 wide
                        // and text 300 wide give x = 350. y is the text baseline, 80px below the
                        // square's bottom edge.
                        val x = (width - bounds.width()) / 2f
                        val y = scanRect.bottom + 80f

                        paint.color = Color.rgb(27, 173, 238)
                        canvas.drawText(text, x, y, paint)
                    }
                }
            }
        }
    }

    /**
     * Removes only the result text. The scan line keeps running if it was started.
     */
    fun clear() {
        scanResults = emptyList()
        invalidate()
    }

    // 扫描线动画相关
    private var scanLineTop = 0f
    /**
     * Built on first access, which can be the isStarted check in onDraw. It runs from 0 to 1
     * linearly over 2000 ms and repeats without end, and RESTART makes the line jump back to the
     * top after each sweep.
     */
    private val scanLineAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                val progress = animation.animatedValue as Float
                // Maps progress onto the square. For example, top 540, height 650 and progress 0.5
                // give 865. Until the first draw scanRect is empty, so the line stays at 0.
                scanLineTop = scanRect.top + scanRect.height() * progress
                invalidate()
            }
        }
    }
    private val scanLinePaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private var cameraWidth = 0
    private var cameraHeight = 0


    fun showScanLine() {
        scanLineAnimator.start()
        invalidate()
        Log.d("ScanView", "🎯 扫描线已显示")
    }

    fun hideScanLine() {
        // Stops progress updates, and onDraw no longer draws the line.
        scanLineAnimator.cancel()
        invalidate()
        Log.d("ScanView", "❌ 扫描线已隐藏")
    }

    /**
     * Cancelling here stops update callbacks from invalidating a detached view. isStarted then
     * becomes false, so the line stays hidden after reattachment until showScanLine is called
     * again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scanLineAnimator.cancel()
    }
}
