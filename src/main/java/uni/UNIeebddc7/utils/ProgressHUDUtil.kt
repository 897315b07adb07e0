/*
 * Keeps one shared KProgressHUD spinner for the app: dimmed at 0.5, not cancellable, with an
 * optional label. show does nothing unless the context is a live Activity. It reopens a hidden HUD
 * created for the same context, and otherwise builds a new one and records hudContext. Without a
 * label the spinner is 35 by 35, with one it is 25 by 25. After every show, reflection reaches the
 * library's inner dialog to block dismissal by outside taps. hideHud only dismisses and keeps the
 * object for later reuse.
 */
package uni.UNIeebddc7.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.WindowManager

import com.kaopiz.kprogresshud.KProgressHUD

/**
 * 弹出式菊花等待框工具
 */
object ProgressHUDUtil {
    private var hud: KProgressHUD? = null
    private var hudContext: Context? = null

    @JvmOverloads
    fun show(context: Context, tipString: String? = null) {
        // Any non-Activity context, such as an application context, fails this cast and the call
        // returns without showing anything.
        val act = (context as? Activity)
        // 若 Activity 已销毁或未处于前台，直接忽略，避免 BadTokenException
        if (act == null || act.isFinishing || act.isDestroyed) return
        try {
            // A hidden existing HUD is relabelled and shown again when it was created with this
            // context. Another screen gets a new HUD, since a HUD stays tied to its own window.
            hud?.let { loading ->
                if (!loading.isShowing && hudContext === context) {
                    Log.d("loadding---", "show loadding too")
                    loading.setLabel(tipString)
                    if (tipString == null) {
                        loading.setSpinViewSize(35, 35)
                    } else {
                        loading.setSpinViewSize(25, 25)
                    }
                    loading.show()
                    // 强制禁止点击外部取消
                    forceDisableTouchCancel(loading)
                    return
                }
            }

            Log.d("loadding---", "show loadding")

            if (tipString != null) {
                hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(tipString)
                    .setSpinViewSize(25, 25)
                    .setCancellable(false).setDimAmount(0.5f)
                    .show()
            } else {
                Log.d("loadding---", "show loadding --no text")

                hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(tipString)
                    .setSpinViewSize(35, 35)
                    .setCancellable(false)
                    .setDimAmount(0.5f)
                    .show()
            }
            // Remembers which context owns the HUD, for the same-context reuse check at the top of
            // show.
            hudContext = context
            // 强制禁止点击外部取消
            forceDisableTouchCancel(hud!!)

        } catch (e: WindowManager.BadTokenException) {
            // 上下文已不可用，直接放弃显示
            hud = null
        }
    }

    /**
     * Dismisses only a HUD that is showing. The reference stays in hud, so the next show with the
     * same context can reopen it.
     */
    fun hideHud() {
        hud?.let { loading ->
            if (loading.isShowing) {
                try {
                    loading.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 仅禁止用户点击外部导致的取消，不影响 Activity 生命周期导致的销毁
     */
    private fun forceDisableTouchCancel(hud: KProgressHUD) {
        try {
            // Looks the field up by name. If the library has no such field, or the value is not a
            // Dialog, the exception is printed or the cast yields null, and the HUD stays as the
            // builder set it.
            val field = KProgressHUD::class.java.getDeclaredField("mProgressDialog")
            field.isAccessible = true
            val dialog = field.get(hud)
            (dialog as? Dialog)?.setCanceledOnTouchOutside(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
