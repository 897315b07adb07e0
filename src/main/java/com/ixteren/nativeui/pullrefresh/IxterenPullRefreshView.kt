/*
 * Hosts one React child inside a container that slides down while the user pulls from the top,
 * with a header view above it that shows progress and state. Touches pass through
 * onInterceptTouchEvent, which settles the gesture axis and claims a downward pull only when the
 * child cannot scroll up. onTouchEvent then turns finger travel into a raw drag and a visible
 * offset through PullRefreshPhysics. On release the view either enters REFRESHING and calls
 * onRefresh, or animates back to idle. The state and currentOffsetPx fields are shared by touch
 * handling, the offset animator and the setters, and every path ends in updatePresentation.
 * setRefreshing drives refreshing from outside, and the view's background mirrors the child's
 * color.
 */
package com.ixteren.nativeui.pullrefresh

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.facebook.react.uimanager.BackgroundStyleApplicator
import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.uimanager.events.NativeGestureUtil
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Pull-to-refresh container.
 *
 * The header and content stay in one Android container. The single React child is hosted in the
 * content container, which is translated while the user pulls.
 */
class IxterenPullRefreshView(context: Context) : FrameLayout(context) {
  private companion object {
    const val DEFAULT_HEADER_HEIGHT_DP = 48f
    const val MIN_HEADER_HEIGHT_DP = 32f
    /**
     * In pixels this depends on density: at density 2 it is 172.8px, the raw travel at which a
     * pull becomes ARMED.
     */
    const val DEFAULT_PULL_DISTANCE_DP = 86.4f
    const val MIN_PULL_DISTANCE_DP = 40f
    /**
     * Half the header height is hidden behind the top edge at zero progress and slides in as
     * progress reaches 1.
     */
    const val HEADER_REVEAL_TRAVEL_RATIO = 0.5f
    const val MAX_OVERSHOOT_RATIO = 0.5f
    const val SETTLE_DECELERATION_FACTOR = 2f
    const val REFRESH_SETTLE_DURATION_MS = 180L
    const val REFRESH_COLLAPSE_DURATION_MS = REFRESH_SETTLE_DURATION_MS
    const val RETURN_TO_IDLE_DURATION_MS = 240L
    /**
     * Any gap smaller than this is snapped to at once instead of being animated.
     */
    const val MIN_ANIMATION_DISTANCE_PX = 0.5f
  }

  private val contentContainer = FrameLayout(context)
  private val headerView = PullRefreshHeaderView(context)

  private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
  /**
   * This is the pointer whose Y drives the pull; it is replaced in handlePointerUp when that
   * finger lifts.
   */
  private var activePointerId = MotionEvent.INVALID_POINTER_ID
  private var gestureAxis = GestureAxis.UNDECIDED
  private var initialDownX = 0f
  private var initialDownY = 0f
  private var lastPointerY = 0f
  /**
   * The Y at which raw travel counts as zero. It starts one touch slop below the down point and is
   * moved while the child can still scroll or the finger moves up.
   */
  private var dragOriginY = 0f
  /**
   * Raw travel carried over when a pull catches a header that is already offset, so the header
   * does not jump back to zero.
   */
  private var dragBaseRawPx = 0f
  private var isNativeGestureActive = false
  /**
   * Own copy of the latest event, kept so the end of a native gesture can still be reported when
   * no current event is passed in.
   */
  private var lastTouchEvent: MotionEvent? = null
  private var observedChild: View? = null
  private var isObservingChildScroll = false

  private var headerHeightPx = PixelUtil.toPixelFromDIP(DEFAULT_HEADER_HEIGHT_DP)
  private var pullDistancePx = PixelUtil.toPixelFromDIP(DEFAULT_PULL_DISTANCE_DP)
  private var progressViewOffsetPx = 0f

  private var state = PullRefreshState.IDLE
  /**
   * The state the header keeps showing while SETTLING, so a retracting header still shows the
   * release or refreshing text.
   */
  private var settlePresentationState = PullRefreshState.IDLE
  /**
   * Unclamped finger travel; currentOffsetPx is the rubber-banded value actually applied to the
   * content.
   */
  private var rawDragPx = 0f
  private var currentOffsetPx = 0f
  /**
   * True while refreshing with the header hidden because the content has scrolled away from its
   * top.
   */
  private var refreshCollapsed = false
  /**
   * Each start or cancel bumps this number, and animator callbacks that carry an older number do
   * nothing.
   */
  private var animationGeneration = 0
  private var offsetAnimator: ValueAnimator? = null

