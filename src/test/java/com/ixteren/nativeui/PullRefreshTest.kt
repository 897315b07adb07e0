/*
 * Tests the pull-to-refresh view through AppHost using simulated finger pulls, the refreshing prop
 * and the setNativeRefreshing command. It checks the state, the header and the topRefresh events
 * sent to JS. It also checks listener bookkeeping across window reattachment and the limit of one
 * child.
 */
package com.ixteren.nativeui

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.ixteren.nativeui.pullrefresh.IxterenPullRefreshView
import com.ixteren.nativeui.pullrefresh.PullRefreshState
import host.AppHost
import host.JsSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class PullRefreshTest {
    private val host = AppHost.start()
    /**
     * The header is later checked against the texts and the colour set here; -65536 is the int
     * that the colour assertion expects back.
     */
    private val tag = host.createView("IxterenPullRefresh", """{"pullingText":"Pull","refreshingText":"Loading","textColor":-65536}""")
    private val view = host.view(tag) as IxterenPullRefreshView
    private val header: View = ReflectionHelpers.getField(view, "headerView")

    /**
     * Gives the view its one content child, then drains the events this setup produced, so each
     * test counts only its own events.
     */
    init {
        host.createView("RCTView", "{}", tag)
        JsSide.take()
    }

    private fun state(): PullRefreshState = ReflectionHelpers.getField(view, "state")

    /**
     * Keeps only the refresh events addressed to this view.
     */
    private fun refreshEvents() = JsSide.take().filter { it.module == "view$tag" && it.name == "topRefresh" }

    /** A finger pulling down by the given distance in dp, in small steps, then lifting. */
    private fun pull(distanceDp: Float) {
        val density = view.resources.displayMetrics.density
        val time = SystemClock.uptimeMillis()
        // Every event shares the same down time and sits at x = 100, so only y changes.
        fun send(action: Int, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, 100f, y, 0))
        send(MotionEvent.ACTION_DOWN, 20f)
        val steps = 20
        // The pull moves in twenty even steps. With density 2 and 300 dp, each step moves 30 px
        // and the pull ends at y = 620.
        for (i in 1..steps) send(MotionEvent.ACTION_MOVE, 20f + distanceDp * density * i / steps)
        send(MotionEvent.ACTION_UP, 20f + distanceDp * density)
        // Gives the view time to settle before its state is read.
        host.idle(1000)
    }

    @Test
    fun pullPastTheDistanceRefreshesAndTellsJs() {
        pull(300f)
        assertEquals(PullRefreshState.REFRESHING, state())
        // Exactly one topRefresh event is expected for the pull.
        assertEquals(1, refreshEvents().size)
        assertEquals(PullRefreshState.REFRESHING, ReflectionHelpers.getField<PullRefreshState>(header, "presentationState"))
        // Here refreshing ends only through the command, and the idle gives the view time to
        // return to IDLE.
        host.command(tag, "setNativeRefreshing", "[false]")
        host.idle(1000)
        assertEquals(PullRefreshState.IDLE, state())
    }

    @Test
    fun shortPullSettlesBackWithoutRefreshing() {
        pull(30f)
        assertEquals(PullRefreshState.IDLE, state())
        assertEquals(0, refreshEvents().size)
        // After a short pull, the content offset returns to zero.
        assertEquals(0f, ReflectionHelpers.getField<Float>(view, "currentOffsetPx"))
    }

    @Test
    fun refreshingPropDrivesTheHeaderWithItsTextAndColour() {
        host.updateProps(tag, """{"refreshing":true}""")
        assertEquals(PullRefreshState.REFRESHING, state())
        assertEquals("Loading", ReflectionHelpers.callInstanceMethod<String>(header, "currentText"))
        assertEquals(-65536, ReflectionHelpers.getField<Int>(header, "customTextColor"))
        // Unlike a pull, refreshing set by the prop does not emit topRefresh.
        assertEquals(0, refreshEvents().size)
        host.updateProps(tag, """{"refreshing":false}""")
        host.idle(1000)
        assertEquals(PullRefreshState.IDLE, state())
    }

    @Test
    fun leavingAndRejoiningTheWindowKeepsOneScrollListener() {
        fun listeners() = ReflectionHelpers.callInstanceMethod<Int>(
            ReflectionHelpers.getField<Any>(view.viewTreeObserver, "mOnScrollChangedListeners"), "size")
        val before = listeners()
        val parent = view.parent as ViewGroup
        // Detaching and reattaching twice must leave the count of scroll-changed listeners where
        // it started.
        repeat(2) {
            parent.removeView(view)
            parent.addView(view)
        }
        assertEquals(before, listeners())
    }

    @Test
    fun aSecondChildIsRefused() {
        // The view holds one content child; adding a second one throws, and the child count stays
        // at one.
        assertThrows(Exception::class.java) { host.createView("RCTView", "{}", tag, 1) }
        assertEquals(1, view.getReactChildCount())
    }
}
