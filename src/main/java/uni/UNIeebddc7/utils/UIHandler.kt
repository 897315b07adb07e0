package uni.UNIeebddc7.utils

import android.os.Handler
import android.os.Looper

/**
 * The handler is bound to the main looper, so every posted runnable runs on the UI thread.
 */
object UIHandler : Handler(Looper.getMainLooper()) {
    
    fun run(runnable: Runnable) {
        // On the main thread the runnable runs at once, before run returns. Elsewhere it runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            post(runnable) // post to the UI thread
        }
    }

    /**
     * This always posts, even from the main thread. A null runnable is ignored.
     */
    fun run(runnable: Runnable?, delayMillis: Long) {
        runnable?.let {
            postDelayed(it, delayMillis) // post with the given delay
        }
    }
    
    fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }
    
    fun dispose() {
        // A null token removes every pending callback, including those queued by other callers.
        removeCallbacksAndMessages(null) // clear all pending callbacks and messages
    }
}
