/*
 * Builds and shows toasts from the application context: `show` gives a plain system toast, while
 * `showToastUnified` inflates a shared layout and fills it in. All UI work goes through
 * `UIHandler.run`, which runs inline on the main looper and posts to it otherwise, and nothing is
 * shown when `AppUtils.application` is null. The unified path sends `TEXT` style to a text-only
 * builder and other styles to an icon-plus-text builder. Each builder applies colour overrides,
 * then calls `configureToast` for position and duration before showing.
 */
package uni.UNIeebddc7.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import uni.UNIeebddc7.R
import uni.UNIeebddc7.widget.DoubleShadowLayout

object ToastUtils {

    // 无缩放上下文
    // Provide a context derived from the configuration that ignores the global fontScale
    private fun getNoScaleContext(context: Context): Context {
        val config = Configuration(context.resources.configuration)
        // Copying the current configuration first keeps locale, density and the other settings, so
        // only the font scale differs. The caller's own resources are left untouched because a
        // separate context is returned.
        config.fontScale = 1.0f // Always use 1.0f to prevent scaling
        return context.createConfigurationContext(config)
    }

    // 转换 dp 到 px
    // Use global application DisplayMetrics when available, fall back to system metrics
    // MainApplication may be null during early initialization
    private fun dp2px(dpValue: Float): Int {
        val metrics = AppUtils.application?.resources?.displayMetrics
            ?: android.content.res.Resources.getSystem().displayMetrics
        // The float result is truncated. For example, 160dp at density 2.625 gives 420px, while
        // 4dp at the same density gives 10.5 and becomes 10px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics).toInt()
    }

    // 初始化 Toast 布局（集中代码以减少重复）
    // Inflate the central Toast layout using the non-scaled context
    private fun inflateToastLayout(app: Context): View {
        // Inflating through the unscaled context makes sp text sizes in the layout ignore the
        // user's font size setting. Passing a null root means the layout's root params are not
        // resolved against a parent.
        return LayoutInflater.from(getNoScaleContext(app))
            .inflate(R.layout.toast_text_layout, null)
    }

    // Apply gravity/position and duration to a Toast
    private fun configureToast(
        toast: Toast,
        position: ToastPosition,
        duration: Int?,
        extraBottomOffsetDp: Float = 0f
    ) {
        val gravity = when (position) {
            ToastPosition.TOP -> Gravity.TOP
            ToastPosition.BOTTOM -> Gravity.BOTTOM
            ToastPosition.CENTER -> Gravity.CENTER
        }
        // `TOP` and `BOTTOM` sit 160dp in from their edge, and only `BOTTOM` adds
        // `extraBottomOffsetDp`. For example, `BOTTOM` with an extra 40dp at density 2 gives (160
        // + 40) × 2 = 400px, while `CENTER` stays at the exact middle.
        val yOffsetPx = when (position) {
            ToastPosition.TOP -> dp2px(160f)
            ToastPosition.BOTTOM -> dp2px(160f + extraBottomOffsetDp)
            ToastPosition.CENTER -> 0
        }

        toast.setGravity(gravity, 0, yOffsetPx)
        // A null duration falls back to `LENGTH_SHORT`. Any other int is passed through unchanged.
        toast.duration = duration ?: Toast.LENGTH_SHORT
    }

