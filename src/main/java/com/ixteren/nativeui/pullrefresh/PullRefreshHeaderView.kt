/*
 * Draws the refresh header: a centered prompt while dragging or armed, and a rotating ring with a
 * gradient tail beside the refreshing text while refreshing. Callers drive it through
 * setPresentation, which stores the state that selects text and layout, sets the view's alpha from
 * the visible fraction, and starts or stops an endlessly repeating rotation animator whose updates
 * trigger redraws. The color and text setters only store values and invalidate; onDraw reads them
 * at draw time. The view starts fully transparent until setPresentation raises its alpha.
 */
package com.ixteren.nativeui.pullrefresh

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import kotlin.math.roundToInt

class PullRefreshHeaderView(context: Context) : View(context) {
  /**
   * Converts the dp constants into pixels for stroke widths and spinner sizes.
   */
  private val density = resources.displayMetrics.density
  /**
   * Its color is overwritten for every segment in drawLoadingSpinnerSvg, so indicatorBaseColor
   * keeps the chosen color.
   */
  private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = Color.rgb(43, 152, 254)
    strokeCap = Paint.Cap.BUTT
    style = Paint.Style.STROKE
    strokeWidth = SPINNER_STROKE_WIDTH_DP * density
  }
  /**
   * Only drawn when customTrackColor is non-null.
   */
  private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = Color.rgb(220, 220, 220)
    style = Paint.Style.STROKE
    strokeWidth = SPINNER_STROKE_WIDTH_DP * density
  }
  private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = Color.argb(153, 0, 0, 0)
    textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, PULLING_TEXT_SIZE_SP, resources.displayMetrics)
  }
  private val arcBounds = RectF()
  private var presentationState = PullRefreshState.IDLE
  /**
   * Null means onDraw falls back to defaultTextColor for the current state.
   */
  private var customTextColor: Int? = null
  private var customTrackColor: Int? = null

  private var pullingText = DEFAULT_PULLING_TEXT
  private var releaseText = DEFAULT_RELEASE_TEXT
  private var refreshingText = DEFAULT_REFRESHING_TEXT
  private var indicatorBaseColor = Color.rgb(43, 152, 254)
  private var rotationDegrees = START_ANGLE_DEGREES

  /**
   * Spins from 0 to 360 degrees over 900 ms at constant speed and repeats forever; it runs only
   * while the state is REFRESHING and is cancelled on any other state and on detach.
   */
  private val rotationAnimator = ValueAnimator.ofFloat(START_ANGLE_DEGREES, 360f).apply {
    duration = ROTATION_DURATION_MS
    interpolator = LinearInterpolator()
    repeatCount = ValueAnimator.INFINITE
    addUpdateListener {
      rotationDegrees = it.animatedValue as Float
      invalidate()
    }
  }

  init {
    alpha = 0f
  }

  fun setIndicatorColor(color: Int?) {
    // Null restores the default blue; the result is also stored apart from the paint because the
    // segment loop recolors the paint.
    val resolvedColor = color ?: Color.rgb(43, 152, 254)
    indicatorBaseColor = resolvedColor
    indicatorPaint.color = resolvedColor
    invalidate()
  }

  fun setTrackColor(color: Int?) {
    customTrackColor = color
    // With null the track is skipped entirely in onDraw, and the paint is set to transparent as
    // well.
    trackPaint.color = color ?: Color.TRANSPARENT
    invalidate()
  }

  fun setTextColor(color: Int?) {
    customTextColor = color
    invalidate()
  }

  fun setPullingText(text: String?) {
    pullingText = text ?: DEFAULT_PULLING_TEXT
    invalidate()
  }

  fun setReleaseText(text: String?) {
    releaseText = text ?: DEFAULT_RELEASE_TEXT
    invalidate()
  }

  fun setRefreshingText(text: String?) {
    refreshingText = text ?: DEFAULT_REFRESHING_TEXT
    invalidate()
  }

  fun setPresentation(state: PullRefreshState, visibleFraction: Float) {
    presentationState = state
    // Example: DRAGGING at fraction 0.3 gives alpha 0.6 and reaches 1 from 0.5 upward; ARMED,
    // REFRESHING and SETTLING use the fraction directly; IDLE is always hidden.
    val clampedFraction = visibleFraction.coerceIn(0f, 1f)
    val effectiveAlpha = when (state) {
      PullRefreshState.IDLE -> 0f
      PullRefreshState.DRAGGING -> (clampedFraction * PULL_ALPHA_MULTIPLIER).coerceIn(0f, 1f)
      PullRefreshState.ARMED,
      PullRefreshState.REFRESHING,
      PullRefreshState.SETTLING -> clampedFraction
    }
    alpha = effectiveAlpha

    // Starts only when not already running, so repeated calls during a refresh keep the spin
    // smooth; leaving REFRESHING cancels it and resets the angle so the next refresh starts at 0.
    if (state == PullRefreshState.REFRESHING) {
      if (!rotationAnimator.isRunning) {
        rotationAnimator.start()
      }
    } else if (rotationAnimator.isRunning) {
      rotationAnimator.cancel()
      rotationDegrees = START_ANGLE_DEGREES
    }
    invalidate()
  }

  override fun onDetachedFromWindow() {
    // Stops the infinite animator from invalidating a view that is no longer attached.
    rotationAnimator.cancel()
    super.onDetachedFromWindow()
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    val text = currentText()
    // IDLE and SETTLING map to empty text, so nothing is drawn, not even the spinner; an empty
    // custom text hides the header content the same way.
    if (text.isEmpty()) {
      return
    }

    val centerY = height / 2f
    val isRefreshing = presentationState == PullRefreshState.REFRESHING
    // Recomputed on every draw because the size depends on state: 16sp when refreshing, 12sp
    // otherwise.
    textPaint.textSize = TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_SP,
      if (isRefreshing) REFRESHING_TEXT_SIZE_SP else PULLING_TEXT_SIZE_SP,
      resources.displayMetrics,
    )
    textPaint.color = customTextColor ?: defaultTextColor(isRefreshing)
    val metrics = textPaint.fontMetrics
    // Ascent is negative, so subtracting half of ascent plus descent places the middle of the
    // glyph box on centerY.
    val baseline = centerY - (metrics.ascent + metrics.descent) / 2f

    if (!isRefreshing) {
      val textWidth = textPaint.measureText(text)
      val textX = (width - textWidth) / 2f
      canvas.drawText(text, textX, baseline, textPaint)
      return
    }

    // The spinner box, gap and text are centered as one group; at density 2 with 100 px of text,
    // the content is 40 + 8 + 100 = 148 px, so a 400 px view gives startX = 126.
    val spinnerSize = SPINNER_VIEW_SIZE_DP * density
    val spinnerRadius = spinnerSize / 2f
    val ringDiameter = SPINNER_RING_SIZE_DP * density
    val gap = SPINNER_TEXT_GAP_DP * density
    val textWidth = textPaint.measureText(text)
    val contentWidth = spinnerSize + gap + textWidth
    val startX = (width - contentWidth) / 2f
    // The 16.25dp ring is centered in the 20dp box and inset by half the stroke so the stroke
    // stays within the ring; at density 2, arcLeft is startX + 3.75 + 2.5 and the arc is 27.5 px
    // wide.
    val ringPadding = (spinnerSize - ringDiameter) / 2f
    val arcLeft = startX + ringPadding + (indicatorPaint.strokeWidth / 2f)
    val arcTop = centerY - spinnerRadius + ringPadding + (indicatorPaint.strokeWidth / 2f)
    arcBounds.set(
      arcLeft,
      arcTop,
      arcLeft + ringDiameter - indicatorPaint.strokeWidth,
      arcTop + ringDiameter - indicatorPaint.strokeWidth,
    )

    // Rotates about the spinner's center and restores afterwards, so the text drawn next is not
    // rotated.
    canvas.save()
    canvas.rotate(rotationDegrees, startX + spinnerRadius, centerY)
    customTrackColor?.let { color ->
      trackPaint.color = color
      canvas.drawArc(arcBounds, START_ANGLE_DEGREES, 360f, false, trackPaint)
    }
    drawLoadingSpinnerSvg(canvas)
    canvas.restore()

    canvas.drawText(text, startX + spinnerSize + gap, baseline, textPaint)
  }

  // Draws the ring as many short arcs whose alpha rises around the circle, giving a gradient tail.
  private fun drawLoadingSpinnerSvg(canvas: Canvas) {
    val baseColor = indicatorBaseColor

    for (index in 0 until SPINNER_SEGMENT_COUNT) {
      // 120 segments × 3° cover 360°, and each sweeps 3.2° so neighbours overlap without gaps;
      // alpha runs from round(0.5/120 × 255) = 1 at index 0 to 254 at index 119.
      val alpha = (((index + 0.5f) / SPINNER_SEGMENT_COUNT) * 255f).roundToInt()
      indicatorPaint.color = Color.argb(
        alpha,
        Color.red(baseColor),
        Color.green(baseColor),
        Color.blue(baseColor),
      )
      canvas.drawArc(
        arcBounds,
        START_ANGLE_DEGREES + (index * SPINNER_SEGMENT_STEP_DEGREES),
        SPINNER_SEGMENT_SWEEP_DEGREES,
        false,
        indicatorPaint,
      )
    }
  }

  private fun defaultTextColor(isRefreshing: Boolean): Int {
    // Refreshing text is darker by default (alpha 230) than the pulling and release prompts (alpha
    // 102).
    return if (isRefreshing) Color.argb(230, 0, 0, 0) else Color.argb(102, 0, 0, 0)
  }

  private fun currentText(): String {
    return when (presentationState) {
      PullRefreshState.DRAGGING -> pullingText
      PullRefreshState.ARMED -> releaseText
      PullRefreshState.REFRESHING -> refreshingText
      PullRefreshState.IDLE,
      PullRefreshState.SETTLING -> ""
    }
  }

  private companion object {
    /**
     * Used whenever a text setter receives null.
     */
    const val DEFAULT_PULLING_TEXT = "下拉刷新"
    const val DEFAULT_RELEASE_TEXT = "释放刷新"
    const val DEFAULT_REFRESHING_TEXT = "加载中..."
    const val PULLING_TEXT_SIZE_SP = 12f
    const val REFRESHING_TEXT_SIZE_SP = 16f
    /**
     * Makes DRAGGING reach full opacity at half of the visible fraction.
     */
    const val PULL_ALPHA_MULTIPLIER = 2f
    const val ROTATION_DURATION_MS = 900L
    const val START_ANGLE_DEGREES = 0f
    const val SPINNER_VIEW_SIZE_DP = 20f
    const val SPINNER_RING_SIZE_DP = 16.25f
    const val SPINNER_TEXT_GAP_DP = 4f
    const val SPINNER_SEGMENT_COUNT = 120
    const val SPINNER_SEGMENT_STEP_DEGREES = 3f
    const val SPINNER_SEGMENT_SWEEP_DEGREES = 3.2f
    const val SPINNER_STROKE_WIDTH_DP = 2.5f
  }
}
