/*
 * Shows a permission explanation as a popup inflated from popup_permission_explain, with null
 * title or content shown as empty text. show builds a new PopupWindow each time and anchors it
 * near the top of the activity's content view, and hide dismisses the one it stored.
 */
package uni.UNIeebddc7.utils

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import uni.UNIeebddc7.R

class PermissionExplainPopup(private val activity: Activity) {
    private var popupWindow: PopupWindow? = null

    fun show(title: String?, content: String?) {
        val safeTitle = title ?: ""
        val safeContent = content ?: ""

        val popupView: View = LayoutInflater.from(activity).inflate(R.layout.popup_permission_explain, null)

        popupView.findViewById<TextView>(R.id.tvTitle).text = safeTitle
        popupView.findViewById<TextView>(R.id.tvContent).text = safeContent

        // 设置弹窗的宽度与页面宽度一致
        val metrics = activity.resources.displayMetrics
        // The 80 is raw pixels, not dp. A 1080px-wide screen gives a 1000px popup.
        val width = metrics.widthPixels - 80 // 左右各留 40px 边距
        // 以 dp 转换后的纵向偏移
        val offsetY = (92 * metrics.density).toInt()
        val height = ViewGroup.LayoutParams.WRAP_CONTENT  // 高度自适应内容

        // The last argument makes the popup focusable, so it takes input while shown.
        popupWindow = PopupWindow(
            popupView,
            width,
            height,
            true
        ).apply {
            isOutsideTouchable = false // 点击外部不关闭
        }

        // 顶部水平居中显示
        popupWindow?.showAtLocation(
            activity.findViewById<View>(android.R.id.content),
            Gravity.TOP or Gravity.CENTER_HORIZONTAL,
            0, offsetY
        )
    }

    fun hide() {
        // Dismisses the popup from the most recent show call. It does nothing if show was never
        // called.
        popupWindow?.dismiss()
    }
}
