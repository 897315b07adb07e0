/*
 * Draws a white rounded card with two soft drop shadows behind the layout's children. Both shadows
 * and the fill are painted in dispatchDraw, before the children. Each shadow comes from a rounded
 * rect drawn with a fully transparent paint whose shadow layer supplies the blur. The fill and
 * shadows sit inside the padding box, so the padding decides how much room the blur has.
 */
package uni.UNIeebddc7.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout

class DoubleShadowLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    // ====== رديوس الكارد ======
    private val cornerRadiusPx = dp(8f)

    // ====== شادو 1 (الأقرب) ======
    private val blur1Px = dp(24f)
    private val dy1Px = dp(4f)
    private val spread1Px = dp(2f)
    private val color1 = Color.parseColor("#09000000")

    // ====== شادو 2 (الأبعد) ======
    private val blur2Px = dp(30f)
    private val dy2Px = dp(0f)
    private val spread2Px = dp(5f)
    private val color2 = Color.parseColor("#08000000")

    private val shadowPaint1 = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0
        style = Paint.Style.FILL
    }
    private val shadowPaint2 = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0
        style = Paint.Style.FILL
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    init {
        setWillNotDraw(false)
        // Older Android versions drop setShadowLayer on shapes under hardware rendering, so the
        // view draws in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        clipToPadding = false
        clipChildren = false
    }

    private fun dp(v: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, resources.displayMetrics)

    override fun dispatchDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        val l = paddingLeft.toFloat()
        val t = paddingTop.toFloat()
        val r = w - paddingRight
        val b = h - paddingBottom

        val rect = RectF(l, t, r, b)

        // Layer 1
        shadowPaint1.setShadowLayer(blur1Px + spread1Px * 0.3f, 0f, dy1Px, color1)
        canvas.drawRoundRect(rect, cornerRadiusPx, cornerRadiusPx, shadowPaint1)

        // Layer 2
        shadowPaint2.setShadowLayer(blur2Px + spread2Px * 0.3f, 0f, dy2Px, color2)
        canvas.drawRoundRect(rect, cornerRadiusPx, cornerRadiusPx, shadowPaint2)

        // Fill
        canvas.drawRoundRect(rect, cornerRadiusPx, cornerRadiusPx, fillPaint)

        super.dispatchDraw(canvas)
    }
}
