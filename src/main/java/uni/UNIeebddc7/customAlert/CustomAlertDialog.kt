/*
 * Shows a two-button alert dialog whose text and styling come from a JSONObject. The dialog is
 * built from an inflated layout and uses the keys title, content, cancelText and confirmText, each
 * paired with an optional style object. Every call to show inflates new views, binds them to the
 * lateinit fields, styles them through applyStyle, and replaces the stored dialog. A button press
 * first invokes its bridge callback with no arguments and then dismisses the dialog. applyStyle
 * turns each text into a spannable with a color span and an optional bold span, and sets the size
 * in sp.
 */
package uni.UNIeebddc7.customAlert

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.react.bridge.Callback
import org.json.JSONObject
import uni.UNIeebddc7.R

/**
 * The four view fields are only assigned inside show, so they can be read only after show has run
 * at least once.
 */
class CustomAlertDialog(private val activity: Activity) {

    /**
     * This is null until the first show and points to the most recently created dialog after that.
     */
    private var alertDialog: AlertDialog? = null
    private lateinit var titleTextView: TextView
    private lateinit var messageTextView: TextView
    private lateinit var cancelButton: Button
    private lateinit var confirmButton: Button

    /**
     * This returns null if show has not been called.
     */
    fun getDialog(): AlertDialog? {
        return alertDialog
    }

    /**
     * Absent keys fall back to defaults: an empty title and content, the cancel and confirm labels
     * given below, and no style object. A call with a bare JSONObject() therefore shows no title,
     * an empty message and two buttons.
     */
    fun show(
        jsonObject: JSONObject,
        cancelCallback: Callback?,
        confirmCallback: Callback?
    ) {
        val builder = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_custom_alert, null)
        builder.setView(dialogView)

        titleTextView = dialogView.findViewById(R.id.titleTextView)
        messageTextView = dialogView.findViewById(R.id.messageTextView)
        cancelButton = dialogView.findViewById(R.id.cancelButton)
        confirmButton = dialogView.findViewById(R.id.confirmButton)

        // 设置标题
        val titleText = jsonObject.optString("title", "")
        val titleStyle = jsonObject.optJSONObject("titleStyle")
        // The title defaults to 18 sp in bold, and its style object can override both.
        applyStyle(titleTextView, titleText, 18.0, isBold = true, style = titleStyle)
        
        // 如果标题文本为空，隐藏标题
        if (titleText.isEmpty()) {
            titleTextView.visibility = View.GONE
        } else {
            titleTextView.visibility = View.VISIBLE
        }
        
        // 设置内容
        val contentText = jsonObject.optString("content", "")
        val contentStyle = jsonObject.optJSONObject("contentStyle")
        applyStyle(messageTextView, contentText, 15.0, isBold = false, style = contentStyle)
        
        // 当标题为空时，调整内容的顶部边距，避免过度间隙
        if (titleText.isEmpty()) {
            // The 5 dp margin is converted to pixels with the screen density, so a density of 3.0
            // gives a margin of 15 px.
            val params = messageTextView.layoutParams as? LinearLayout.LayoutParams
            if (params != null) {
                val topMargin = (5 * activity.resources.displayMetrics.density).toInt()
                params.topMargin = topMargin
            }
            messageTextView.layoutParams = params
        }

        // 设置取消按钮
        cancelButton.let { btn ->
            val cancelText = jsonObject.optString("cancelText", "取消")
            val cancelStyle = jsonObject.optJSONObject("cancelStyle")
            // The cancel label defaults to regular weight and the confirm label below defaults to
            // bold, and both default to 16 sp.
            applyStyle(btn, cancelText, 16.0, style = cancelStyle)
            btn.setOnClickListener {
                cancelCallback?.invoke()
                // alertDialog is assigned before the dialog is shown, so it is already set when a
                // click can arrive.
                alertDialog!!.dismiss()
            }
        }

        // 设置确认按钮
        confirmButton.let { btn ->
            val confirmText = jsonObject.optString("confirmText", "确认")
            val confirmStyle = jsonObject.optJSONObject("confirmStyle")
            applyStyle(btn, confirmText, 16.0, isBold = true, style = confirmStyle)
            btn.setOnClickListener {
                confirmCallback?.invoke()
                alertDialog!!.dismiss()
            }
        }

        // The dialog is created only after both listeners are attached.
        alertDialog = builder.create()
        alertDialog!!.show()

        // 设置对话框背景透明
        val window = alertDialog!!.window
        // The window background is replaced with a transparent drawable after show, so only what
        // the inflated layout draws is visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
    
    /**
     * The style object may contain fontSize, color and fontWeight. Only a weight equal to "bold",
     * ignoring case, produces bold text, and any other value leaves the text in regular weight.
     * For example, {"fontWeight":"BOLD"} is lowercased and then matches.
     */
    private fun applyStyle(
        view: View,
        text: String,
        defaultFontSize: Double = 16.0,
        isBold: Boolean = false,
        style: JSONObject? = null
    ) {
        when (view) {
            is TextView -> {
                val spannableString = SpannableStringBuilder(text)
                // 安全地获取样式属性，提供默认值
                val fontSize = style?.optDouble("fontSize", defaultFontSize) ?: defaultFontSize
                // A color string that Color.parseColor cannot parse falls back to the default below.
                val color = style?.optString("color", "#000000") ?: "#000000"
                // isBold sets the default weight, with or without a style object.
                val fontWeight = (style ?: JSONObject()).optString("fontWeight", if (isBold) "bold" else "normal").lowercase()
                
                // 应用样式
                if (fontWeight == "bold") {
                    // Each span covers the whole text, and for an empty string it spans 0 to 0.
                    spannableString.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        text.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                spannableString.setSpan(
                    ForegroundColorSpan(runCatching { Color.parseColor(color) }.getOrDefault(Color.BLACK)),
                    0,
                    text.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                
                view.text = spannableString
                // The textSize setter reads the value as sp, so a default of 18.0 becomes 18 sp.
                view.textSize = fontSize.toFloat()
            }
            is Button -> {
                val spannableString = SpannableStringBuilder(text)
                // 安全地获取样式属性，提供默认值
                val fontSize = style?.optDouble("fontSize", defaultFontSize) ?: defaultFontSize
                val color = style?.optString("color", "#000000") ?: "#000000"
                val fontWeight = (style ?: JSONObject()).optString("fontWeight", if (isBold) "bold" else "normal").lowercase()
                
                // 应用样式
                if (fontWeight == "bold") {
                    spannableString.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        text.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                spannableString.setSpan(
                    ForegroundColorSpan(runCatching { Color.parseColor(color) }.getOrDefault(Color.BLACK)),
                    0,
                    text.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                
                view.text = spannableString
                view.textSize = fontSize.toFloat()
            }
        }
    }

}
