/*
 * A FrameLayout holding one indeterminate ProgressBar, 30dp square, centred in the frame.
 */
package uni.UNIeebddc7.utils

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * 自定义加载视图 - 包含ProgressBar
 */
class CustomLoadingView(context: Context) : FrameLayout(context) {

    private fun dpToPx(context: Context, dp: Int): Int {
        // Multiplies dp by the screen density and rounds. For example, 30dp at density 2.75 is
        // 82.5, which rounds to 83px.
        return Math.round(dp * context.resources.displayMetrics.density)
    }

    init {
        // 创建ProgressBar
        val size = dpToPx(context, 30)
        val progressBar = ProgressBar(context).apply {
            layoutParams = FrameLayout.LayoutParams(size, size).apply {
                gravity = Gravity.CENTER
            }
        }
        addView(progressBar)
    }
}
