/*
 * Maps a finger's drag distance to header progress and visible offset, and back again. Up to the
 * pull distance, the offset grows linearly from 0 to the refresh offset. Beyond it, the offset
 * approaches refreshOffset × (1 + maxOvershootRatio) exponentially. rawDragForOffset inverts
 * visibleOffset. Negative inputs clamp to 0.
 */
package com.ixteren.nativeui.pullrefresh

import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max

internal object PullRefreshPhysics {
  private const val MIN_DISTANCE_PX = 1f
  private const val MAX_TENSION = 0.999f

  fun progress(
    rawDragPx: Float,
    pullDistancePx: Float,
  ): Float {
    val clampedDrag = max(rawDragPx, 0f)
    // Example: drag 50 with distance 100 gives 0.5; drag 150 gives 1.
    return (clampedDrag / safeDistance(pullDistancePx)).coerceIn(0f, 1f)
  }

  fun visibleOffset(
    rawDragPx: Float,
    pullDistancePx: Float,
    refreshOffsetPx: Float,
    maxOvershootRatio: Float,
  ): Float {
    val clampedDrag = max(rawDragPx, 0f)
    val safeDistance = safeDistance(pullDistancePx)
    val clampedOffset = max(refreshOffsetPx, 0f)

    if (clampedDrag <= safeDistance) {
      // Example: distance 100, offset 60, drag 50 gives 30.
      return clampedDrag * clampedOffset / safeDistance
    }

    // Beyond the pull distance the offset approaches the overshoot limit exponentially.
    val overshoot = clampedDrag - safeDistance
    // Example: drag 200, distance 100, offset 60, ratio 0.5 gives curve ≈ 0.632 and 60 × 1.316 ≈
    // 78.96.
    val curve = 1f - exp(-overshoot / safeDistance)
    return clampedOffset * (1f + (max(maxOvershootRatio, 0f) * curve))
  }

  fun rawDragForOffset(
    visibleOffsetPx: Float,
    pullDistancePx: Float,
    refreshOffsetPx: Float,
    maxOvershootRatio: Float,
  ): Float {
    val clampedOffsetPx = max(visibleOffsetPx, 0f)
    val safeDistance = safeDistance(pullDistancePx)
    val clampedRefresh = max(refreshOffsetPx, 0f)
    // A zero refresh offset has no usable inverse, so 0 is returned.
    if (clampedRefresh == 0f || clampedOffsetPx == 0f) {
      return 0f
    }
    if (clampedOffsetPx <= clampedRefresh) {
      return clampedOffsetPx * safeDistance / clampedRefresh
    }

    val maxOvershootPx = max(maxOvershootRatio, 0f) * clampedRefresh
    if (maxOvershootPx == 0f) {
      // With no overshoot allowed, any larger offset maps back to the pull distance.
      return safeDistance
    }

    // Inverse of the exponential curve in visibleOffset, capped to keep the logarithm finite.
    val visibleOvershoot = clampedOffsetPx - clampedRefresh
    val normalized = (visibleOvershoot / maxOvershootPx).coerceIn(0f, MAX_TENSION)
    // Example: 78.96 gives overshoot 18.96 of 30, normalized ≈ 0.632, and a drag of 200; the cap
    // keeps the result at most about 7.9 × distance.
    return safeDistance * (1f - ln(1f - normalized))
  }

  /**
   * At least 1 px, so the divisions above never divide by zero.
   */
  private fun safeDistance(pullDistancePx: Float): Float = max(pullDistancePx, MIN_DISTANCE_PX)
}