    // Ensure the message TextView has a left padding for visual spacing
    private fun applyMessagePadding(text: TextView) {
        val metrics = AppUtils.application?.resources?.displayMetrics
            ?: android.content.res.Resources.getSystem().displayMetrics
        val paddingLeftPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            metrics
        ).toInt()
        // Only the left padding is replaced with 8dp. The top, right and bottom values come from
        // the inflated layout.
        text.setPadding(paddingLeftPx, text.paddingTop, text.paddingRight, text.paddingBottom)
    }

    // SIMPLE WRAPPER
    // A simple wrapper so callers can show text-only toasts without the unified API
    fun show(message: String?, duration: Int? = Toast.LENGTH_SHORT) {
        UIHandler.run {
            AppUtils.application?.let {
                // This uses the system's default toast look, not the custom layout. If the
                // application is not yet set, the call silently does nothing.
                Toast.makeText(getNoScaleContext(it), message, duration ?: Toast.LENGTH_SHORT).show()
            }
        }
    }

    // DEFAULT STYLE MAPPING
    // Pick sensible default resources for each Toast style
    private fun defaultsFor(style: ToastStyle, app: Context): Pair<Int, Int> {
        // The first value is a drawable resource id and the second is an already resolved colour
        // int, not a colour resource id. The `TEXT` entry is never reached from
        // `showToastUnified`, because that style takes the text-only path.
        return when (style) {
            ToastStyle.SUCCESS ->
                R.drawable.toast_success_bg to ContextCompat.getColor(app, R.color.toast_text_success)
            ToastStyle.ERROR ->
                R.drawable.toast_error_bg to ContextCompat.getColor(app, R.color.toast_text_error)
            ToastStyle.WARNING ->
                R.drawable.toast_warning_bg to ContextCompat.getColor(app, R.color.toast_text_warning)
            ToastStyle.INFO ->
                R.drawable.toast_info_bg to ContextCompat.getColor(app, R.color.toast_text_info)
            ToastStyle.TEXT ->
                R.drawable.bg_10_black to ContextCompat.getColor(app, R.color.white)
        }
    }

    // Unified layout-based toast
    fun showToastUnified(
        message: String?,
        duration: Int? = Toast.LENGTH_SHORT,
        position: ToastPosition = ToastPosition.CENTER,

        style: ToastStyle,
        iconResId: Int?,
        backgroundColor: Int?,
        textColor: Int?,

        useLightMode: Boolean = false,
        extraBottomOffsetDp: Float = 0f,
    ) {
        UIHandler.run {
            AppUtils.application?.let {
                // A fresh view is inflated per call, so background mutations and colour changes
                // made below never carry over to the next toast.
                val view = inflateToastLayout(it)
                // `TEXT` style keeps the layout's own background and text colour unless overrides
                // are given. It ignores `iconResId` and `useLightMode`.
                if (style == ToastStyle.TEXT) {
                    applyTextWithOverrides(
                        view = view,
                        message = message,
                        toastLength = duration,
                        toastPosition = position,
                        backgroundColorOverride = backgroundColor,
                        textColorOverride = textColor,
                        extraBottomOffsetDp = extraBottomOffsetDp,
                    )
                } else {
                    val (defaultBg, defaultText) = defaultsFor(style, it)
                    // A caller-supplied icon wins over the style icon. The `TEXT` branch cannot be
                    // reached inside this else branch, but `when` needs it to cover every enum
                    // value.
                    val finalIconRes = iconResId ?: when (style) {
                        ToastStyle.SUCCESS -> R.drawable.success
                        ToastStyle.ERROR -> R.drawable.error
                        ToastStyle.WARNING -> R.drawable.warning
                        ToastStyle.INFO -> R.drawable.info
                        ToastStyle.TEXT -> 0
                    }
                    applyIconTextWithOverrides(
                        view = view,
                        message = message,
                        backgroundResId = defaultBg,
                        defaultTextColor = defaultText,
                        iconResId = finalIconRes,
                        toastLength = duration,
                        toastPosition = position,
                        backgroundColorOverride = backgroundColor,
                        textColorOverride = textColor,
                        useLightMode = useLightMode,
                        extraBottomOffsetDp = extraBottomOffsetDp,
                    )
                }
            }
        }
    }

    // Icon + text toast with optional overrides
    private fun applyIconTextWithOverrides(
        view: View,
        message: String?,
        backgroundResId: Int,
        defaultTextColor: Int,
        iconResId: Int,
        toastLength: Int? = Toast.LENGTH_SHORT,
        toastPosition: ToastPosition = ToastPosition.CENTER,
        backgroundColorOverride: Int?,
        textColorOverride: Int?,
        useLightMode: Boolean,
        extraBottomOffsetDp: Float,
    ) {
        val textLayout = view.findViewById<LinearLayout>(R.id.toast_layout)

        // Light mode swaps in a white rectangle with 8dp corners instead of `backgroundResId`.
        // Because of that, the background colour override is skipped further down.
        if (useLightMode) {
            val bg = android.graphics.drawable.GradientDrawable().apply {
                shape = android.graphics.drawable.GradientDrawable.RECTANGLE
                setColor(Color.WHITE)
                cornerRadius = dp2px(8f).toFloat()
            }
            textLayout.background = bg
        } else {
            textLayout.setBackgroundResource(backgroundResId)
        }

        val text = view.findViewById<TextView>(R.id.tv_message)
        text.text = message

        // In light mode the style's default text colour is dropped in favour of dark grey. An
        // explicit text colour override still wins in either mode.
        val baseTextColor = if (useLightMode) {
            textColorOverride ?: Color.parseColor("#222222")
        } else {
            textColorOverride ?: defaultTextColor
        }
        text.setTextColor(baseTextColor)
        applyMessagePadding(text)

        val icon = view.findViewById<ImageView>(R.id.toast_icon)
        // Icon keeps its original colors
        icon.setImageResource(iconResId)
        icon.visibility = View.VISIBLE

        if (!useLightMode && backgroundColorOverride != null) {
            val base = textLayout.background
            // `mutate` gives this view its own drawable state, so recolouring does not leak into
            // other drawables loaded from the same resource. A `GradientDrawable` gets its fill
            // replaced, while any other drawable type is tinted instead.
            base?.mutate()
            if (base is android.graphics.drawable.GradientDrawable) {
                base.setColor(backgroundColorOverride)
            } else {
                DrawableCompat.setTint(base, backgroundColorOverride)
            }
        }

        // Prepare Toast
        val app: Context? = AppUtils.application
        val toast = Toast(app)

        // The bottom offset added here is the same `extraBottomOffsetDp` the caller passed to
        // `showToastUnified`.
        configureToast(toast, toastPosition, toastLength, extraBottomOffsetDp)

        // Light mode wraps the content in a shadow container
        var finalContentView: View = view
        // The wrapper is built from the inflated view's context, so it shares the unscaled font
        // configuration. It adds 24dp of padding left and right, 8dp on top and 4dp below around
        // the card.
        if (useLightMode) {
            val shadowLayout = DoubleShadowLayout(view.context)
            val horizontalPadding = dp2px(24f)
            shadowLayout.setPadding(horizontalPadding, dp2px(8f), horizontalPadding, dp2px(4f))
            shadowLayout.addView(view)
            finalContentView = shadowLayout
        }

        toast.setView(finalContentView)
        toast.show()
    }

    // Text-only toast (no icon) with overrides
    private fun applyTextWithOverrides(
        view: View,
        message: String?,
        toastLength: Int? = Toast.LENGTH_SHORT,
        toastPosition: ToastPosition = ToastPosition.CENTER,
        backgroundColorOverride: Int?,
        textColorOverride: Int?,
        extraBottomOffsetDp: Float,
    ) {
        val textLayout = view.findViewById<LinearLayout>(R.id.toast_layout)
        val text = view.findViewById<TextView>(R.id.tv_message)
        text.text = message

        // Without an override, the text keeps whatever colour the layout defines.
        textColorOverride?.let { text.setTextColor(it) }

        val icon = view.findViewById<ImageView>(R.id.toast_icon)
        // `GONE` rather than `INVISIBLE` means the icon takes no space, so the message sits flush
        // against the background's left edge apart from the layout's own padding.
        icon.visibility = View.GONE

        if (backgroundColorOverride != null) {
            val base = textLayout.background
            // This uses the same recolouring rule as the icon path: a `GradientDrawable` gets a
            // new fill, and anything else is tinted.
            base?.mutate()
            if (base is android.graphics.drawable.GradientDrawable) {
                base.setColor(backgroundColorOverride)
            } else {
                DrawableCompat.setTint(base, backgroundColorOverride)
            }
        }

        val app: Context? = AppUtils.application
        val toast = Toast(app)

        configureToast(toast, toastPosition, toastLength, extraBottomOffsetDp)

        // Unlike the icon path, there is no light-mode wrapper here, so the inflated view becomes
        // the toast content directly.
        toast.setView(view)
        toast.show()
    }


}