  var onRefresh: (() -> Unit)? = null
  private var refreshEnabled = true
  /**
   * The last value passed to setRefreshing, consulted when a settle is restarted.
   */
  private var controlledRefreshing = false

  init {
    // A transparent container must not paint over the ScrollView below it. Background color is
    // synchronized from the React child after layout.
    setBackgroundColor(Color.TRANSPARENT)
    contentContainer.setBackgroundColor(Color.TRANSPARENT)
    headerView.setBackgroundColor(Color.TRANSPARENT)
    clipChildren = false
    clipToPadding = false
    // The content is added first and the header second, so the header draws above the translated
    // content.
    addView(contentContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    addView(
      headerView,
      LayoutParams(
        LayoutParams.MATCH_PARENT,
        headerHeightPx.roundToInt(),
        Gravity.TOP,
      ),
    )
    // The state is IDLE here, so this only places the header at its hidden, zero-progress
    // position.
    updatePresentation()
  }

  fun addReactChild(child: View, index: Int) {
    // A second child throws IllegalStateException.
    check(contentContainer.childCount == 0) { "PullRefreshControl accepts exactly one scrollable child" }
    contentContainer.addView(
      child,
      index,
      ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
    )
    // A layout change of the child re-syncs this view's background with the child's color.
    child.addOnLayoutChangeListener(childLayoutListener)
    observeChildScroll(child)
    syncBackgroundFromContent()
    updatePresentation()
  }

  /**
   * Only index 0 can hold a child; any other index gives null.
   */
  fun getReactChildAt(index: Int): View? = if (index == 0) contentContainer.getChildAt(0) else null

  fun getReactChildCount(): Int = contentContainer.childCount

  fun removeReactChildAt(index: Int) {
    val child = getReactChildAt(index) ?: return
    // The gesture and the animation are stopped before the child goes, so no callback runs against
    // a removed child. unobserveChildScroll must run while observedChild still points to the
    // child.
    cancelActiveGesture(lastTouchEvent)
    cancelOffsetAnimation()
    unobserveChildScroll()
    observedChild = null
    child.removeOnLayoutChangeListener(childLayoutListener)
    contentContainer.removeView(child)
    // The offset snaps to zero without an animation.
    transitionToIdle()
  }

  fun setRefreshEnabled(enabled: Boolean) {
    if (refreshEnabled == enabled) return
    refreshEnabled = enabled
    // Disabling mid-pull drops the gesture and retracts the header. Disabling during a refresh
    // leaves the refresh running.
    if (!enabled && isDragging()) {
      cancelActiveGesture(lastTouchEvent)
      settleToIdle()
    }
  }

  fun setIndicatorColor(color: Int?) {
    headerView.setIndicatorColor(color)
  }

  fun setTrackColor(color: Int?) {
    headerView.setTrackColor(color)
  }

  fun setTextColor(color: Int?) {
    headerView.setTextColor(color)
  }

  fun setPullingText(text: String?) {
    headerView.setPullingText(text)
  }

  fun setReleaseText(text: String?) {
    headerView.setReleaseText(text)
  }

  fun setRefreshingText(text: String?) {
    headerView.setRefreshingText(text)
  }

  fun setHeaderHeight(heightDp: Float) {
    // Values below the minimum are raised to it: 20dp becomes 32dp.
    headerHeightPx = PixelUtil.toPixelFromDIP(max(heightDp, MIN_HEADER_HEIGHT_DP))
    headerView.layoutParams = headerView.layoutParams.apply {
      height = headerHeightPx.roundToInt()
    }
    updateAfterConfigurationChange()
  }

  fun setPullDistance(distanceDp: Float) {
    pullDistancePx = PixelUtil.toPixelFromDIP(max(distanceDp, MIN_PULL_DISTANCE_DP))
    updateAfterConfigurationChange()
  }

  fun setProgressViewOffset(offsetDp: Float) {
    // Negative offsets are allowed, but refreshOffsetPx clamps the slot at zero.
    progressViewOffsetPx = PixelUtil.toPixelFromDIP(offsetDp)
    updateAfterConfigurationChange()
  }

  fun setRefreshing(refreshing: Boolean) {
    controlledRefreshing = refreshing
    if (refreshing) {
      // Externally driven refreshing never calls onRefresh back. A pull in progress gives up its
      // gesture first.
      if (isDragging()) cancelActiveGesture(lastTouchEvent)
      // Calling with true while already refreshing only records the flag.
      if (state != PullRefreshState.REFRESHING) enterRefreshing(notify = false)
    } else if (state == PullRefreshState.REFRESHING) {
      // Calling with false when not refreshing changes nothing on screen.
      settleToIdle()
    }
  }

  override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    // Requests are forwarded unchanged.
    super.requestDisallowInterceptTouchEvent(disallowIntercept)
  }

