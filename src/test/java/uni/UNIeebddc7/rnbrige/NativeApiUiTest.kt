/*
 * Exercises NativeApi's UI calls: the language constant, the unified toast, the loading HUD
 * dialog, confirm alerts with their callbacks, and the permission popup. Toasts are checked
 * through the resource ids their custom view was built from. Dialogs are found with
 * ShadowDialog.getLatestDialog, and the permission PopupWindow is read by reflection from the
 * module. The texts helper flattens a view tree into its strings and backs the HUD and popup
 * checks.
 */
package uni.UNIeebddc7.rnbrige

import android.app.Dialog
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.react.bridge.BaseJavaModule
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import uni.UNIeebddc7.R
import uni.UNIeebddc7.widget.DoubleShadowLayout

@RunWith(RobolectricTestRunner::class)
class NativeApiUiTest {
    private val host = AppHost.start()

    /**
     * The language is read from the module's constants map, which the assertions show follows the
     * last saved language.
     */
    private fun language() = (host.module("NativeApi") as BaseJavaModule).constants!!["language"]

    @Test
    fun languageFollowsSavedSettingThenLocale() {
        assertEquals("en", language())
        host.call("NativeApi", "setSystemLanguage", """["hk"]""")
        assertEquals("hk", language())
        // A blank language is ignored, and the saved "hk" stays.
        host.call("NativeApi", "setSystemLanguage", """["  "]""")
        assertEquals("hk", language())
        host.call("NativeApi", "setSystemLanguage", """["en"]""")
        assertEquals("en", language())
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    fun chineseLocaleWithoutSavedLanguageIsHk() {
        assertEquals("hk", language())
    }

    private fun toastView(): View = ShadowToast.getLatestToast().view!!

    @Test
    fun eachStyleShowsItsIconBackgroundAndTextColour() {
        // Each style name maps to its icon drawable, background drawable and text colour resource.
        val styles = mapOf(
            "success" to Triple(R.drawable.success, R.drawable.toast_success_bg, R.color.toast_text_success),
            "error" to Triple(R.drawable.error, R.drawable.toast_error_bg, R.color.toast_text_error),
            "info" to Triple(R.drawable.info, R.drawable.toast_info_bg, R.color.toast_text_info),
            "warning" to Triple(R.drawable.warning, R.drawable.toast_warning_bg, R.color.toast_text_warning),
        )
        for ((type, expected) in styles) {
            // The arguments are type, message, duration, position and an options object; here the
            // duration is 1 and the position "center".
            host.call("NativeApi", "showToastUnified", """["$type","Saved",1,"center",null]""")
            val view = toastView()
            val icon = view.findViewById<ImageView>(R.id.toast_icon)
            assertEquals(View.VISIBLE, icon.visibility)
            assertEquals(expected.first, shadowOf(icon.drawable).createdFromResId)
            assertEquals(expected.second, shadowOf(view.findViewById<LinearLayout>(R.id.toast_layout).background).createdFromResId)
            assertEquals(host.activity.getColor(expected.third), view.findViewById<TextView>(R.id.tv_message).currentTextColor)
            // The duration is passed through unchanged; 1 is the platform's long toast length.
            assertEquals(1, ShadowToast.getLatestToast().duration)
            assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().gravity)
        }
        // The unknown type "plain" hides the icon, a null duration is accepted, and "middle" also
        // centres the toast.
        host.call("NativeApi", "showToastUnified", """["plain","Just text",null,"middle",null]""")
        val text = toastView()
        assertEquals(View.GONE, text.findViewById<ImageView>(R.id.toast_icon).visibility)
        assertEquals("Just text", text.findViewById<TextView>(R.id.tv_message).text.toString())
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().gravity)
    }

    @Test
    fun lightIconGivesWhiteCardWithShadowAndKeepsTextOverride() {
        // The "light_info" icon switches the toast to a DoubleShadowLayout with a white card, so
        // the "#FF0000" background override is ignored. The text colour is still trimmed of its
        // spaces and applied as 0xFF1565C0.
        host.call("NativeApi", "showToastUnified", """["info","Light",0,"BOTTOM",{"iconName":"light_info","textColor":" #FF1565C0 ","backgroundColor":"#FF0000"}]""")
        val toast = ShadowToast.getLatestToast()
        assertTrue(toast.view is DoubleShadowLayout)
        val card = toast.view!!.findViewById<LinearLayout>(R.id.toast_layout)
        assertEquals(Color.WHITE, (card.background as GradientDrawable).color!!.defaultColor)
        assertEquals(R.drawable.light_info, shadowOf(card.findViewById<ImageView>(R.id.toast_icon).drawable).createdFromResId)
        assertEquals(0xFF1565C0.toInt(), card.findViewById<TextView>(R.id.tv_message).currentTextColor)
        // Positions are matched without regard to case, so "BOTTOM" gives Gravity.BOTTOM.
        assertEquals(Gravity.BOTTOM, toast.gravity)
        // Bottom toasts sit 160 dp up: 160 px at density 1.0, 320 px at density 2.0.
        assertEquals((160 * host.activity.resources.displayMetrics.density).toInt(), toast.yOffset)
    }

    @Test
    fun colourOverridesAndUnknownIconFallBack() {
        // An unknown iconName keeps the style's own icon. An eight-digit backgroundColor replaces
        // the background with a GradientDrawable of that colour. An unparseable textColor keeps
        // the style's text colour.
        host.call("NativeApi", "showToastUnified", """["error","Oops",0,"TOP",{"iconName":"no_such_icon","backgroundColor":"#FF00FF00","textColor":"not a colour"}]""")
        val view = toastView()
        assertEquals(R.drawable.error, shadowOf(view.findViewById<ImageView>(R.id.toast_icon).drawable).createdFromResId)
        assertEquals(0xFF00FF00.toInt(), (view.findViewById<LinearLayout>(R.id.toast_layout).background as GradientDrawable).color!!.defaultColor)
        assertEquals(host.activity.getColor(R.color.toast_text_error), view.findViewById<TextView>(R.id.tv_message).currentTextColor)
        assertEquals(Gravity.TOP, ShadowToast.getLatestToast().gravity)
    }

    @Test
    fun hudShowsWithAndWithoutLabelThenHides() {
        host.call("NativeApi", "showHud", """["Loading"]""")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(texts(dialog.window!!.decorView).contains("Loading"))
        // The HUD cannot be dismissed by touching outside it.
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)
        host.call("NativeApi", "hideHud")
        assertFalse(dialog.isShowing)

        // The same dialog object is shown again, now without the earlier label, so the HUD is
        // reused rather than rebuilt.
        host.call("NativeApi", "showHud", "[null]")
        assertTrue(dialog.isShowing)
        assertFalse(texts(dialog.window!!.decorView).contains("Loading"))
        host.call("NativeApi", "hideHud")
        assertFalse(dialog.isShowing)

        // Shown again from another screen, the HUD goes on that screen, not on the one it was made on.
        host.controller.pause().stop()
        val next = AppHost.start()
        next.call("NativeApi", "showHud", """["Again"]""")
        val again = ShadowDialog.getLatestDialog()
        assertTrue(again.isShowing)
        // Walking the ContextWrapper chain from the dialog's context must reach the new activity.
        assertTrue(generateSequence(again.context) { (it as? ContextWrapper)?.baseContext }.contains(next.activity))
    }

    @Test
    fun alertStylesItsTextAndEachButtonCallsItsOwnCallback() {
        val (_, outcomes) = host.call("NativeApi", "showConfirmAlert",
            """[{"title":"Delete?","content":"Gone for good","titleStyle":{"color":"#FF0000","fontSize":20},"confirmText":"Yes"}]""")
        var dialog = ShadowDialog.getLatestDialog()
        val title = dialog.findViewById<TextView>(R.id.titleTextView)
        assertEquals("Delete?", title.text.toString())
        assertEquals(20f * host.activity.resources.displayMetrics.scaledDensity, title.textSize, 0.01f)
        assertEquals("Yes", dialog.findViewById<TextView>(R.id.confirmButton).text.toString())
        // The cancel button falls back to a default label when no cancel text is given.
        assertEquals("取消", dialog.findViewById<TextView>(R.id.cancelButton).text.toString())
        dialog.findViewById<View>(R.id.confirmButton).performClick()
        // Confirm settles the first callback and closes the dialog; cancel settles the second.
        assertEquals(listOf("callback0"), outcomes.map { it.how })
        assertFalse(dialog.isShowing)

        val (_, second) = host.call("NativeApi", "showConfirmAlert", """[{"content":"No title"}]""")
        dialog = ShadowDialog.getLatestDialog()
        // With no title given, the title view is hidden, not left empty.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.titleTextView).visibility)
        dialog.findViewById<View>(R.id.cancelButton).performClick()
        assertEquals(listOf("callback1"), second.map { it.how })

        host.call("NativeApi", "showConfirmAlert", """[{"title":"Third"}]""")
        dialog = ShadowDialog.getLatestDialog()
        // dismissConfirmAlert closes the open alert without any button press.
        host.call("NativeApi", "dismissConfirmAlert")
        assertFalse(dialog.isShowing)

        // A colour the platform cannot parse falls back to the default.
        host.call("NativeApi", "showConfirmAlert", """[{"content":"Short colour","contentStyle":{"color":"#333"}}]""")
        val content = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.messageTextView).text as Spanned
        // Color.parseColor accepts only six or eight hex digits, so "#333" fails and the single
        // foreground span carries black.
        assertEquals(Color.BLACK, content.getSpans(0, content.length, ForegroundColorSpan::class.java).single().foregroundColor)
    }

    @Test
    fun permissionPopupShowsAtTopAndHides() {
        host.call("NativeApi", "showPermissionAlert", """["Camera","To scan codes"]""")
        // Reaching the popup takes two reflection steps: the module's popup field, then that
        // object's popupWindow.
        val popup = ReflectionHelpers.getField<android.widget.PopupWindow>(
            ReflectionHelpers.getField<Any>(host.module("NativeApi"), "popup"), "popupWindow")
        assertTrue(popup.isShowing)
        // The title comes first and the message second, in view order.
        assertEquals(listOf("Camera", "To scan codes"), texts(popup.contentView))
        host.call("NativeApi", "hidePermissionAlert")
        assertFalse(popup.isShowing)
    }

    /**
     * Collects text depth-first in child order; views that are neither TextView nor ViewGroup add
     * nothing, and button labels count because buttons are TextViews.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