  /**
   * Returning true on a move makes this view take the rest of the gesture from the child, which
   * then receives a cancel.
   */
  override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
    rememberTouchEvent(event)
    when (event.actionMasked) {
      MotionEvent.ACTION_DOWN -> beginTouchTracking(event)
      MotionEvent.ACTION_MOVE -> return if (isDragging()) true else shouldStartDragging(event)
      MotionEvent.ACTION_POINTER_UP -> {
        handlePointerUp(event)
        return isDragging()
      }
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        if (isDragging()) return true
        resetTouchTracking()
      }
    }
    return false
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    rememberTouchEvent(event)
    // This view never claims a touch itself; it only handles the events it intercepted during a
    // pull.
    if (!isDragging()) return false
    when (event.actionMasked) {
      MotionEvent.ACTION_MOVE -> updateDrag(event)
      MotionEvent.ACTION_POINTER_UP -> handlePointerUp(event)
      MotionEvent.ACTION_UP -> finishDrag(cancelled = false, endEvent = event)
      MotionEvent.ACTION_CANCEL -> finishDrag(cancelled = true, endEvent = event)
    }
    return true
  }

  override fun onDetachedFromWindow() {
    unobserveChildScroll()
    // Listener removal comes first, while this view is still attached and can reach the window's
    // observer.
    cancelActiveGesture(lastTouchEvent)
    cancelOffsetAnimation()
    refreshCollapsed = false
    // A background this view synced is cleared with its record, so the next sync starts afresh.
    if ((background as? ColorDrawable)?.color == syncedBackgroundColor) setBackgroundColor(Color.TRANSPARENT)
    syncedBackgroundColor = null
    lastTouchEvent?.recycle()
    lastTouchEvent = null
    headerView.setPresentation(PullRefreshState.IDLE, 0f)
    super.onDetachedFromWindow()
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // The scroll listener removed on detach is registered again, and a settle or refresh whose
    // animation was cancelled on detach is brought to its end. A running animation is left to run.
    observedChild?.let(::observeChildScroll)
    if (offsetAnimator == null) updateAfterConfigurationChange() else updatePresentation()
  }

  private fun beginTouchTracking(event: MotionEvent) {
    activePointerId = event.getPointerId(0)
    gestureAxis = GestureAxis.UNDECIDED
    initialDownX = event.x
    initialDownY = event.y
    lastPointerY = event.y
    // A pull only activates once the finger has moved one touch slop past the down position.
    dragOriginY = event.y + touchSlop
    dragBaseRawPx = 0f
  }

  private fun shouldStartDragging(event: MotionEvent): Boolean {
    // No pull can start while disabled or during a refresh.
    if (!refreshEnabled || state == PullRefreshState.REFRESHING) return false
    val pointerIndex = event.findPointerIndex(activePointerId)
    if (pointerIndex < 0) {
      // The tracked pointer is no longer in the event, so tracking is dropped.
      cancelActiveGesture(event)
      return false
    }
    val currentX = event.getX(pointerIndex)
    val currentY = event.getY(pointerIndex)
    updateGestureAxis(currentX, currentY)
    if (gestureAxis == GestureAxis.HORIZONTAL) return false

    if (gestureAxis == GestureAxis.UNDECIDED) {
      lastPointerY = currentY
      return false
    }
    val deltaSinceLastPointer = currentY - lastPointerY
    lastPointerY = currentY
    // While the child can still scroll up, the origin follows the finger, so a pull measures only
    // the travel made after the content reaches its top.
    if (canChildScrollUp()) {
      dragOriginY = currentY
      dragBaseRawPx = 0f
      return false
    }
    // An upward or still finger never starts a pull while the header is hidden, but a header still
    // offset by a settle can be caught.
    if (deltaSinceLastPointer <= 0f && currentOffsetPx == 0f) {
      // Moving the finger up resets the activation origin.
      dragOriginY = currentY
      return false
    }
    val verticalDelta = max(0f, currentY - dragOriginY)
    // Example: down at Y 100 with slop 16 gives origin 116; a downward move to 150 gives 34 of
    // travel and starts the pull.
    if (verticalDelta == 0f && currentOffsetPx == 0f) return false

    beginNativeDrag(event, currentY)
    updateDragForY(currentY)
    return true
  }

  private fun updateGestureAxis(currentX: Float, currentY: Float) {
    if (gestureAxis != GestureAxis.UNDECIDED) return
    val deltaX = currentX - initialDownX
    val deltaY = currentY - initialDownY
    val absoluteX = abs(deltaX)
    val absoluteY = abs(deltaY)
    if (absoluteX <= touchSlop && absoluteY <= touchSlop) return
    gestureAxis = if (absoluteX > absoluteY) GestureAxis.HORIZONTAL else GestureAxis.VERTICAL
  }

  private fun beginNativeDrag(event: MotionEvent, currentY: Float) {
    cancelOffsetAnimation()
    val preservedVisibleOffset = currentOffsetPx
    // The visible offset is turned back into raw travel, so a header caught mid-settle resumes
    // from where it is.
    val rawFromCurrentOffset = PullRefreshPhysics.rawDragForOffset(
      visibleOffsetPx = preservedVisibleOffset,
      pullDistancePx = pullDistancePx,
      refreshOffsetPx = refreshOffsetPx(),
      maxOvershootRatio = HEADER_REVEAL_TRAVEL_RATIO,
    )
    // With no visible offset, the origin set during tracking is kept.
    if (rawFromCurrentOffset > 0f) {
      dragBaseRawPx = rawFromCurrentOffset
      dragOriginY = currentY
    }
    // Catching a header past the threshold resumes as ARMED.
    state = if (rawFromCurrentOffset >= pullDistancePx) PullRefreshState.ARMED else PullRefreshState.DRAGGING
    if (!isNativeGestureActive) {
      NativeGestureUtil.notifyNativeGestureStarted(this, event)
      isNativeGestureActive = true
      // Block parent scrolling only after this view has claimed the vertical gesture.
      parent?.requestDisallowInterceptTouchEvent(true)
    }
  }

  private fun updateDrag(event: MotionEvent) {
    val pointerIndex = event.findPointerIndex(activePointerId)
    if (pointerIndex < 0) {
      finishDrag(cancelled = true, endEvent = event)
      return
    }
    updateDragForY(event.getY(pointerIndex))
  }

  private fun updateDragForY(currentY: Float) {
    // Raw finger travel drives the state; the visible offset is derived from it through the
    // rubber-band physics.
    rawDragPx = max(0f, dragBaseRawPx + currentY - dragOriginY)
    state = if (rawDragPx >= pullDistancePx) PullRefreshState.ARMED else PullRefreshState.DRAGGING
    currentOffsetPx = PullRefreshPhysics.visibleOffset(
      rawDragPx = rawDragPx,
      pullDistancePx = pullDistancePx,
      refreshOffsetPx = refreshOffsetPx(),
      maxOvershootRatio = HEADER_REVEAL_TRAVEL_RATIO,
    )
    updatePresentation()
  }

  private fun handlePointerUp(event: MotionEvent) {
    val liftedIndex = event.actionIndex
    val liftedPointerId = event.getPointerId(liftedIndex)

    // A non-activating finger may lift while the activating finger is still dragging. Never reset
    // that activating pointer's coordinates, or the already collected pull travel would disappear.
    if (liftedPointerId != activePointerId) return

    // The new active pointer is the first one that is not lifting.
    val replacementIndex = if (liftedIndex == 0) 1 else 0
    // When no finger remains to replace it, the pull is cancelled and the header settles.
    if (replacementIndex >= event.pointerCount) {
      if (isDragging()) finishDrag(cancelled = true, endEvent = event) else resetTouchTracking()
      return
    }

    val liftedX = event.getX(liftedIndex)
    val liftedY = event.getY(liftedIndex)
    val replacementX = event.getX(replacementIndex)
    val replacementY = event.getY(replacementIndex)
    activePointerId = event.getPointerId(replacementIndex)

    // Before the axis is known, the new finger starts fresh tracking with its own slop.
    if (gestureAxis == GestureAxis.UNDECIDED) {
      initialDownX = replacementX
      initialDownY = replacementY
      dragOriginY = replacementY + touchSlop
    } else {
      // The replacement pointer carries the already-classified gesture direction. Preserve each
      // coordinate's distance from the activation origin so its next delta contains only new motion.
      initialDownX += replacementX - liftedX
      initialDownY += replacementY - liftedY
      // Example: origin 100, lifted finger at 300, replacement at 250 gives origin 50, so the
      // replacement still measures 200px of travel.
      dragOriginY += replacementY - liftedY
    }
    lastPointerY = replacementY
  }

  private fun finishDrag(cancelled: Boolean, endEvent: MotionEvent) {
    // A pull refreshes only when released, not cancelled, while enabled, past the threshold and
    // with a callback set.
    val shouldRefresh = !cancelled && refreshEnabled && state == PullRefreshState.ARMED && onRefresh != null
    // This must come before resetTouchTracking, which recycles lastTouchEvent, the fallback event
    // for the gesture end.
    finishNativeGesture(endEvent)
    resetTouchTracking()
    if (shouldRefresh) enterRefreshing(notify = true) else settleToIdle()
  }

  private fun enterRefreshing(notify: Boolean) {
    cancelOffsetAnimation()
    state = PullRefreshState.REFRESHING
    settlePresentationState = PullRefreshState.REFRESHING
    // If the ScrollView is already away from its top, collapse the header instead of showing it.
    refreshCollapsed = canChildScrollUp()
    rawDragPx = pullDistancePx
    updatePresentation()
    animateOffsetTo(
      targetOffsetPx = if (refreshCollapsed) 0f else refreshOffsetPx(),
      durationMs = REFRESH_SETTLE_DURATION_MS,
    )
    // The callback runs after the state is REFRESHING and the animation has begun, so a
    // setRefreshing call from inside it sees the refreshing state.
    if (notify) onRefresh?.invoke()
  }

  private fun settleToIdle() {
    // An idle view that is already at zero starts no animation and leaves settlePresentationState
    // unchanged.
    if (state == PullRefreshState.IDLE && currentOffsetPx == 0f) return
    // This must be read before state becomes SETTLING, or the presentation would refer to itself.
    settlePresentationState = presentationState()
    state = PullRefreshState.SETTLING
    animateOffsetTo(
      targetOffsetPx = 0f,
      durationMs = RETURN_TO_IDLE_DURATION_MS,
      onEnd = { transitionToIdle() },
    )
  }

  private fun transitionToIdle() {
    state = PullRefreshState.IDLE
    settlePresentationState = PullRefreshState.IDLE
    rawDragPx = 0f
    currentOffsetPx = 0f
    refreshCollapsed = false
    updatePresentation()
  }

  private fun animateOffsetTo(
    targetOffsetPx: Float,
    durationMs: Long,
    onEnd: (() -> Unit)? = null,
  ) {
    cancelOffsetAnimation()
    // Negative targets are clamped to zero.
    val destination = max(targetOffsetPx, 0f)
    // Example: offset 0.3 with target 0 snaps to 0 and runs onEnd right away.
    if (abs(currentOffsetPx - destination) < MIN_ANIMATION_DISTANCE_PX) {
      currentOffsetPx = destination
      updatePresentation()
      onEnd?.invoke()
      return
    }

    val generation = ++animationGeneration
    val animator = ValueAnimator.ofFloat(currentOffsetPx, destination)
    offsetAnimator = animator
    animator.duration = durationMs
    animator.interpolator = DecelerateInterpolator(SETTLE_DECELERATION_FACTOR)
    // Each frame moves the content and the header together through updatePresentation.
    animator.addUpdateListener { animation ->
      if (generation != animationGeneration) return@addUpdateListener
      currentOffsetPx = animation.animatedValue as Float
      updatePresentation()
    }
    animator.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator) {
        if (generation != animationGeneration) return
        offsetAnimator = null
        // The exact destination is set, so interpolator rounding does not leave a small gap.
        currentOffsetPx = destination
        updatePresentation()
        onEnd?.invoke()
      }
    })
    animator.start()
  }

  private fun cancelOffsetAnimation() {
    // Listeners are removed before cancel, because ValueAnimator.cancel also calls onAnimationEnd,
    // which would otherwise run onEnd, for example transitionToIdle.
    animationGeneration += 1
    offsetAnimator?.run {
      removeAllListeners()
      removeAllUpdateListeners()
      cancel()
    }
    offsetAnimator = null
  }

  private fun updateAfterConfigurationChange() {
    when (state) {
      // A pull keeps its raw travel and is re-mapped to the new pull distance and header size.
      PullRefreshState.DRAGGING, PullRefreshState.ARMED -> {
        currentOffsetPx = PullRefreshPhysics.visibleOffset(
          rawDragPx = rawDragPx,
          pullDistancePx = pullDistancePx,
          refreshOffsetPx = refreshOffsetPx(),
          maxOvershootRatio = HEADER_REVEAL_TRAVEL_RATIO,
        )
        updatePresentation()
      }
      PullRefreshState.REFRESHING -> {
        currentOffsetPx = if (refreshCollapsed) 0f else refreshOffsetPx()
        updatePresentation()
      }
      PullRefreshState.SETTLING -> {
        // Restart the settle for the new dimensions. A pending external `refreshing=true` takes
        // precedence over a settle back to idle.
        if (controlledRefreshing) enterRefreshing(notify = false) else settleToIdle()
      }
      PullRefreshState.IDLE -> {
        currentOffsetPx = 0f
        updatePresentation()
      }
    }
  }

  /**
   * updatePresentation runs on every offset change and every frame of the animator.
   */
  private fun updatePresentation() {
    contentContainer.translationY = currentOffsetPx
    val baseOffset = refreshOffsetPx()
    // Progress is measured against the full refreshing offset.
    val progress = if (baseOffset == 0f) 0f else (currentOffsetPx / baseOffset).coerceIn(0f, 1f)
    // `progressViewOffset` only shifts the slot. The indicator's own reveal depends on the header
    // height and the progress.
    val indicatorOverlapPx = headerHeightPx * HEADER_REVEAL_TRAVEL_RATIO * (1f - progress)
    // Example: a 96px header at progress 0.25 overlaps 96 × 0.5 × 0.75 = 36px, so it sits 36px
    // above its slot.
    headerView.translationY = progressViewOffsetPx - indicatorOverlapPx
    headerView.setPresentation(presentationState(), progress)
    // This can start a collapse animation, which calls back into this method. refreshCollapsed is
    // set first, so that call returns at once.
    updateHeaderScrollVisibility()
  }

  override fun dispatchDraw(canvas: Canvas) {
    // The child's background may change without a layout pass, so it is re-synchronized on every draw.
    syncBackgroundFromContent()
    super.dispatchDraw(canvas)
  }

  /**
   * This is initialized after the init block, in declaration order, as are the two listeners
   * below, so code reached from init must not use them.
   */
  private var syncedBackgroundColor: Int? = null

  private fun syncBackgroundFromContent() {
    val child = contentContainer.getChildAt(0) ?: return
    // A child with no visible color makes this view transparent.
    val backgroundColor = backgroundColorOf(child) ?: Color.TRANSPARENT
    // A non-zero color that this view did not set was applied from outside; leave it alone.
    val currentColor = (background as? ColorDrawable)?.color
    if (currentColor != null && currentColor != Color.TRANSPARENT && currentColor != syncedBackgroundColor) {
      return
    }
    // The background is only written when the color differs, which keeps the sync on every draw
    // cheap.
    if (currentColor != backgroundColor) {
      setBackgroundColor(backgroundColor)
      syncedBackgroundColor = backgroundColor
    }
  }

  private fun backgroundColorOf(view: View): Int? {
    // The React background style comes first, then a plain ColorDrawable. Fully transparent colors
    // are skipped.
    BackgroundStyleApplicator.getBackgroundColor(view)?.takeIf { Color.alpha(it) > 0 }?.let { return it }
    (view.background as? ColorDrawable)?.color?.takeIf { Color.alpha(it) > 0 }?.let { return it }
    // A wrapper with exactly one child is looked through one level, so a color set on that child
    // still counts.
    if (view is ViewGroup && view.childCount == 1) {
      val onlyChild = view.getChildAt(0)
      BackgroundStyleApplicator.getBackgroundColor(onlyChild)?.takeIf { Color.alpha(it) > 0 }?.let { return it }
      (onlyChild.background as? ColorDrawable)?.color?.takeIf { Color.alpha(it) > 0 }?.let { return it }
    }
    return null
  }

  private fun updateHeaderScrollVisibility() {
    if (state != PullRefreshState.REFRESHING || refreshCollapsed) return
    // Collapsing starts only while the header is shown during a refresh and the content has moved
    // off its top.
    if (!canChildScrollUp()) return
    refreshCollapsed = true
    // Collapse the header once the content scrolls away from its top while refreshing.
    animateOffsetTo(
      targetOffsetPx = 0f,
      durationMs = REFRESH_COLLAPSE_DURATION_MS,
    )
  }

  private fun observeChildScroll(child: View) {
    observedChild = child
    // observedChild is always updated, but the listener is registered only once.
    if (isObservingChildScroll) return
    child.viewTreeObserver.addOnScrollChangedListener(childScrollListener)
    isObservingChildScroll = true
  }

  private fun unobserveChildScroll() {
    observedChild?.let { child ->
      // On detach the child leaves the window first, so the window's observer is reached through
      // this view, which still holds it.
      val observer = if (isAttachedToWindow) viewTreeObserver else child.viewTreeObserver
      if (observer.isAlive) {
        observer.removeOnScrollChangedListener(childScrollListener)
      }
    }
    // The flag is cleared even when there was no child, so the next observeChildScroll registers
    // again.
    isObservingChildScroll = false
  }

  private val childScrollListener = ViewTreeObserver.OnScrollChangedListener {
    updateHeaderScrollVisibility()
  }

  private val childLayoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> syncBackgroundFromContent() }

  private fun presentationState(): PullRefreshState =
    if (state == PullRefreshState.SETTLING) settlePresentationState else state

  /**
   * A missing child counts as being at its top.
   */
  private fun canChildScrollUp(): Boolean = getReactChildAt(0)?.canScrollVertically(-1) == true

  /**
   * Example: at density 2 a 48dp header with a -60dp offset gives 96 - 120 = -24, which clamps to
   * 0.
   */
  private fun refreshOffsetPx(): Float = max(headerHeightPx + progressViewOffsetPx, 0f)

  private fun isDragging(): Boolean =
    state == PullRefreshState.DRAGGING || state == PullRefreshState.ARMED

  private fun cancelActiveGesture(event: MotionEvent?) {
    finishNativeGesture(event)
    resetTouchTracking()
  }

  private fun finishNativeGesture(event: MotionEvent?) {
    // Without a started native gesture, neither React nor the parent is notified.
    if (!isNativeGestureActive) return
    (event ?: lastTouchEvent)?.let { NativeGestureUtil.notifyNativeGestureEnded(this, it) }
    isNativeGestureActive = false
    // This undoes the block placed in beginNativeDrag, letting the parent intercept again.
    parent?.requestDisallowInterceptTouchEvent(false)
  }

  private fun rememberTouchEvent(event: MotionEvent) {
    // MotionEvent objects are recycled by callers; retain only the copy used for end/cancel callbacks.
    lastTouchEvent?.recycle()
    // The copy must be recycled later; resetTouchTracking and onDetachedFromWindow do this.
    lastTouchEvent = MotionEvent.obtain(event)
  }

  private fun resetTouchTracking() {
    activePointerId = MotionEvent.INVALID_POINTER_ID
    gestureAxis = GestureAxis.UNDECIDED
    initialDownX = 0f
    initialDownY = 0f
    lastPointerY = 0f
    dragOriginY = 0f
    dragBaseRawPx = 0f
    lastTouchEvent?.recycle()
    lastTouchEvent = null
  }

  private enum class GestureAxis {
    UNDECIDED,
    HORIZONTAL,
    VERTICAL,
  }
}
